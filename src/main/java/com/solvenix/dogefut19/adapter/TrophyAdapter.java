/*
 * Feeds a grid with one cell per Trophy. Each cell shows the trophy image from the tournaments
 * asset folder, its name split over two lines, and its count. Trophies with a count of 0 are faded
 * to 0.4 alpha and shown without a count. All others are fully opaque with the count visible.
 */
package com.solvenix.dogefut19.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.utils.ActivityUtils;

import java.util.List;

public class TrophyAdapter extends BaseAdapter {

    private Activity activity;
    private LayoutInflater inflater;
    private List<Trophy> trophies;

    public TrophyAdapter(List<Trophy> trophies, Activity activity, LayoutInflater inflater) {
        this.trophies = trophies;
        this.activity = activity;
        this.inflater = inflater;
    }

    @Override
    public int getCount() {
        return trophies.size();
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
            itemView = (ViewGroup) inflater.inflate(R.layout.tournament_thropy_elem, viewGroup, false);
        } else {
            itemView = (ViewGroup) convertView;
        }
        ActivityUtils activityUtils = new ActivityUtils(activity);

        // Every " Tournament" in the name becomes a line break before the word, so "Gold Cup
        // Tournament" shows "Gold Cup" above "Tournament".
        Trophy trophy = trophies.get(i);

        View tournamentImageView = itemView.findViewById(R.id.tournament_image);
        TextView cntTextView = itemView.findViewById(R.id.cnt);

        tournamentImageView.setBackgroundDrawable(activityUtils.getPngImageFromAsset("tournaments", trophy.trophyFile));
        ((TextView) itemView.findViewById(R.id.tournament_name)).setText(trophy.trophyName.replace(" Tournament", "\nTournament"));

        // Alpha and count visibility are set in both branches because a recycled cell keeps them
        // from the trophy it last showed.
        if(trophy.cnt == 0) {
            itemView.setAlpha(0.4f);
            cntTextView.setVisibility(View.GONE);
        }
        else {
            itemView.setAlpha(1.0f);
            cntTextView.setVisibility(View.VISIBLE);
            // The count goes through String.valueOf because TextView.setText with an int would
            // treat the number as a string resource id.
            cntTextView.setText(String.valueOf(trophy.cnt));
        }

        return itemView;
    }

}
