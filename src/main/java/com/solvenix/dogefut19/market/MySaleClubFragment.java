/*
 * Shows the player's own market listings of club items in a grid, and lets each one be collected
 * once sold or withdrawn while unsold. Two inputs can arrive in either order: setItemList supplies
 * the server listings, and refreshGrid, run from onViewCreated, finds the views and builds the
 * market DAO. Whichever arrives second triggers showSaleItems. showSaleItems merges the listings
 * with the local club inventory into the myPlayers rows, sorts them and binds the adapter and the
 * tap handler. The dialog callbacks in removeFromSale and finalizeSale change myPlayers and the
 * local inventory, then notify the adapter built from that list.
 */
package com.solvenix.dogefut19.market;

import android.app.Dialog;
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
import com.solvenix.dogefut19.app.AppManager;
import com.solvenix.dogefut19.app.MainActivity;
import com.solvenix.dogefut19.app.OpenPackApplication;
import com.solvenix.dogefut19.cards.CardGridFiller;
import com.solvenix.dogefut19.game.CardInfo;
import com.solvenix.dogefut19.game.CardService;
import com.solvenix.dogefut19.game.ClubDao;
import com.solvenix.dogefut19.game.InventoryCard;
import com.solvenix.dogefut19.game.InventoryItem;
import com.solvenix.dogefut19.utils.ActivityUtils;
import com.solvenix.market.myApi.model.FinalizeSellResult;
import com.solvenix.market.myApi.model.MySaleItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MySaleClubFragment extends Fragment {
    protected OpenPackApplication application;
    private CardService cardService;
    private MainActivity mainActivity;
    private LayoutInflater inflater;
    private ViewGroup container;
    private ViewGroup mainView;
    private GridView gridView;
    private ClubDao clubDao;
    private MarketEndPointDao marketDao;
    private TextView waitingTextView;
    /**
     * Listings from the market; null after setItemList(null) means there is nothing to show.
     */
    private Collection<MySaleItem> itemList;
    /**
     * Records that setItemList has run, even with a null list, so refreshGrid knows whether there
     * is data to render.
     */
    private boolean hasItemList;
    /**
     * Becomes true only at the end of refreshGrid, once the views and marketDao exist; until then
     * setItemList only stores its list.
     */
    private boolean ready = false;
    /**
     * Rows in displayed order; grid click positions index straight into this list, so it must stay
     * in step with the adapter.
     */
    private List<MyClubItemOnSale> myPlayers;

    public MySaleClubFragment() {}

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mainView = (ViewGroup) inflater.inflate(R.layout.market_my_on_sale_cards_layout, container, false);
        this.container = container;
        this.inflater = inflater;
        mainActivity = (MainActivity) getActivity();
        application = (OpenPackApplication) getContext().getApplicationContext();
        AppManager appManager = application.getAppManager();
        clubDao = appManager.getClubDao();
        cardService = appManager.getCardService();

        mainActivity.firebaseAnalytics.setCurrentScreen(mainActivity, this.getClass().getSimpleName(), null);
        return mainView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This runs on restores too, so the views and market DAO are always set up.
        refreshGrid();
    }

    /**
     * Safe to call before the view exists. With ready still false, rendering waits for
     * refreshGrid. For example, listings that arrive before onViewCreated are drawn when
     * refreshGrid later sees hasItemList set.
     */
    public void setItemList(Collection<MySaleItem> itemList) {
        this.itemList = itemList;
        this.hasItemList = true;
        if(this.ready) {
            showSaleItems();
        }
    }

    /**
     * Needs mainView from onCreateView, so it must not run before the view is inflated.
     */
    public void refreshGrid() {
        gridView = mainView.findViewById(R.id.gridview);
        waitingTextView = mainView.findViewById(R.id.waiting_text_view);

        // A new DAO is built on each call; removeFromSale and finalizeSale rely on it, so taps
        // only work after this has run.
        this.marketDao = new MarketEndPointDao(this.mainActivity, this.mainActivity.getStateService());

        if(hasItemList) {
            showSaleItems();
        }
        this.ready = true;
    }

    public void showSaleItems() {
        // Relies on refreshGrid having found waitingTextView. The hasItemList and ready guards
        // make sure it has.
        if(itemList == null) {
            this.waitingTextView.setText(R.string.no_cards);
            return;
        }
        if(this.gridView != null) {
            myPlayers = new ArrayList<>();

            // Keys are item guids. If two listings share a guid, the later one wins and only one
            // row can result.
            Map<String, MySaleItem> guidForSaleMap = new HashMap<>();
            for (MySaleItem saleItem : itemList) {
                guidForSaleMap.put(saleItem.getItemGuid(), saleItem);
            }

            // Club inventory ids are matched as decimal strings against the listing guids. Each
            // match builds a row that keeps its local inventoryItemId and is removed from the map,
            // so a listing yields at most one row. A non-null buy date marks the listing as sold.
            List<InventoryItem> items = cardService.getInventoryClubList();
            for (InventoryItem item : items) {
                String itemId = String.valueOf(item.inventoryItemId);
                if(guidForSaleMap.containsKey(itemId)) {
                    MyClubItemOnSale co = new MyClubItemOnSale();
                    co.club = item.club;
                    co.inventoryItemId = item.inventoryItemId;
                    co.price = guidForSaleMap.get(itemId).getPrice();
                    co.guid = itemId;
                    co.sold = guidForSaleMap.get(itemId).getBuyDate() != null;
                    myPlayers.add(co);
                    guidForSaleMap.remove(itemId);
                }
            }

            // Listings whose guid belongs to an entry in the card inventory are dropped here, so
            // they are never looked up as clubs.
            for (InventoryCard card : cardService.getInventoryList()) {
                if(guidForSaleMap.containsKey(card.guid)) {
                    guidForSaleMap.remove(card.guid);
                }
            }

            // What remains has no local inventory entry, so the club is looked up by the listing's
            // item id, and inventoryItemId stays null to mark this. Listings with no known club
            // are skipped. Example: for listings "7" and "abc", club inventory 7 and card
            // inventory "abc", only one row is built, from the inventory.
            for(Map.Entry<String, MySaleItem> entry : guidForSaleMap.entrySet()) {

                MyClubItemOnSale co = new MyClubItemOnSale();

                Integer idForCard = entry.getValue().getItemId();
                co.club = clubDao.findById(idForCard);
                co.guid = entry.getKey();
                co.price = entry.getValue().getPrice();
                co.sold = entry.getValue().getBuyDate() != null;
                co.inventoryItemId = null;

                if(co.club != null) {
                    myPlayers.add(co);
                }
            }

            // Grid visibility is not changed here, so only the message is updated when no rows are
            // left.
            if(myPlayers.isEmpty()) {
                this.waitingTextView.setText(R.string.no_cards);
                return;
            }

            gridView.setVisibility(View.VISIBLE);
            waitingTextView.setVisibility(View.GONE);

            // Sold rows come first. Collections.sort is stable, so equal rows keep their build
            // order: inventory matches, then the looked-up clubs in map iteration order.
            Collections.sort(myPlayers, new Comparator<MyClubItemOnSale>() {
                @Override
                public int compare(MyClubItemOnSale o1, MyClubItemOnSale o2) {
                    if(o1.sold && !o2.sold) {
                        return -1;
                    }
                    if(!o1.sold && o2.sold) {
                        return 1;
                    }

                    return 0;
                }
            });

            MyClubItemsOnSaleAdapter myPlayersOnSaleAdapter = new MyClubItemsOnSaleAdapter(
                    myPlayers,
                    mainActivity,
                    inflater,
                    this.mainActivity.getAppManager().getLeagueDao());

            gridView.setAdapter(myPlayersOnSaleAdapter);

            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                    // The filler is built in not-sellable mode only to show a single card in a
                    // dialog; its button callback decides the market action.
                    CardGridFiller filler = new CardGridFiller(
                            cardService,
                            1,
                            1,
                            1,
                            1,
                            gridView,
                            MySaleClubFragment.this,
                            mainActivity);
                    filler.setNotSellableMode();
                    final MyClubItemOnSale myItemOnSale = myPlayers.get(position);
                    CardInfo cardInfo = new CardInfo();
                    cardInfo.club = myItemOnSale.club;

                    // A sold row offers to collect its price. An unsold row offers withdrawal,
                    // passing true when it has no local inventory entry and false when it does.
                    if(myItemOnSale.sold) {
                        filler.showCardInDialog(cardInfo,
                                mainActivity.getString(R.string.market_receive, ActivityUtils.formatPrice(myItemOnSale.price)),
                                new CardGridFiller.OnDialogClickListener() {
                            @Override
                            public void onClick(Dialog dialog) {
                                finalizeSale(dialog, myItemOnSale);
                            }
                        });
                    } else {
                        if(myItemOnSale.inventoryItemId == null) {
                            filler.showCardInDialog(cardInfo,
                                    mainActivity.getString(R.string.remove_from_market),
                                    new CardGridFiller.OnDialogClickListener() {
                                @Override
                                public void onClick(Dialog dialog) {
                                    removeFromSale(dialog, myItemOnSale, true);
                                }
                            });
                        } else {
                            filler.showCardInDialog(cardInfo,
                                    mainActivity.getString(R.string.remove_from_market),
                                    new CardGridFiller.OnDialogClickListener() {
                                @Override
                                public void onClick(Dialog dialog) {
                                    removeFromSale(dialog, myItemOnSale, false);
                                }
                            });
                        }
                    }
                }
            });
        }
    }

    /**
     * The reply is an Integer code. Null shows the request error and leaves the row unchanged. 0
     * drops the row and, for a local item, clears its on-sale flag. 1 means the item sold in the
     * meantime: the row stays where it is, not re-sorted, marked sold, so the next tap offers to
     * collect. Any other code gets the same cleanup as 0 with a different message. The dialog is
     * dismissed on every path.
     */
    private void removeFromSale(final Dialog dialog, final MyClubItemOnSale myItemOnSale, boolean existInPlayersList) {
        this.marketDao.removeFromSale(myItemOnSale.guid,
                existInPlayersList,
                new MarketEndPointDao.OnPostExecuteListener() {
            @Override
            public void onPostExecute(Integer result) {
                if(result == null) {
                    MarketFragmentManagerBase.showRequestError(mainActivity);
                } else {
                    switch (result) {
                        case 0:
                            myPlayers.remove(myItemOnSale);
                            if(myItemOnSale.inventoryItemId != null) {
                                cardService.updateItemOnSale(myItemOnSale.inventoryItemId, false);
                            }
                            refreshAdapter();
                            Toast.makeText(mainActivity, R.string.item_removed_from_sale, Toast.LENGTH_SHORT).show();
                            break;
                        case 1:
                            myItemOnSale.sold = true;
                            refreshAdapter();
                            Toast.makeText(mainActivity, R.string.item_was_sold, Toast.LENGTH_SHORT).show();
                            break;
                        default:
                            myPlayers.remove(myItemOnSale);
                            if(myItemOnSale.inventoryItemId != null) {
                                cardService.updateItemOnSale(myItemOnSale.inventoryItemId, false);
                            }
                            refreshAdapter();
                            Toast.makeText(mainActivity, R.string.item_already_removed, Toast.LENGTH_SHORT).show();
                    }
                }

                dialog.dismiss();
            }
        });
    }

    /**
     * Code 0 adds the price to the coin balance, refreshes the coin display, deletes the local
     * inventory item if there is one, and drops the row. Code 1 drops the row with no coins and
     * does not touch the inventory. Any other code keeps the row. A null reply shows the request
     * error. The dialog is always dismissed.
     */
    private void finalizeSale(final Dialog dialog, final MyClubItemOnSale myItemOnSale) {
        this.marketDao.finalizeSale(myItemOnSale.guid,
                new MarketEndPointDao.OnPostFinalizeSellListener() {
            @Override
            public void onPostExecute(FinalizeSellResult finalizeSellResult) {
                if(finalizeSellResult == null) {
                    MarketFragmentManagerBase.showRequestError(mainActivity);
                } else {
                    switch (finalizeSellResult.getResult()) {
                        case 0: //sold
                            mainActivity.addCoins(myItemOnSale.price);
                            mainActivity.updateCoinsMenuItem();

                            if(myItemOnSale.inventoryItemId != null) {
                                mainActivity.getAppManager().getCardService().removeInventoryItem(myItemOnSale.inventoryItemId);
                            }
                            myPlayers.remove(myItemOnSale);
                            refreshAdapter();
                            Toast.makeText(mainActivity, mainActivity.getString(R.string.you_have_recived,
                                    ActivityUtils.formatPrice(myItemOnSale.price)), Toast.LENGTH_SHORT).show();
                            break;
                        case 1: //removed
                            myPlayers.remove(myItemOnSale);
                            refreshAdapter();
                            Toast.makeText(mainActivity, R.string.error_card_was_removed_from_sale,
                                    Toast.LENGTH_SHORT).show();
                            break;
                        default:
                            refreshAdapter();
                            Toast.makeText(mainActivity, R.string.error_item_not_sold_yet, Toast.LENGTH_SHORT).show();
                    }
                }

                dialog.dismiss();
            }
        });
    }

    /**
     * Assumes showSaleItems already set a BaseAdapter; the callbacks that call this can only start
     * from a tap on that adapter's grid.
     */
    private void refreshAdapter() {
        ((BaseAdapter) gridView.getAdapter()).notifyDataSetChanged();
    }

    /**
     * Unbinds the inflated view's drawables before detaching.
     */
    @Override
    public void onDetach() {
        ActivityUtils.unbindDrawablesOnStop(mainView);
        super.onDetach();
    }
}
