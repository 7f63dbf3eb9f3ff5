/*
 * Feeds a grid with one cell per InventoryItem that holds a club. It also exposes initClubViews,
 * which fills a card element cell with a club's half-card frame, badge, league flag and coloured
 * short name. getView calls initClubViews and then shows an on-sale label when the item is on
 * sale. CollectionBadgesBookAdapter reuses the same static method for its cells.
 */
package com.solvenix.dogefut19.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.cards.PackViewFactory;
import com.solvenix.dogefut19.game.Club;
import com.solvenix.dogefut19.game.InventoryItem;
import com.solvenix.dogefut19.game.LeagueDao;
import com.solvenix.dogefut19.utils.ActivityUtils;

import java.util.List;

public class ItemsAdapter extends BaseAdapter {

    private Activity activity;
    private LayoutInflater inflater;
    private List<InventoryItem> clubs;
    private LeagueDao leagueDao;

    public ItemsAdapter(List<InventoryItem> clubs, Activity activity, LayoutInflater inflater, LeagueDao leagueDao) {
        this.leagueDao = leagueDao;
        this.clubs = clubs;
        this.activity = activity;
        this.inflater = inflater;
    }

    @Override
    public int getCount() {
        return clubs.size();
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
        if (convertView == null) {
            itemView = (ViewGroup) inflater.inflate(R.layout.grid_view_card_elem, viewGroup, false);
        } else {
            itemView = (ViewGroup) convertView;
        }
        ActivityUtils activityUtils = new ActivityUtils(activity);

        InventoryItem inventoryItem = clubs.get(i);

        initClubViews(itemView, activityUtils, inventoryItem.club, leagueDao);

        boolean isOnSale = inventoryItem.onSale;

        // The label is hidden when the item is not on sale. This also clears a label left on a
        // recycled cell by an earlier on-sale item.
        TextView doneTextView = itemView.findViewById(R.id.done_text_view);
        if(isOnSale) {
            doneTextView.setText(R.string.on_sale);
            doneTextView.setVisibility(View.VISIBLE);
        }
        else {
            doneTextView.setVisibility(View.GONE);
        }

        return itemView;
    }

    /**
     * Static so other adapters can draw a club into the card element layout without an
     * ItemsAdapter instance. Each of the four views it touches is overwritten on every call.
     */
    public static void initClubViews(ViewGroup itemView, ActivityUtils activityUtils, Club club, LeagueDao leagueDao) {
        ((ImageView) itemView.findViewById(R.id.half_card)).setImageResource(club.getHalfCardResourceId());
        ((ImageView) itemView.findViewById(R.id.photo)).setImageDrawable(activityUtils.getPngBadge(club.id));

        // A nation id of 0 means no nation. In that case the flag drawable is set to null, so a
        // recycled cell does not keep the previous club's flag.
        int nationId  = club.getLeagueNationId(leagueDao);
        ((ImageView) itemView.findViewById(R.id.flag)).setImageDrawable(nationId != 0  ? activityUtils.getPngFlagNationId(nationId) : null);

        TextView playerNameTextView = itemView.findViewById(R.id.player_name);
        playerNameTextView.setText(club.shortName);
        playerNameTextView.setTextColor(PackViewFactory.getColorForCardName(club.getCardType()));
    }

}
