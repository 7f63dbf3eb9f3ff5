/*
 * Supplies the card-specific parts of the market screen to its base fragment: the layout, the grid
 * and autocomplete adapters, and the dialog manager. getItems queries the card DAO with the main
 * activity's current country, rank, card type, league, club, position and duplicates filters, then
 * sorts the cards and rebuilds the filter controls. A change to any filter calls back into the
 * base class refresh, which runs getItems again.
 */
package com.solvenix.dogefut19.market;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.app.FilterManager;
import com.solvenix.dogefut19.game.Card;
import com.solvenix.dogefut19.game.CardService;
import com.solvenix.dogefut19.game.CardTypeInfo;
import com.solvenix.dogefut19.game.Club;
import com.solvenix.dogefut19.game.CountryInfo;
import com.solvenix.dogefut19.game.League;
import com.solvenix.dogefut19.game.RankInfo;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

public class MarketFragment extends MarketFragmentBase<Card> {

    private FilterManager filterManager;

    public ViewGroup getMainView() {
        // attachToRoot is false because the fragment returns the view itself. This method relies
        // on the inflater and container that the base class stores before calling it.
        return (ViewGroup) inflater.inflate(R.layout.market_layout, container, false);
    }

    protected Card getItemByName(ArrayAdapter<Card> adapter, String name) {
        // The cast holds only for the adapter made by getAutocompleteAdapter in this class.
        return ((PlayersAutoCompleteAdapter) adapter).getItemByName(name);
    }

    protected ListAdapter getAdapter() {
        return new MarketCardAdapter(this.cards, getActivity(), inflater, this.mainActivity.getAppManager().getCardService());
    }

    protected ArrayAdapter<Card> getAutocompleteAdapter() {
        return new PlayersAutoCompleteAdapter(this.mainActivity, this.cards);
    }

    protected List<Card> getItems() {
        // A new FilterManager is created on every refresh and bound to the current main view.
        this.filterManager = new FilterManager(this.mainActivity, this.mainView, this.mainActivity.getCurrentFilters(), false, this.appManager);
        CountryInfo countryInfo = this.mainActivity.getCountryInfo();
        RankInfo rankInfo = this.mainActivity.getRankInfo();
        CardTypeInfo cardTypeInfo = this.mainActivity.getCardTypeInfo();
        League leagueFilter = this.mainActivity.getLeagueFilter();
        Club clubFilter = this.mainActivity.getClubFilter();
        // A missing filter is passed as null. When only duplicates are wanted, the card service's
        // unique card ids are passed; otherwise an empty set is passed.
        List<Card> cardsResult = this.mainActivity.getAppManager().getCardDao().getCardsForMarket(countryInfo != null ? Integer.valueOf(countryInfo.countryId) : null, rankInfo != null ? Integer.valueOf(rankInfo.rank) : null, cardTypeInfo != null ? cardTypeInfo.cardType : null, leagueFilter != null ? Integer.valueOf(leagueFilter.id) : null, clubFilter != null ? Integer.valueOf(clubFilter.id) : null, this.mainActivity.getPositionFilter(), this.mainActivity.getDuplicatesOnlyFilter() ? this.mainActivity.getAppManager().getCardService().getUniqueCardIds() : new HashSet());
        // Highest overall first, then highest price
        Collections.sort(cardsResult, new Comparator<Card>() {
            public int compare(Card card, Card card2) {
                // Negating the comparison gives descending order: overall 85 sorts before 80. On a
                // tie at 85, a price of 12000 sorts before 9000.
                int compare = -CardService.compareInts(card.overall, card2.overall);
                return compare == 0 ? -CardService.compareInts(MarketFragment.this.appManager.getPriceDao().getCardPrice(card), MarketFragment.this.appManager.getPriceDao().getCardPrice(card2)) : compare;
            }
        });
        this.filterManager.initWithCards(cardsResult);
        // The listener reruns the whole refresh, so each filter change queries the DAO again and
        // creates a new FilterManager.
        this.filterManager.setupFilters(new FilterManager.OnChangeFilterListener() {
            public void onChangeFilters() {
                MarketFragment.this.refreshGridAndAutocomplete();
            }
        });
        this.filterManager.refreshFilters();
        return cardsResult;
    }

    protected MarketFragmentManagerBase<Card> createMarketFragmentManager(MarketEndPointDao marketEndPointDao, LayoutInflater inflater) {
        return new MarketFragmentManager(marketEndPointDao, this.mainActivity, this, inflater);
    }

}
