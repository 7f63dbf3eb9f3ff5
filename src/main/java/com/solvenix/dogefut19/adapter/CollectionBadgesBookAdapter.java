/*
 * Feeds a grid with one cell per CardInfo. Each cell is drawn from the card element layout by
 * passing the entry's club and the LeagueDao to ItemsAdapter.initClubViews. Entries whose isNew
 * flag is false are shown faded.
 */
package com.solvenix.dogefut19.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.game.CardInfo;
import com.solvenix.dogefut19.game.LeagueDao;
import com.solvenix.dogefut19.utils.ActivityUtils;

import java.util.List;

public class CollectionBadgesBookAdapter extends BaseAdapter {

    private Activity activity;
    private LayoutInflater inflater;
    private List<CardInfo> playersInfo;
    private LeagueDao leagueDao;

    public CollectionBadgesBookAdapter(List<CardInfo> playersInfo, Activity activity, LayoutInflater inflater, LeagueDao leagueDao) {
        this.leagueDao = leagueDao;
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
        // A recycled cell is reused as it is, so every property set below must be set again for
        // each position.
        if (convertView == null) {
            itemView = (ViewGroup) inflater.inflate(R.layout.grid_view_card_elem, viewGroup, false);
        } else {
            itemView = (ViewGroup) convertView;
        }
        ActivityUtils activityUtils = new ActivityUtils(activity);

        CardInfo cardInfo = playersInfo.get(i);

        ItemsAdapter.initClubViews(itemView, activityUtils, cardInfo.club, leagueDao);

        // Alpha is set in both branches because a recycled cell keeps the alpha of the entry it
        // last showed. An entry with isNew false gets 0.3; any other entry gets 1.0.
        if(!cardInfo.isNew) {
            itemView.setAlpha(0.3f);
        }
        else {
            itemView.setAlpha(1.0f);
        }


        return itemView;
    }

}
