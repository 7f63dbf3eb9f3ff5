/*
 * Shows one grid cell per skin staked in the round, in the bag's list order. Each cell looks up
 * its card by the skin's item id and is filled through CardAdapter's shared cell setup, with the
 * price taken from the card service. getCount relies on the bag's skin count matching the size of
 * getSkins, since positions index that list directly.
 */
package com.solvenix.dogefut19.jackpotfirebase;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.adapter.CardAdapter;
import com.solvenix.dogefut19.game.Card;
import com.solvenix.dogefut19.game.CardService;
import com.solvenix.dogefut19.utils.ActivityUtils;

/**
 * Grid of the player cards staked in the current round, with their prices.
 */
public class JackpotPlayerAdapter extends BaseAdapter {
    private final FirebaseActivity activity;
    private final JackpotSkinBag jackpotSkinBag;
    private final CardService cardService;

    public JackpotPlayerAdapter(FirebaseActivity activity, JackpotSkinBag jackpotSkinBag, CardService cardService) {
        this.activity = activity;
        this.jackpotSkinBag = jackpotSkinBag;
        this.cardService = cardService;
    }

    @Override
    public int getCount() {
        return jackpotSkinBag.getSkinsCount();
    }

    @Override
    public Object getItem(int position) {
        return jackpotSkinBag.getSkins().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewGroup viewGroup;
        // Inflates a new cell only when the grid offers none to reuse; a reused cell is simply
        // filled again.
        if (convertView == null) {
            viewGroup = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.grid_view_card_elem, parent, false);
        } else {
            viewGroup = (ViewGroup) convertView;
        }
        // Looks up the card on every bind, so the price and name shown follow the card service's
        // current data.
        Card card = cardService.getCardDao().findById(jackpotSkinBag.getSkins().get(position).getItemId());
        CardAdapter.initCardViews(viewGroup, new ActivityUtils(activity), card, false, false,
                cardService.hasTrueName(card.playerId),
                cardService.getCardPrice(card),
                null,
                cardService.getClubDao());
        return viewGroup;
    }
}
