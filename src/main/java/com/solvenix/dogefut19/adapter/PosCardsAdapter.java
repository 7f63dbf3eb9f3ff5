/*
 * Feeds a grid with one cell per InventoryItem that holds a position change card. getView inflates
 * or recycles a pos_grid_card cell, picks the item by position and passes its PositionChangeCard
 * to initPosCardsViews. That method writes the card's from and to positions into the modifier
 * text.
 */
package com.solvenix.dogefut19.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.game.InventoryItem;
import com.solvenix.dogefut19.game.LeagueDao;
import com.solvenix.dogefut19.game.PositionChangeCard;
import com.solvenix.dogefut19.utils.ActivityUtils;

import java.util.List;

public class PosCardsAdapter extends BaseAdapter {

    private Activity activity;
    private LayoutInflater inflater;
    private List<InventoryItem> posCards;
    private LeagueDao leagueDao;

    public PosCardsAdapter(List<InventoryItem> posCards, Activity activity, LayoutInflater inflater, LeagueDao leagueDao) {
        this.leagueDao = leagueDao;
        this.posCards = posCards;
        this.activity = activity;
        this.inflater = inflater;
    }

    @Override
    public int getCount() {
        return posCards.size();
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
        // Only a new cell is inflated. A recycled one is reused, and its modifier text is
        // overwritten below.
        if (convertView == null) {
            itemView = (ViewGroup) inflater.inflate(R.layout.pos_grid_card, viewGroup, false);
        } else {
            itemView = (ViewGroup) convertView;
        }
        ActivityUtils activityUtils = new ActivityUtils(activity);

        InventoryItem inventoryItem = posCards.get(i);

        this.initPosCardsViews(itemView, activityUtils, inventoryItem.positionChangeCard);

        return itemView;
    }


    /**
     * The two positions are joined by a spaced dash, so a card from ST to CF shows "ST - CF". A
     * null positionChangeCard on the item would throw a NullPointerException here.
     */
    public void initPosCardsViews(ViewGroup itemView, ActivityUtils activityUtils, PositionChangeCard card) {
        ((TextView) itemView.findViewById(R.id.modifier)).setText(card.positionFrom + " - " + card.positionTo);
    }

}
