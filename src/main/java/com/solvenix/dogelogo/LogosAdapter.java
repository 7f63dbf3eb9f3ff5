/*
 * Feeds a grid with one cell per LevelLogo: each cell gets the logo image from assets as its
 * background, a done icon when the logo is finished, and one to four star icons tinted by its star
 * count. getView reads the item at the requested position, inflates one_logo only when no recycled
 * cell is passed in, and then sets every part of the cell that varies between items. getItem and
 * getItemId carry no data, so the fragment's click handler reads the item from its own list by
 * position.
 */
package com.solvenix.dogelogo;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.solvenix.dogefut19.app.MainActivity;
import com.solvenix.dogefut19.utils.ActivityUtils;
import com.solvenix.dogefut19.R;

import java.util.List;

public class LogosAdapter extends BaseAdapter {
    private List<LevelLogo> items;
    private MainActivity activity;
    private LayoutInflater inflater;

    public LogosAdapter(List<LevelLogo> items, MainActivity activity, LayoutInflater inflater) {
        this.items = items;
        this.activity = activity;
        this.inflater = inflater;
    }

    @Override
    public int getCount() {
        return items.size();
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
    public View getView(int i, View view, ViewGroup viewGroup) {
        LevelLogo item = items.get(i);
        boolean finished = item.finished;


        // Cells scrolled out of view are passed back in for reuse, so inflation happens only for
        // fresh cells, and everything below must overwrite state left over from the previous item.
        if(view == null) {
            view = inflater.inflate(R.layout.one_logo, viewGroup, false);
        }

        ActivityUtils utils = new ActivityUtils(activity);
        // The background is the PNG asset named by the item's fileName, loaded with the "herb"
        // argument.
        view.findViewById(R.id.level_main_view).setBackgroundDrawable(utils
                .getPngImageFromAsset("herb", String.valueOf(item.fileName)));

        if(finished) {
            view.findViewById(R.id.done_icon).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.done_icon).setVisibility(View.GONE);
        }


        // The star count picks the tint: 4 gives yellow on all four stars, 3 gives green on three,
        // 2 gives red on two, and anything else (including 0 or more than 4) gives blue on star1
        // only.
        if (item.stars == 4) {
            ((ImageView) view.findViewById(R.id.star1)).setColorFilter(Color.YELLOW, PorterDuff.Mode.SRC_ATOP);
            ((ImageView) view.findViewById(R.id.star2)).setColorFilter(Color.YELLOW, PorterDuff.Mode.SRC_ATOP);
            ((ImageView) view.findViewById(R.id.star3)).setColorFilter(Color.YELLOW, PorterDuff.Mode.SRC_ATOP);
            ((ImageView) view.findViewById(R.id.star4)).setColorFilter(Color.YELLOW, PorterDuff.Mode.SRC_ATOP);
        } else if (item.stars == 3) {
            ((ImageView) view.findViewById(R.id.star1)).setColorFilter(Color.GREEN, PorterDuff.Mode.SRC_ATOP);
            ((ImageView) view.findViewById(R.id.star2)).setColorFilter(Color.GREEN, PorterDuff.Mode.SRC_ATOP);
            ((ImageView) view.findViewById(R.id.star3)).setColorFilter(Color.GREEN, PorterDuff.Mode.SRC_ATOP);
        } else if (item.stars == 2) {
            ((ImageView) view.findViewById(R.id.star1)).setColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP);
            ((ImageView) view.findViewById(R.id.star2)).setColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP);
        } else {
            ((ImageView) view.findViewById(R.id.star1)).setColorFilter(Color.BLUE, PorterDuff.Mode.SRC_ATOP);
        }

        // Visibility is set both ways because a reused cell may still show stars from its previous
        // item. For example, stars = 3 hides star4 here, then shows star2 and star3 below. star1
        // is never hidden.
        if(item.stars < 2) {
            view.findViewById(R.id.star2).setVisibility(View.GONE);
        }

        if(item.stars < 3) {
            view.findViewById(R.id.star3).setVisibility(View.GONE);
        }

        if(item.stars < 4) {
            view.findViewById(R.id.star4).setVisibility(View.GONE);
        }

        if(item.stars > 1) {
            view.findViewById(R.id.star2).setVisibility(View.VISIBLE);
        }

        if(item.stars > 2) {
            view.findViewById(R.id.star3).setVisibility(View.VISIBLE);
        }

        if(item.stars > 3) {
            view.findViewById(R.id.star4).setVisibility(View.VISIBLE);
        }


        return view;
    }
}
