/*
 * Supplies the club-specific pieces the generic market fragment base needs: its layout, a grid
 * adapter and an autocomplete adapter over the shared cards list, the item source and the purchase
 * manager. getItems loads clubs with badges and sorts them A to Z by shortName, so the grid and
 * the unfiltered autocomplete list both start in that order.
 */
package com.solvenix.dogefut19.market;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.game.Club;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MarketBadgesFragment extends MarketFragmentBase<Club> {

    @Override
    public ViewGroup getMainView() {
        return (ViewGroup) inflater.inflate(R.layout.market_items_layout, container, false);
    }

    @Override
    protected Club getItemByName(ArrayAdapter<Club> adapter, String s) {
        // The cast requires the adapter produced by getAutocompleteAdapter below; any other
        // ArrayAdapter type would fail with a ClassCastException.
        return ((BadgesAutoCompleteAdapter)adapter).getItemByName(s);
    }

    @Override
    protected ListAdapter getAdapter() {
        return new MarketBadgeAdapter(cards, getActivity(), inflater, mainActivity.getAppManager().getLeagueDao());
    }

    @Override
    protected ArrayAdapter<Club> getAutocompleteAdapter() {
        return new BadgesAutoCompleteAdapter(mainActivity, cards);
    }

    @Override
    protected List<Club> getItems() {

        // Sorted in ascending shortName order, the opposite of the reverse order the autocomplete
        // adapter uses inside each match bucket.
        List<Club> clubWithBadgesList = mainActivity.getAppManager().getClubDao().getClubWithBadgesList();

        Collections.sort(clubWithBadgesList, new
                Comparator<Club>() {
                    public int compare(Club o1, Club o2) {
                        return o1.shortName.compareTo(o2.shortName);
                    }
                });
        return clubWithBadgesList;
    }

    @Override
    protected MarketFragmentManagerBase<Club> createMarketFragmentManager(MarketEndPointDao marketEndPointDao, LayoutInflater inflater) {
        // Passes this fragment so the manager can hand it to CardFiller when building the detail
        // popup.
        return new MarketBadgesFragmentManager(marketEndPointDao, mainActivity,this, inflater);
    }
}
