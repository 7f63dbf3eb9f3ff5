/*
 * Shows the player's inventory cards in a filterable grid and lets them pick one to upgrade.
 * onCreateView builds a FilterManager over the upgrader filter state held on MainActivity, and
 * each filter change rebuilds the grid through refreshGrid. onViewCreated then calls showDraw,
 * which refreshes filters and grid and wires the click handler. A click rejects PRO and TOTS_GOLD
 * cards outright. Otherwise it asks UpgradeProposalCreator whether any proposal exists, and only
 * then stores the card on MainActivity and opens the draw screen.
 */
package com.solvenix.dogefut19.upgrader;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.app.AppManager;
import com.solvenix.dogefut19.app.FilterManager;
import com.solvenix.dogefut19.app.MainActivity;
import com.solvenix.dogefut19.app.OpenPackApplication;
import com.solvenix.dogefut19.game.CardType;
import com.solvenix.dogefut19.game.InventoryCard;
import com.solvenix.dogefut19.trades.ItemSelector;
import com.solvenix.dogefut19.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class CardUpgraderFragment extends Fragment {
    private LayoutInflater inflater;
    private ViewGroup container;
    private ViewGroup mainView;
    private FilterManager filterManager;
    private ItemSelector itemSelector;
    private AppManager appManager;
    private MainActivity mainActivity;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.container = container;
        this.inflater = inflater;
        this.mainView = (ViewGroup) inflater.inflate(R.layout.item_selection_upgrader_layout, container, false);
        // The AppManager must be set before the FilterManager below, which receives it and is
        // filled from its card service's inventory list.
        this.appManager = ((OpenPackApplication) container.getContext().getApplicationContext()).getAppManager();
        mainActivity = (MainActivity) getActivity();

        // Filter state lives on the activity's upgraderFilters object, not in this fragment;
        // refreshGrid reads the same object, so both stay in step.
        this.filterManager = new FilterManager(mainActivity, mainView, mainActivity.upgraderFilters, true, appManager);
        this.filterManager.initWithInventoryCards(appManager.getCardService().getInventoryList());
        // Every filter change discards the current ItemSelector and builds a new one with the
        // updated filters.
        this.filterManager.setupFilters(new FilterManager.OnChangeFilterListener() {
            @Override
            public void onChangeFilters() {
                refreshGrid();
            }
        });

        this.mainActivity.firebaseAnalytics.setCurrentScreen(mainActivity, this.getClass().getSimpleName(), null);

        return mainView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // View lookups in showDraw go through container, so this runs once the view hierarchy
        // exists rather than inside onCreateView.
        showDraw();
    }

    public void showDraw() {
        filterManager.refreshFilters();
        refreshGrid();

        GridView drawListView = container.findViewById(R.id.gridview_selection);
        drawListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View drawItemView, int position, long id) {

                // The itemSelector field is read at click time, not captured, so the position maps
                // into whichever grid refreshGrid built most recently.
                InventoryCard inventoryCard = itemSelector.getItemsAtPosition(position);
                if(inventoryCard.card.cardType == CardType.PRO || inventoryCard.card.cardType == CardType.TOTS_GOLD) {
                    Toast.makeText(mainActivity,R.string.cant_upgrade_this_skin,Toast.LENGTH_SHORT).show();
                } else {
                    // The proposals are built only to test for emptiness and are then discarded.
                    // Building them still draws from the activity's shared Random. The draw screen
                    // receives only the chosen card, through upgraderItem.
                    Map<Integer, UpgradeProposalCreator.UpgradeProposal> proposalsMap = new UpgradeProposalCreator(mainActivity.rand,
                            appManager.getCardDao(), appManager.getPriceDao(), inventoryCard.card.cardType).getProposals(inventoryCard);
                    // An empty map means no same-type card fell in any tier's price band, so no
                    // upgrade can be offered.
                    if (proposalsMap.isEmpty()) {
                        Toast.makeText(mainActivity,R.string.cant_upgrade_this_skin,Toast.LENGTH_SHORT).show();
                    } else {
                        mainActivity.upgraderItem = inventoryCard;
                        mainActivity.gotoUpgraderDraw();
                    }
                }
            }
        });

        // The layout is shared with other item-selection screens; the add-skins control and its
        // spacers are hidden here.
        container.findViewById(R.id.add_skins).setVisibility(View.GONE);
        container.findViewById(R.id.add_skins_space1).setVisibility(View.GONE);
        container.findViewById(R.id.add_skins_space2).setVisibility(View.GONE);

    }

    private void refreshGrid() {
        // A fresh ItemSelector is created on every refresh. getTradeItems returns a new empty list
        // each time, so no card is excluded as already offered.
        this.itemSelector = new ItemSelector(new ItemSelector.ItemSelectorConnector() {

            @Override
            public List<InventoryCard> getTradeItems() {
                return new ArrayList<>();
            }
        }, mainActivity, container, this.inflater, mainActivity.upgraderFilters.positionFilter, mainActivity.upgraderFilters.leagueFilter,
                mainActivity.upgraderFilters.clubFilter, 1, new HashSet<>(), null,null, true);

        // Only these card types are listed in the grid.
        HashSet<CardType> tokens = new HashSet<>(Arrays.asList(CardType.MOTM, CardType.EUROPA, CardType.CHAMP, CardType.RARE_GOLD,
                CardType.NONRARE_GOLD,
                CardType.RARE_BRONZE,
                CardType.NONRARE_BRONZE,
                CardType.NONRARE_SILVER,
                CardType.RARE_SILVER, CardType.LEGEND));
        itemSelector.setCardTypes(tokens);
        Log.i("smok", "dups: " + mainActivity.upgraderFilters.duplicatesOnlyFilterOn);
        // Duplicates-only is set only when the filter is on; otherwise the selector keeps its own
        // default.
        if (mainActivity.upgraderFilters.duplicatesOnlyFilterOn) {
            itemSelector.setDuplicatesOnly(true);
        }
        itemSelector.showItemSelection(false);
    }


    @Override
    public void onDetach() {
        // Drawables in the inflated view are released as the fragment detaches from its activity.
        ActivityUtils.unbindDrawablesOnStop(mainView);
        super.onDetach();
    }
}
