/*
 * Grid adapter that draws each InventoryCard of items into a selection_item_layout cell, painting
 * it blue when a card with the same inventoryId is in tradeItems and transparent otherwise. The
 * card face itself is filled by CardAdapter.initCardViews, with a price looked up from CardService
 * only when withPrice is set. The tradeItems list is held by reference, so a caller that edits it
 * and then calls notifyDataSetChanged sees the new highlights without building a new adapter.
 */
package com.solvenix.dogefut19.trades;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.adapter.CardAdapter;
import com.solvenix.dogefut19.game.Card;
import com.solvenix.dogefut19.game.CardService;
import com.solvenix.dogefut19.game.InventoryCard;
import com.solvenix.dogefut19.utils.ActivityUtils;

import java.util.List;

public class ItemSelectionAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private CardService cardService;
    private Activity activity;
    private List<InventoryCard> items;
    private List<InventoryCard> tradeItems;
    private boolean withPrice;

    public ItemSelectionAdapter(List<InventoryCard> tradeItems, List<InventoryCard> items, Activity activity, LayoutInflater inflater, CardService cardService, boolean withPrice) {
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
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewGroup cardView = null;

        if (convertView == null) {
            cardView = (ViewGroup)inflater.inflate(R.layout.selection_item_layout, parent, false);
        } else {
            cardView = (ViewGroup) convertView;
        }

        InventoryCard inventoryCard = this.items.get(position);
        setSelectionBackground(cardView, inventoryCard);

        Card card = inventoryCard.card;
        boolean hasTrueName = cardService.hasTrueName(card.playerId);

        // Price stays 0 when withPrice is off, so the service lookup is skipped entirely.
        int cardPrice = 0;
        if(withPrice) {
            cardPrice = cardService.getCardPrice(card);
        }

        CardAdapter.initCardViews(cardView, new ActivityUtils(activity),
                card, inventoryCard.favorite, inventoryCard.onSale, hasTrueName, cardPrice, inventoryCard.getChangedPosition(), cardService.getClubDao());
        return cardView;
    }

    /**
     * Linear scan of tradeItems by inventoryId, repeated for every cell drawn, so its cost grows
     * with the number of selected items.
     */
    public void setSelectionBackground(ViewGroup cardView, InventoryCard inventoryCard) {
        boolean isSelected = false;
        for (InventoryCard tradeItem : tradeItems) {
            if(tradeItem.inventoryId == inventoryCard.inventoryId) {
                isSelected = true;
                break;
            }
        }
        if(isSelected) {
            cardView.setBackgroundColor(activity.getResources().getColor(R.color.blue));
        } else {
            // The transparent reset matters because convertView may be a reused cell that was blue
            // for another card.
            cardView.setBackgroundColor(Color.TRANSPARENT);
        }
    }
}
