/*
 * Shows the player's inventory in one grid, in one of three modes chosen by itemsState: owned
 * packs, club badges or position-change cards. onViewCreated looks up the grid and the
 * empty-message view, then calls refreshGrid, which picks one refresh method by mode. Each refresh
 * method sets a click listener, reloads the matching list from the services, and either shows an
 * empty message or gives the grid a new adapter. The lists inventoryItems and inventoryObjects are
 * shared with the click listeners, which index them by grid position. The mode must be set with
 * setItemsState before the view is created, or restored from saved state.
 */
package com.solvenix.dogefut19.cards;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.adapter.ItemsAdapter;
import com.solvenix.dogefut19.adapter.PosCardsAdapter;
import com.solvenix.dogefut19.app.AppManager;
import com.solvenix.dogefut19.app.MainActivity;
import com.solvenix.dogefut19.app.OpenPackApplication;
import com.solvenix.dogefut19.cases.Case;
import com.solvenix.dogefut19.cases.CaseService;
import com.solvenix.dogefut19.game.CardInfo;
import com.solvenix.dogefut19.game.CardService;
import com.solvenix.dogefut19.game.InventoryItem;
import com.solvenix.dogefut19.inventory.InventoryAdapter;
import com.solvenix.dogefut19.inventory.InventoryObject;
import com.solvenix.dogefut19.mycases.MyPack;
import com.solvenix.dogefut19.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MyItemsFragment extends Fragment {
    private ViewGroup mainView;
    private AppManager appManager;
    private GridView gridView;
    private LayoutInflater inflater;
    /**
     * Holds the badges or position cards shown in the two card modes; the click listeners and
     * removeFromGrid use it, so it must be the same list object the current adapter was built on.
     */
    private List<InventoryItem> inventoryItems;
    /**
     * Packs-mode list, rebuilt on each refreshGridPacks and indexed by grid position in that
     * mode's click listener.
     */
    private List<InventoryObject> inventoryObjects;
    private TextView noPacksInfoView;

    private MainActivity mainActivity;
    /**
     * Stays PACKS when neither setItemsState nor a saved state changes it.
     */
    private ItemsState itemsState = ItemsState.PACKS;

    public enum ItemsState {
        PACKS, CLUBS, POS_CARDS
    }

    public MyItemsFragment() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.inflater = inflater;
        mainView = (ViewGroup) inflater.inflate(R.layout.items_layout, container, false);

        // The AppManager is read from the application object rather than from the activity.
        appManager = ((OpenPackApplication) container.getContext().getApplicationContext()).getAppManager();
        mainActivity = (MainActivity) getActivity();
        // Reports this fragment's simple class name as the current screen to Firebase Analytics.
        mainActivity.firebaseAnalytics.setCurrentScreen(mainActivity, getClass().getSimpleName(), null);
        return mainView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The tabs set itemsState only on the fragments they create, so a restored fragment takes
        // it from its saved state.
        if (savedInstanceState != null) {
            itemsState = (ItemsState) savedInstanceState.getSerializable("itemsState");
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The grid is filled on every view creation, so gridView and noPacksInfoView are set
        // before refreshGrid, notifyGrid or removeFromGrid use them.
        showDraw();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the same key that onCreate reads back, so a recreated page keeps its mode.
        outState.putSerializable("itemsState", itemsState);
    }

    /**
     * The views are looked up again on every call, so they always belong to the current mainView.
     */
    public void showDraw() {
        noPacksInfoView = (TextView) mainView.findViewById(R.id.no_packs_info);
        gridView = (GridView) mainView.findViewById(R.id.gridview);
        refreshGrid();
    }

    /**
     * If itemsState is null, for example after a restore without the key, no branch runs and the
     * grid is left as it was.
     */
    public void refreshGrid() {
        if (itemsState == ItemsState.CLUBS) {
            refreshGridClubs();
        } else if (itemsState == ItemsState.POS_CARDS) {
            refreshGridPosCard();
        } else if (itemsState == ItemsState.PACKS) {
            refreshGridPacks();
        }
    }

    public void refreshGridClubs() {
        // The listener reads inventoryItems when a cell is tapped, not when it is set, so it sees
        // the list loaded a few lines below.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                InventoryItem inventoryItem = inventoryItems.get(position);

                CardService cardService = mainActivity.getAppManager().getCardService();
                // A new CardGridFiller is built on each tap only to show the tapped badge in a
                // dialog; it gets this fragment and the grid.
                CardGridFiller cardGridFiller = new CardGridFiller(cardService, 1, 1, 1, 1, gridView, MyItemsFragment.this, mainActivity);
                CardInfo cardInfo = new CardInfo();
                cardInfo.club = inventoryItem.club;
                cardInfo.inventoryItem = inventoryItem;
                cardGridFiller.showCardInDialog(cardInfo);
            }
        });
        inventoryItems = appManager.getCardService().getInventoryClubList();
        // Sorts in place the list the card service returned, ordering badges by club rarity;
        // Collections.sort is stable, so badges of equal rarity keep the service's order.
        Collections.sort(inventoryItems, new Comparator<InventoryItem>() {
            @Override
            public int compare(InventoryItem i1, InventoryItem i2) {
                return CardService.compareInts(i1.club.rarity, i2.club.rarity);
            }
        });
        // With no badges, the message shows the badge text and the grid is hidden.
        if (inventoryItems.size() == 0) {
            noPacksInfoView.setVisibility(View.VISIBLE);
            noPacksInfoView.setText(R.string.you_have_no_badges);
            gridView.setVisibility(View.GONE);
        } else {
            noPacksInfoView.setVisibility(View.GONE);
            gridView.setVisibility(View.VISIBLE);
            // A new adapter is built on the same list object, so a later removeFromGrid followed
            // by notifyGrid updates what is shown.
            gridView.setAdapter(new ItemsAdapter(inventoryItems, getActivity(), inflater, appManager.getLeagueDao()));
        }
    }

    public void refreshGridPosCard() {
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                InventoryItem inventoryItem = inventoryItems.get(position);

                CardService cardService = mainActivity.getAppManager().getCardService();
                CardGridFiller cardGridFiller = new CardGridFiller(cardService, 1, 1, 1, 1, gridView, MyItemsFragment.this, mainActivity);
                CardInfo cardInfo = new CardInfo();
                cardInfo.positionChangeCard = inventoryItem.positionChangeCard;
                cardInfo.inventoryItem = inventoryItem;
                cardGridFiller.showCardInDialog(cardInfo);
            }
        });

        inventoryItems = appManager.getCardService().getInventoryCardPosList();
        // Orders position-change cards by their card id, in place, on the list the service
        // returned.
        Collections.sort(inventoryItems, new Comparator<InventoryItem>() {
            @Override
            public int compare(InventoryItem i1, InventoryItem i2) {
                return CardService.compareInts(i1.positionChangeCard.id, i2.positionChangeCard.id);
            }
        });
        if (inventoryItems.size() == 0) {
            noPacksInfoView.setVisibility(View.VISIBLE);
            noPacksInfoView.setText(R.string.you_have_no_pos_card);
            gridView.setVisibility(View.GONE);
        } else {
            noPacksInfoView.setVisibility(View.GONE);
            gridView.setVisibility(View.VISIBLE);
            gridView.setAdapter(new PosCardsAdapter(inventoryItems, getActivity(), inflater, appManager.getLeagueDao()));
        }
    }

    public void refreshGridPacks() {
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                InventoryObject inventoryObject = inventoryObjects.get(position);
                Case inventoryCase = inventoryObject.inventoryCase;
                CardService cardService = appManager.getCardService();

                // Opening is refused once the player count reaches 150000: with 150000 cards a
                // toast shows the limit, and with 149999 the pack opens.
                int playerCount = cardService.getPlayersCount();
                if (playerCount >= 150000) {
                    String info = mainActivity.getString(R.string.card_limit_exceeded, 150000);
                    Toast.makeText(mainActivity.getApplicationContext(), info, Toast.LENGTH_SHORT).show();
                } else {
                    // The case types are tested in this order and the first match wins; a case
                    // that matches none of them is opened as a plain pack.
                    if (inventoryObject.inventoryCase.isScratch()) {
                        mainActivity.gotoScratches(inventoryObject.myCaseId, inventoryCase, false);
                    } else if (inventoryObject.inventoryCase.isCase()) {
                        mainActivity.gotoCaseOfPack(inventoryObject.myCaseId, inventoryCase, false);
                    } else if (inventoryObject.inventoryCase.isLlama()) {
                        mainActivity.gotoOpenLlamaPack(inventoryObject.myCaseId, inventoryCase, false);
                    } else if (inventoryObject.inventoryCase.isWheel()) {
                        mainActivity.gotoLuckyWheelLauncher(inventoryObject.myCaseId, inventoryCase, false);
                    } else if (inventoryObject.inventoryCase.isPlayerPick()) {
                        mainActivity.gotoPlayerPick(inventoryObject.myCaseId, inventoryCase, false);
                    } else {
                        mainActivity.gotoOpenPack(inventoryObject.myCaseId, inventoryCase, false);
                    }
                }
            }
        });

        // Rebuilt from the stored packs on every refresh, one object per stored row, keeping the
        // row id and count, and resolving the case from its code; it is not sorted, so the DAO's
        // order is kept.
        inventoryObjects = new ArrayList<>();
        CaseService caseService = appManager.getCaseService();
        for (MyPack myPack : appManager.getMyPacksDao().getMyCasesList()) {
            InventoryObject inventoryObject = new InventoryObject();
            inventoryObject.inventoryCase = caseService.getCaseByCode(myPack.caseCode);
            inventoryObject.myCaseId = myPack.id;
            inventoryObject.count = myPack.count;
            inventoryObjects.add(inventoryObject);
        }

        if (inventoryObjects.size() == 0) {
            noPacksInfoView.setVisibility(View.VISIBLE);
            noPacksInfoView.setText(R.string.no_packs);
            gridView.setVisibility(View.GONE);
        } else {
            noPacksInfoView.setVisibility(View.GONE);
            gridView.setVisibility(View.VISIBLE);
            gridView.setAdapter(new InventoryAdapter(getContext(), inventoryObjects, getActivity(), inflater, false));
        }
    }

    /**
     * Only stores the mode; the grid is not redrawn until refreshGrid runs.
     */
    public void setItemsState(ItemsState itemsState) {
        this.itemsState = itemsState;
    }

    /**
     * Redraws from the current list without reloading it from the services.
     */
    public void notifyGrid() {
        ((BaseAdapter) gridView.getAdapter()).notifyDataSetChanged();
    }

    /**
     * Removes the card's inventory item from inventoryItems by equality, so it only affects the
     * two card modes, then redraws the grid.
     */
    public void removeFromGrid(CardInfo newInventoryItem) {
        inventoryItems.remove(newInventoryItem.inventoryItem);
        notifyGrid();
    }

    @Override
    public void onDetach() {
        // Drawables under mainView are released through ActivityUtils before the fragment
        // detaches.
        ActivityUtils.unbindDrawablesOnStop(mainView);
        super.onDetach();
    }
}
