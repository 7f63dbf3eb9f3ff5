/*
 * Shows every card in a filterable grid and lets the squad builder pick a card from it.
 * onCreateView wires services and a FilterManager whose change callback calls refreshGrid; after
 * the first layout, initViews finds the grid and fills it. refreshGrid rebuilds the players list
 * from MainActivity's current filters, sorts it and installs a fresh adapter. The click listener
 * indexes into that same list, so players and the adapter must stay in step.
 */
package com.solvenix.dogefut19.cards;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.adapter.AllCardAdapter;
import com.solvenix.dogefut19.app.AppManager;
import com.solvenix.dogefut19.app.FilterManager;
import com.solvenix.dogefut19.app.MainActivity;
import com.solvenix.dogefut19.app.OpenPackApplication;
import com.solvenix.dogefut19.app.StateService;
import com.solvenix.dogefut19.game.Card;
import com.solvenix.dogefut19.game.CardInfo;
import com.solvenix.dogefut19.game.CardService;
import com.solvenix.dogefut19.game.CardTypeInfo;
import com.solvenix.dogefut19.game.Club;
import com.solvenix.dogefut19.game.CountryInfo;
import com.solvenix.dogefut19.game.League;
import com.solvenix.dogefut19.game.PriceDao;
import com.solvenix.dogefut19.game.RankInfo;
import com.solvenix.dogefut19.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AllCardsFragment extends Fragment {

    private GridView gridview;
    private ViewGroup container;
    private ViewGroup mainView;
    /**
     * Last filtered and sorted list; grid positions index straight into it.
     */
    private List<Card> players;
    private MainActivity mainActivity;
    private LayoutInflater inflater;
    private FilterManager filterManager;
    /**
     * Computed once per view creation and handed to every adapter built in refreshGrid.
     */
    private Set<Integer> uniqueCardIds;

    protected PackViewFactory viewFactory;
    protected CardService cardService;
    protected StateService stateService;
    protected ActivityUtils activityUtils;
    protected OpenPackApplication application;

    public AllCardsFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.mainView = (ViewGroup) inflater.inflate(R.layout.all_cards_layout, container, false);
        mainActivity = (MainActivity) getActivity();
        mainActivity.firebaseAnalytics.setCurrentScreen(mainActivity,getClass().getSimpleName(), null);
        // Setup runs on every creation, including a restore from saved state.
        this.container = container;
        this.inflater = inflater;
        mainActivity = (MainActivity) getActivity();
        application = (OpenPackApplication) getContext().getApplicationContext();
        AppManager appManager = application.getAppManager();
        activityUtils = new ActivityUtils(mainActivity);
        stateService = appManager.getStateService();
        cardService = appManager.getCardService();
        viewFactory = new PackViewFactory(mainActivity);
        uniqueCardIds = cardService.getUniqueCardIds();

        filterManager = new FilterManager(mainActivity, mainView, mainActivity.getCurrentFilters(), true, appManager);
        filterManager.initWithCards(appManager.getCardDao().getList());
        // Any filter change rebuilds the whole list and adapter.
        filterManager.setupFilters(new FilterManager.OnChangeFilterListener() {
            @Override
            public void onChangeFilters() {
                refreshGrid();
            }
        });

        // The grid is looked up only after the first layout, because the lookup goes through
        // container and finds it only once mainView is attached; refreshGrid calls before that
        // skip the adapter because gridview is still null.
        mainView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    public void onGlobalLayout() {
                        ActivityUtils.removeGlobalLayoutListener(mainView, this);
                        initViews();
                    }
                });

        return mainView;
    }

    public void initViews() {
        gridview = (GridView) container.findViewById(R.id.gridview);

        filterManager.refreshFilters();
        filterManager.hideDuplicatesFilter();
        refreshGrid();

        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The position is valid because the adapter was built from players in the same
                // order.
                Card card = players.get(position);
                // Taps do nothing outside squad-builder mode with a challenge set; inside it, the
                // card id is stored and the concept squad builder is opened.
                if(mainActivity.isMyCardsInvokedBySquadBuilder() && mainActivity.sbcChallange != null) {
                    mainActivity.setSquadBuilderChoosenCard(card.id);
                    mainActivity.gotoConceptSquadBuilder();
                }
            }
        });
    }

    public void refreshGrid() {

        CountryInfo countryInfo = mainActivity.getCountryInfo();
        RankInfo rankInfo = mainActivity.getRankInfo();
        final CardTypeInfo cardTypeInfo = mainActivity.getCardTypeInfo();
        League league = mainActivity.getLeagueFilter();
        Club club = mainActivity.getClubFilter();

        List<Integer> pickedPlayerIds = new ArrayList<>();

        // In squad-builder mode, the cards already in the current challenge's squad and bench are
        // collected; otherwise the list stays empty.
        if(mainActivity.isMyCardsInvokedBySquadBuilder() && mainActivity.sbcChallange != null) {
            pickedPlayerIds = stateService.getMySquadWithBench(mainActivity.getSBCPrefix());
        }

        Set<Integer> pickedCardIds = new HashSet<>();

        // Null entries and ids the DAO cannot find are skipped, and the set stores each card's
        // playerId rather than its card id, so all cards sharing a player collapse to one entry.
        for (Integer pickedCardId : pickedPlayerIds) {
            if (pickedCardId != null) {
                Card pickedCard = cardService.getCardDao().findById(pickedCardId);
                if (pickedCard != null) {
                    pickedCardIds.add(pickedCard.playerId);
                }
            }
        }

        // Each unset filter is passed as null; the position filter goes through as MainActivity
        // returns it.
        players = application.getAppManager().getCardDao().getCardsForConceptSquad(
                countryInfo != null ? countryInfo.countryId : null,
                rankInfo != null ? rankInfo.rank : null,
                cardTypeInfo != null ? cardTypeInfo.cardType : null,
                league != null ? league.id : null,
                club != null ? club.id : null,
                mainActivity.getPositionFilter(),
                pickedCardIds);

        final PriceDao priceDao = application.getAppManager().getPriceDao();

        // Orders by overall, breaking ties by price from PriceDao, with each compareInts result
        // negated to reverse its order; prices are only looked up for ties.
        Collections.sort(players, new Comparator<Card>() {
            public int compare(Card c1, Card c2) {
                int compareTypes = -CardService.compareInts(c1.overall, c2.overall);
                if (compareTypes == 0) {
                    int c1Price = priceDao.getCardPrice(c1);
                    int c2Price = priceDao.getCardPrice(c2);
                    return -CardService.compareInts(c1Price, c2Price);
                }
                return compareTypes;
            }
        });

        // Before initViews, gridview is null, so the list is still rebuilt but not shown.
        if (gridview != null) {
            // Each card is wrapped in a fresh CardInfo holding only the card, and a new adapter
            // replaces the old one on every refresh.
            List<CardInfo> cardInfos = new ArrayList<>();
            for (Card card : players) {
                CardInfo cardInfo = new CardInfo();
                cardInfo.card = card;
                cardInfos.add(cardInfo);
            }
            AllCardAdapter allCardAdapter = new AllCardAdapter(uniqueCardIds, cardInfos, mainActivity, inflater, cardService);
            gridview.setAdapter(allCardAdapter);

        }
        refreshInfos();
    }

    private void refreshInfos() {
        TextView noPacksInfo = (TextView) container.findViewById(R.id.no_packs_info);
        // An empty list shows the no-cards text; this branch does not change the grid's
        // visibility.
        if (players.isEmpty()) {
            noPacksInfo.setText(R.string.no_cards);
            noPacksInfo.setVisibility(View.VISIBLE);
        } else {
            noPacksInfo.setVisibility(View.GONE);
            if (gridview != null) {
                gridview.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Needs initViews to have run first, since gridview is null until then.
     */
    public void notifyGrid() {
        ((BaseAdapter) gridview.getAdapter()).notifyDataSetChanged();
    }

    @Override
    public void onDetach() {
        // Releases the inflated view's drawables through ActivityUtils before detaching.
        ActivityUtils.unbindDrawablesOnStop(mainView);
        super.onDetach();
    }
}
