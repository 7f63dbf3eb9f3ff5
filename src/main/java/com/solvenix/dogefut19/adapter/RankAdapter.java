/*
 * Feeds a grid with one cell per RankInfo. Each cell shows the rank value and a have/all count;
 * for example, have 4 and all 12 show as 4/12.
 */
package com.solvenix.dogefut19.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.game.RankInfo;

import java.util.List;

public class RankAdapter extends BaseAdapter {

    private Context mContext;
    private Activity activity;
    private LayoutInflater inflater;
    private List<RankInfo> ranks;

    public RankAdapter(Context c, List<RankInfo> ranks, Activity activity, LayoutInflater inflater) {
        mContext = c;
        this.ranks = ranks;
        this.activity = activity;
        this.inflater = inflater;
    }

    @Override
    public int getCount() {
        return ranks.size();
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
        // A cell is inflated only when no recycled view is offered. Both text views are
        // overwritten for every position, so nothing from a previous rank carries over.
        if (convertView == null) {
            itemView = (ViewGroup) inflater.inflate(R.layout.grid_view_rank_elem, viewGroup, false);
        } else {
            itemView = (ViewGroup) convertView;
        }
        // The entry is read by position, so i must be below ranks.size(), the value getCount
        // reports to the grid.
        RankInfo rankInfo = ranks.get(i);
        ((TextView) itemView.findViewById(R.id.rank)).setText(String.valueOf(rankInfo.rank));
        ((TextView) itemView.findViewById(R.id.result)).setText(rankInfo.have + "/" + rankInfo.all);

        return itemView;
    }

}
