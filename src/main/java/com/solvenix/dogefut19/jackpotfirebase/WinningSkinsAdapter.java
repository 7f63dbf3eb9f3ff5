/*
 * Feeds a list of inventory cards to an adapter-backed grid or list, reusing a recycled cell when
 * the framework supplies one and otherwise inflating the card cell layout. Each cell is filled by
 * CardAdapter.initCardViews, which gets the card, its favorite and on-sale flags and its changed
 * position, plus the true-name flag, price and club data looked up through the card service.
 */
package com.solvenix.dogefut19.jackpotfirebase;

import android.app.Activity;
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

public class WinningSkinsAdapter extends BaseAdapter {
    private CardService cardService;

    private Activity activity;
    private List<InventoryCard> skins;

    public WinningSkinsAdapter(Activity activity, List<InventoryCard> skins, CardService cardService) {
        this.cardService = cardService;
        this.activity = activity;
        this.skins = skins;
    }

    @Override
    public int getCount() {
        return skins.size();
    }

    @Override
    public Object getItem(int i) {
        return skins.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids stay meaningful only while the list is not
        // reordered or changed.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewGroup viewGroup;
        // convertView is a cell the framework recycled, so inflating only when it is null avoids
        // building a new cell on every scroll; passing parent with attachToRoot false keeps its
        // layout params without adding the view twice.
        if (convertView == null) {
            LayoutInflater layoutInflater = LayoutInflater.from(activity);
            viewGroup = (ViewGroup) layoutInflater.inflate(R.layout.grid_view_card_elem, parent, false);
        } else {
            viewGroup = (ViewGroup) convertView;
        }
        InventoryCard card = skins.get(position);
        Card c = card.card;

        ActivityUtils activityUtils = new ActivityUtils(activity);
        CardAdapter.initCardViews(viewGroup, activityUtils, c, card.favorite, card.onSale,
                cardService.hasTrueName(c.playerId),
                cardService.getCardPrice(c),
                card.getChangedPosition(),
                cardService.getClubDao());

        return viewGroup;
    }


}
