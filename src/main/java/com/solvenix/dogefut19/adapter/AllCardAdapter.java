/*
 * Fills a grid of player cards, one cell per CardInfo entry. Each cell is drawn by
 * CardAdapter.initCardViews, and afterwards the star slot shows a tick for any card whose id is in
 * the given set. When the grid passes back a recycled cell, that cell is reused instead of being
 * inflated again.
 */
package com.solvenix.dogefut19.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.game.Card;
import com.solvenix.dogefut19.game.CardInfo;
import com.solvenix.dogefut19.game.CardService;
import com.solvenix.dogefut19.utils.ActivityUtils;

import java.util.List;
import java.util.Set;

public class AllCardAdapter extends BaseAdapter {

    private Activity activity;
    private LayoutInflater inflater;
    private List<CardInfo> playersInfo;
    private CardService cardService;
    /**
     * Ids that get the tick; they are matched against card.id, not the player id.
     */
    private Set<Integer> uniqueCardIds;

    public AllCardAdapter(Set<Integer> uniqueCardIds, List<CardInfo> playersInfo, Activity activity, LayoutInflater inflater, CardService cardService) {
        this.uniqueCardIds = uniqueCardIds;
        this.cardService = cardService;
        this.playersInfo = playersInfo;
        this.activity = activity;
        this.inflater = inflater;
    }

    public int getCount() {
        // The cell count follows the CardInfo list only; the id set never adds or removes cells.
        return playersInfo.size();
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewGroup itemView;
        if (convertView == null) {
            itemView = (ViewGroup) inflater.inflate(R.layout.grid_view_card_elem, parent, false);
        } else {
            itemView = (ViewGroup) convertView;
        }

        ActivityUtils activityUtils = new ActivityUtils(activity);
        CardInfo cardInfo = playersInfo.get(position);

        Card card = cardInfo.card;

        // A sell cost of 0 makes initCardViews skip the price text, and a null CardInfo position
        // makes it fall back to the card's own position.
        CardAdapter.initCardViews(itemView, activityUtils, card,
                cardInfo.isFavoirte(), cardInfo.isOnSale(), cardService.hasTrueName(card.playerId), 0, cardInfo.getPosition(), cardService.getClubDao());

        // cards from the unique set are marked with a tick instead of the star
        if(uniqueCardIds.contains(cardInfo.card.id)) {
            // This runs after initCardViews, so the tick replaces the favourite star it set.
            // Reused cells cannot keep a stale tick because initCardViews resets the star image on
            // every call.
            ImageView imageView = (ImageView) itemView.findViewById(R.id.star);
            imageView.setImageResource(R.drawable.tick);
        }

        return itemView;
    }

}
