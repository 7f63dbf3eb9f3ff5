/*
 * Shows the player's inventory cards in a grid. The grid is filtered by selections kept on
 * MainActivity (country, rank, card type, league, club, position, favorites, duplicates) and by a
 * pencil toggle held on the fragment. FilterManager is set up in onCreateView and calls
 * refreshGrid whenever a filter changes. initViews runs once after the first layout pass; it wires
 * the panel, pencil and favorites toggles and the item clicks, then builds the grid. refreshGrid
 * queries cardService.getMyPlayers, sets a new CardAdapter and shows or hides the empty-state
 * text. When the screen is opened by the squad builder, the current squad is passed to that query,
 * and tapping a card hands back its inventory id instead of opening a card dialog.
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
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.adapter.CardAdapter;
import com.solvenix.dogefut19.app.AppManager;
import com.solvenix.dogefut19.app.FilterManager;
import com.solvenix.dogefut19.app.MainActivity;
import com.solvenix.dogefut19.app.OpenPackApplication;
import com.solvenix.dogefut19.app.StateService;
import com.solvenix.dogefut19.game.CardInfo;
import com.solvenix.dogefut19.game.CardService;
import com.solvenix.dogefut19.game.CardTypeInfo;
import com.solvenix.dogefut19.game.Club;
import com.solvenix.dogefut19.game.CountryInfo;
import com.solvenix.dogefut19.game.League;
import com.solvenix.dogefut19.game.RankInfo;
import com.solvenix.dogefut19.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

public class MyCardsFragment extends Fragment {

    private MainActivity mainActivity;
    private ViewGroup mainView;
    protected OpenPackApplication application;
    protected CardService cardService;
    protected ActivityUtils activityUtils;
    private GridView gridview;
    private FilterManager filterManager;
    protected StateService stateService;
    private LayoutInflater inflater;
    protected PackViewFactory viewFactory;
    private List<CardInfo> myPlayers;
    /**
     * Kept only on this fragment instance, so it starts false each time the fragment is created.
     * The favorites filter, by contrast, is stored on MainActivity.
     */
    private boolean pencilFilterOn;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mainView = (ViewGroup) inflater.inflate(R.layout.my_cards_layout, container, false);
        mainActivity = (MainActivity) getActivity();

        mainActivity.firebaseAnalytics.setCurrentScreen(mainActivity, this.getClass().getSimpleName(), null);

        this.inflater = inflater;
        mainActivity = (MainActivity) getActivity();
        application = (OpenPackApplication) getContext().getApplicationContext();
        AppManager appManager = application.getAppManager();
        activityUtils = new ActivityUtils(mainActivity);
        stateService = appManager.getStateService();
        cardService = appManager.getCardService();

        viewFactory = new PackViewFactory(mainActivity);

        // Filter changes call refreshGrid. If that happens before initViews has found the grid,
        // refreshGrid still updates myPlayers but skips setting the adapter.
        filterManager = new FilterManager(mainActivity, mainView, mainActivity.getCurrentFilters(), true, appManager);
        filterManager.initWithInventoryCards(appManager.getCardService().getInventoryList());

        filterManager.setupFilters(new FilterManager.OnChangeFilterListener() {
            @Override
            public void onChangeFilters() {
                refreshGrid();
            }
        });

        return mainView;
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Grid setup runs after the first layout pass. The listener removes itself so initViews
        // runs once.
        mainView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        ActivityUtils.removeGlobalLayoutListener(mainView, this);
                        initViews();
                    }
                });
    }

    public void initViews() {
        gridview = mainView.findViewById(R.id.gridview);
        final ImageView filterButton = mainView.findViewById(R.id.choose_filter);
        if (filterButton != null) {
            filterButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    View filter_panel1 = mainView.findViewById(R.id.filter_panel1);
                    View filter_panel2 = mainView.findViewById(R.id.filter_panel2);
                    // True means the panels are currently hidden and are about to be shown. Both
                    // panels follow panel 1's state, so they toggle together.
                    boolean filterPanelVisible = (filter_panel1.getVisibility() == View.GONE);
                    filter_panel1.setVisibility(filterPanelVisible ? View.VISIBLE: View.GONE);
                    filter_panel2.setVisibility(filterPanelVisible ? View.VISIBLE: View.GONE);
                }
            });
        }

        // The header counts and filter widgets are refreshed before the grid is built. The
        // favorites icon is then synced with the flag stored on MainActivity.
        refreshPackInfo();
        filterManager.refreshFilters();

        refreshGrid();

        boolean favoritiesFilterOn = mainActivity.getFavoritiesFilterOn();
        refreshFavorites(favoritiesFilterOn);

        final ImageView pencilFilterView = mainView.findViewById(R.id.choose_pencil);
        if (pencilFilterView != null) {
            pencilFilterView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Flips the local flag, swaps the icon to match and re-queries, because the
                    // flag is passed straight to getMyPlayers.
                    pencilFilterOn = !pencilFilterOn;
                    if (pencilFilterOn) {
                        pencilFilterView.setImageResource(R.drawable.ic_menu_edit_enabled);
                    } else {
                        pencilFilterView.setImageResource(R.drawable.ic_menu_edit);
                    }
                    refreshGrid();
                }
            });
        }

        View favoritiesFilterView = mainView.findViewById(R.id.choose_favorities);
        if (favoritiesFilterView != null) {
            favoritiesFilterView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The flag lives on MainActivity, so it is toggled there and then read back to
                    // update the icon and the grid.
                    mainActivity.setFavoritiesFilterOn(!mainActivity.getFavoritiesFilterOn());
                    refreshFavorites(mainActivity.getFavoritiesFilterOn());
                    refreshGrid();
                }
            });
        }

        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The position indexes myPlayers, which is the list the current adapter was built
                // from.
                CardInfo player = myPlayers.get(position);
                if (mainActivity.isMyCardsInvokedBySquadBuilder()) {
                    // In squad builder mode, only the inventory id is handed back and control
                    // returns to the builder; no dialog is shown.
                    mainActivity.setSquadBuilderChoosenCard(player.inventoryCard.inventoryId);
                    mainActivity.returnToSquadBuilder();
                } else {
                    // A new filler is made on each tap and given this fragment along with the
                    // grid.
                    CardGridFiller cardGridFiller = new CardGridFiller(cardService, 1, 1, 1, 1, gridview, MyCardsFragment.this, mainActivity);
                    cardGridFiller.showCardInDialog(player);
                }
            }
        });

    }

    private void refreshPackInfo() {
        TextView textView = mainView.findViewById(R.id.pack_info2);

        if (textView != null) {
            String message = String.format(mainActivity.getString(R.string.you_have_cards),
                    cardService.getPlayersCount(),
                    ActivityUtils.formatPrice(cardService.getScore()));
            textView.setText(message);
        }
    }

    public void refreshGrid() {
        CountryInfo selectedCountryInfo = mainActivity.getCountryInfo();
        RankInfo selectedRankInfo = mainActivity.getRankInfo();
        CardTypeInfo selectedCardTypeInfo = mainActivity.getCardTypeInfo();
        League league = mainActivity.getLeagueFilter();
        Club club = mainActivity.getClubFilter();

        // Stays empty unless the screen was opened by the squad builder. With an active SBC
        // challenge, the squad is read under the SBC prefix, and bench players are included for
        // seasons matches and FUT Champions challenges. Otherwise the plain squad with an empty
        // prefix is used.
        List squad = new ArrayList<>();
        if (mainActivity.isMyCardsInvokedBySquadBuilder() && mainActivity.sbcChallange != null) {
            if (mainActivity.sbcChallange.isSeasonsMatch() || mainActivity.sbcChallange.isFutChampionsChallenge()) {
                squad = stateService.getMySquadWithBench(mainActivity.getSBCPrefix());
            } else {
                squad = stateService.getMySquad(mainActivity.getSBCPrefix());
            }
        } else if (mainActivity.isMyCardsInvokedBySquadBuilder()) {
            squad = stateService.getMySquad("");
        }

        // Each filter object that is not selected becomes a null argument; the favorites,
        // duplicates and position values are passed as MainActivity holds them.
        myPlayers = cardService.getMyPlayers(
                pencilFilterOn,
                selectedCountryInfo != null ? selectedCountryInfo.countryId : null,
                selectedRankInfo != null ? selectedRankInfo.rank : null,
                selectedCardTypeInfo != null ? selectedCardTypeInfo.cardType : null,
                league != null ? league.id : null,
                club != null ? club.id : null,
                mainActivity.getPositionFilter(),
                mainActivity.getFavoritiesFilterOn(),
                mainActivity.getDuplicatesOnlyFilter(),
                squad
        );

        // The grid is null until initViews runs, so early filter callbacks only update myPlayers
        // and the info text.
        if (gridview != null) {
            gridview.setAdapter(new CardAdapter(myPlayers, mainActivity, inflater, cardService));
        }

        refreshInfos();
    }

    public void refreshFavorites(boolean favoritiesFilterOn) {
        ImageView imageView = mainView.findViewById(R.id.choose_favorities);
        imageView.setImageResource(favoritiesFilterOn ? R.drawable.star_on2 : R.drawable.star_off2);
    }

    private void refreshInfos() {
        TextView textView = mainView.findViewById(R.id.no_packs_info);
        if (textView != null) {
            // A null or empty list shows the no-cards text; the grid's visibility is left
            // unchanged in that branch.
            if (myPlayers != null && !myPlayers.isEmpty()) {
                textView.setVisibility(View.GONE);
                if (gridview != null) {
                    gridview.setVisibility(View.VISIBLE);
                }
            } else {
                textView.setText(R.string.no_cards);
                textView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Refreshes the header counts first, then drops the card from myPlayers by equality and
     * notifies the adapter.
     */
    public void removeFromGrid(CardInfo playerInfo) {
        refreshPackInfo();

        myPlayers.remove(playerInfo);

        notifyGrid();
    }

    /**
     * Requires initViews to have run and an adapter to be set, since it dereferences gridview and
     * its adapter directly.
     */
    public void notifyGrid() {
        ((BaseAdapter) gridview.getAdapter()).notifyDataSetChanged();
    }


    @Override
    public void onDetach() {
        // Releases drawables held by the view tree when the fragment leaves its activity.
        ActivityUtils.unbindDrawablesOnStop(mainView);
        super.onDetach();
    }
}
