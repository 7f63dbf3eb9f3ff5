/*
 * Shows the player's position-change cards in a grid and opens a card dialog when one is tapped.
 * onViewCreated calls showDraw, which finds the grid, sets the click listener and calls
 * refreshGrid. refreshGrid reloads and sorts the cards, then shows either the empty message or a
 * new adapter. The grid and empty message are looked up through container, the parent given to
 * onCreateView, rather than through mainView.
 */
package com.solvenix.dogefut19.cards;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.adapter.PosCardsAdapter;
import com.solvenix.dogefut19.app.AppManager;
import com.solvenix.dogefut19.app.MainActivity;
import com.solvenix.dogefut19.app.OpenPackApplication;
import com.solvenix.dogefut19.game.CardInfo;
import com.solvenix.dogefut19.game.CardService;
import com.solvenix.dogefut19.game.InventoryItem;
import com.solvenix.dogefut19.utils.ActivityUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MyPosCardsFragment extends Fragment {
    /**
     * Kept from onCreateView because showDraw and refreshGrid search it for their views.
     */
    private ViewGroup container;
    private ViewGroup mainView;
    private AppManager appManager;
    private GridView gridView;
    private LayoutInflater inflater;
    private List<InventoryItem> inventoryItems;

    private MainActivity mainActivity;

    public MyPosCardsFragment() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.container = container;
        this.inflater = inflater;
        mainView = (ViewGroup) inflater.inflate(R.layout.position_cards_layout, container, false);

        appManager = ((OpenPackApplication) container.getContext().getApplicationContext()).getAppManager();
        mainActivity = (MainActivity) getActivity();
        mainActivity.firebaseAnalytics.setCurrentScreen(mainActivity, getClass().getSimpleName(), null);
        return mainView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Filled on every view creation, so gridView is set before refreshGrid or notifyGrid use it.
        showDraw();
    }


    public void showDraw() {
        // Looked up in container, so it finds whichever gridview the parent holds.
        gridView = (GridView) container.findViewById(R.id.gridview);
        // The listener reads inventoryItems when tapped, so it sees the list loaded by
        // refreshGrid.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                InventoryItem inventoryItem = inventoryItems.get(position);

                CardService cardService = mainActivity.getAppManager().getCardService();
                // This fragment is passed to CardGridFiller along with the grid used to show the
                // tapped card.
                CardGridFiller cardGridFiller = new CardGridFiller(cardService, 1, 1, 1, 1, gridView, MyPosCardsFragment.this, mainActivity);
                CardInfo cardInfo = new CardInfo();
                cardInfo.positionChangeCard = inventoryItem.positionChangeCard;
                cardInfo.inventoryItem = inventoryItem;
                cardGridFiller.showCardInDialog(cardInfo);
            }
        });
        refreshGrid();
    }

    public void refreshGrid() {
        inventoryItems = appManager.getCardService().getInventoryCardPosList();
        // Sorts the service's list in place by position-change card id.
        Collections.sort(inventoryItems, new Comparator<InventoryItem>() {
            @Override
            public int compare(InventoryItem i1, InventoryItem i2) {
                return CardService.compareInts(i1.positionChangeCard.id, i2.positionChangeCard.id);
            }
        });
        if (inventoryItems.size() == 0) {
            // No text is set here, so the empty message shows whatever the layout gives it.
            container.findViewById(R.id.no_packs_info).setVisibility(View.VISIBLE);
            gridView.setVisibility(View.GONE);
        } else {
            container.findViewById(R.id.no_packs_info).setVisibility(View.GONE);
            gridView.setVisibility(View.VISIBLE);
            // A new adapter is built on the same list object that removeFromGrid later edits.
            gridView.setAdapter(new PosCardsAdapter(inventoryItems, getActivity(), inflater, appManager.getLeagueDao()));
        }
    }

    @Override
    public void onDetach() {
        ActivityUtils.unbindDrawablesOnStop(mainView);
        super.onDetach();
    }


    /**
     * Redraws from the current list without reloading it.
     */
    public void notifyGrid() {
        ((BaseAdapter) gridView.getAdapter()).notifyDataSetChanged();
    }

    /**
     * Removes by equality the card's inventory item, then redraws the grid.
     */
    public void removeFromGrid(CardInfo newInventoryItem) {
        inventoryItems.remove(newInventoryItem.inventoryItem);
        notifyGrid();
    }
}
