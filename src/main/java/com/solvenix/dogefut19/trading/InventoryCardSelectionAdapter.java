/*
 * Grid adapter that draws inventory cards and highlights those found in a second list of trade
 * items. getView reuses or inflates a cell, sizes it from the grid's column width, sets its
 * background from membership in tradeItems, and hands drawing to CardAdapter.initCardViews. Both
 * lists are held by reference, so after notifyDataSetChanged the cells show the lists' current
 * contents.
 */
package com.solvenix.dogefut19.trading;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.adapter.CardAdapter;
import com.solvenix.dogefut19.game.Card;
import com.solvenix.dogefut19.game.CardService;
import com.solvenix.dogefut19.game.InventoryCard;
import com.solvenix.dogefut19.utils.ActivityUtils;

import java.util.List;

public class InventoryCardSelectionAdapter extends BaseAdapter {

    private GridView gridView;
    private LayoutInflater inflater;
    private List<InventoryCard> items;
    /**
     * Cards drawn highlighted; membership is matched by inventoryId.
     */
    private List<InventoryCard> tradeItems;
    private Activity activity;
    private CardService cardService;
    /**
     * When false, the price passed to the card views is 0.
     */
    private boolean withPrice;

    public InventoryCardSelectionAdapter(GridView gridView, List<InventoryCard> tradeItems, List<InventoryCard> items, Activity activity,
                                         LayoutInflater inflater, CardService cardService, boolean withPrice) {
        this.gridView = gridView;
        this.cardService = cardService;
        this.items = items;
        this.activity = activity;
        this.inflater = inflater;
        this.tradeItems = tradeItems;
        this.withPrice = withPrice;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View oldView, ViewGroup parent) {
        ViewGroup newView;
        if (oldView == null) {
            newView = (ViewGroup) inflater.inflate(R.layout.selection_item_layout_trade, parent, false);
        } else {
            newView = (ViewGroup) oldView;
        }

        ViewGroup.LayoutParams layoutParams = newView.getLayoutParams();
        // Height is 95% of the column width; a 200 px column gives 190 px.
        layoutParams.height = (int) (gridView.getColumnWidth() * (double) 0.95f);
        InventoryCard inventoryCardItem = items.get(position);
        // Runs on every bind, because a reused cell still carries the color of the card it showed
        // before.
        setSelectionBackground(newView, inventoryCardItem);

        Card card = inventoryCardItem.card;
        CardAdapter.initCardViews(newView, new ActivityUtils(activity), card, inventoryCardItem.favorite,
                inventoryCardItem.onSale, cardService.hasTrueName(card.playerId),
        withPrice ? cardService.getCardPrice(card) : 0, inventoryCardItem.getChangedPosition(), cardService.getClubDao());

        return newView;
    }

    /**
     * Linear scan of tradeItems matching by inventoryId, not object identity; a match paints blue,
     * otherwise color 0 is set, which is transparent.
     */
    public void setSelectionBackground(ViewGroup viewGroup, InventoryCard inventoryCard) {
        boolean isOnList = false;
        for (InventoryCard item : tradeItems) {
            if (item.inventoryId == inventoryCard.inventoryId) {
                isOnList = true;
                break;
            }
        }

        if (isOnList)
            viewGroup.setBackgroundColor(activity.getResources().getColor(R.color.blue));
        else
            viewGroup.setBackgroundColor(0);
    }
}
