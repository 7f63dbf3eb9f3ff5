/*
 * Feeds a grid with one cell per CardInfo and draws each entry's player card into the card element
 * layout through CardAdapter.initCardViews. The CardService reports whether the player has a true
 * name and supplies the club DAO used for club details. Entries whose isNew flag is false are
 * shown at 0.3 alpha.
 */
package com.solvenix.dogefut19.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.game.Card;
import com.solvenix.dogefut19.game.CardInfo;
import com.solvenix.dogefut19.game.CardService;
import com.solvenix.dogefut19.utils.ActivityUtils;

import java.util.List;

public class CollectionBookAdapter extends BaseAdapter {

    private Activity activity;
    private LayoutInflater inflater;
    private CardService cardService;
    private List<CardInfo> playersInfo;

    public CollectionBookAdapter(List<CardInfo> playersInfo, Activity activity, LayoutInflater inflater, CardService cardService) {
        this.cardService = cardService;
        this.playersInfo = playersInfo;
        this.activity = activity;
        this.inflater = inflater;
    }

    @Override
    public int getCount() {
        return playersInfo.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewGroup itemView;
        // A cell is inflated only when the grid offers no view to recycle. The parent is passed
        // for layout parameters, but the cell is not attached, because the grid adds it itself.
        if (convertView == null) {
            itemView = (ViewGroup) inflater.inflate(R.layout.grid_view_card_elem, viewGroup, false);
        } else {
            itemView = (ViewGroup) convertView;
        }
        ActivityUtils activityUtils = new ActivityUtils(activity);

        CardInfo cardInfo = playersInfo.get(i);
        Card card = cardInfo.card;

        CardAdapter.initCardViews(itemView, activityUtils, card, cardInfo.isFavoirte(), cardInfo.isOnSale(), cardService.hasTrueName(card.playerId), 0, cardInfo.getPosition(), cardService.getClubDao());

        // Alpha is reset in both branches because a recycled cell would otherwise keep the fading
        // of the entry it showed before.
        if(!cardInfo.isNew) {
            itemView.setAlpha(0.3f);
        }
        else {
            itemView.setAlpha(1.0f);
        }


        return itemView;
    }

}
