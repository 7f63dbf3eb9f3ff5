/*
 * Fills a GridView with card cells and highlights the ones whose id appears in the shared trade
 * list. getView reuses or inflates a cell, sizes it from the grid's column width, sets its
 * background through setSelectionBackground, then hands the drawing to CardAdapter.initCardViews.
 * The selection list is read live on every getView, so a caller that changes it and calls
 * notifyDataSetChanged gets fresh highlighting without building a new adapter.
 */
package com.solvenix.dogefut19.trading;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.adapter.CardAdapter;
import com.solvenix.dogefut19.game.Card;
import com.solvenix.dogefut19.game.CardService;
import com.solvenix.dogefut19.utils.ActivityUtils;

import java.util.List;

public class CardSelectionAdapter extends BaseAdapter {

    private CardService cardService;

    private List<Card> items;
    private Activity activity;
    private LayoutInflater inflater;
    private GridView gridView;
    /**
     * Selection list owned by the caller; this adapter only reads it and matches entries by card
     * id.
     */
    private List<Card> tradeItems;
    /**
     * When false, initCardViews receives a price of 0 instead of cardService.getCardPrice.
     */
    private boolean withPrice;

    public CardSelectionAdapter(GridView gridView, List<Card> tradeItems, List<Card> items, Activity activity,
                               LayoutInflater inflater, CardService cardService, boolean withPrice) {
        this.cardService = cardService;
        this.items = items;
        this.gridView = gridView;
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
    public View getView(int position, View v, ViewGroup parent) {
        ViewGroup view = null;
        if (v == null) {
            view = (ViewGroup) inflater.inflate(R.layout.selection_item_layout_trade, parent, false);
        } else {
            view = (ViewGroup) v;
        }
        Card item = items.get(position);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Cells are 95% of a column's width tall, so a 200 px column gives 190 px; the int cast
        // truncates any fraction.
        layoutParams.height = (int) (gridView.getColumnWidth() * (double) 0.95f);
        setSelectionBackground(view, item);

        CardAdapter.initCardViews(view, new ActivityUtils(this.activity),  item, false, false,
                cardService.hasTrueName(item.playerId), withPrice ? cardService.getCardPrice(item) : 0, null, cardService.getClubDao());
        return view;
    }

    public void setSelectionBackground(ViewGroup view, Card item) {
        boolean chosen = false;
        // Linear scan per cell, matched by id rather than object identity, so any selected card
        // sharing this card's id highlights the cell.
        for (Card selectedItem : tradeItems) {
            if (selectedItem.id == item.id) {
                chosen = true;
                break;
            }
        }

        if (chosen) {
            view.setBackgroundColor(activity.getResources().getColor(R.color.blue));
        } else {
            view.setBackgroundColor(Color.TRANSPARENT);
        }
    }
}
