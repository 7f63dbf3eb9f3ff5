/*
 * Shows the player's card listings in a grid; each cell gets the card's views, its listing price
 * and a status label. getItem returns null and getItemId returns zero, so callers can't look
 * entries up through the adapter.
 */
package com.solvenix.dogefut19.market;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.adapter.CardAdapter;
import com.solvenix.dogefut19.game.Card;
import com.solvenix.dogefut19.game.CardService;
import com.solvenix.dogefut19.utils.ActivityUtils;

import java.util.List;

public class MyItemsOnSaleAdapter extends BaseAdapter {
    private List<MyItemOnSale> playersInfo;
    private Activity activity;
    private LayoutInflater inflater;
    private CardService cardService;

    public MyItemsOnSaleAdapter(List<MyItemOnSale> playersInfo, Activity activity, LayoutInflater inflater, CardService cardService) {
        this.cardService = cardService;
        this.playersInfo = playersInfo;
        this.activity = activity;
        this.inflater = inflater;
    }

    public int getCount() {
        return playersInfo.size();
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewGroup view;


        // Recycled cells are reused, so each call resets the status label below rather than
        // relying on the inflated default.
        if (convertView == null) {
            view = (ViewGroup) inflater.inflate(
                    R.layout.grid_view_card_elem, parent, false
            );
        } else {
            view = (ViewGroup) convertView;

        }
        ActivityUtils activityUtils = new ActivityUtils(activity);
        MyItemOnSale myItemOnSale = playersInfo.get(position);
        Card card = myItemOnSale.card;
        // Every entry needs a non-null card, since its playerId is read here; the listing price
        // and the hasTrueName result for that player go to the shared card renderer.
        CardAdapter.initCardViews(view, activityUtils,
                card, false, false,
                cardService.hasTrueName(card.playerId), myItemOnSale.price, null, cardService.getClubDao());
        TextView textView = view.findViewById(R.id.done_text_view);

        // As in the club list, SOLD wins over a null inventoryId; the label is hidden only for
        // unsold entries that still have an inventory id.
        if (myItemOnSale.sold) {
            textView.setText(R.string.SOLD);
            textView.setVisibility(View.VISIBLE);
        } else if (myItemOnSale.inventoryId == null) {
            textView.setText(R.string.not_found);
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }
        return view;
    }
}
