/*
 * Backs a grid of earned trophies, where each list entry becomes one cell showing a PNG from the
 * "tournaments" asset folder and a caption. The list, activity and inflater come in through the
 * constructor. getCount reads the list size, and getView reuses a recycled cell whenever the grid
 * passes one in.
 */
package com.solvenix.dogefut19.ucl;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.utils.ActivityUtils;

import java.util.List;

public class WCTrophyAdapter extends BaseAdapter {

    private List<WCTrophy> trophies;
    private Activity activity;
    private LayoutInflater inflater;

    public WCTrophyAdapter(List<WCTrophy> trophies, Activity activity, LayoutInflater inflater) {
        this.trophies = trophies;
        this.activity = activity;
        this.inflater = inflater;
    }

    @Override
    public int getCount() {
        return trophies.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewGroup currentView;

        // A null convertView means no recycled cell is available, so a new one is inflated without
        // attaching it to parent; the grid attaches it itself.
        if(convertView == null) {
            currentView = (ViewGroup) inflater.inflate(R.layout.wc_thropy_elem, parent, false);
        } else {
            currentView = (ViewGroup)convertView;
        }

        ActivityUtils activityUtils = new ActivityUtils(activity);

        WCTrophy trophy = trophies.get(position);

        currentView.findViewById(R.id.tournament_image).setBackgroundDrawable(
                activityUtils.getPngImageFromAsset("tournaments", trophy.trophyFile));
        TextView nameTextView = (TextView)currentView.findViewById(R.id.tournament_name);

        // A count above one prefixes the name, so cnt 3 for "World cup" shows "3x World cup",
        // while cnt 1 shows just "World cup".
        nameTextView.setText((trophy.cnt > 1 ? (trophy.cnt + "x ") : "") + trophy.trophyName);

        return currentView;
    }
}
