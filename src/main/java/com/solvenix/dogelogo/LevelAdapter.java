package com.solvenix.dogelogo;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.percentlayout.widget.PercentRelativeLayout;

import com.solvenix.dogefut19.R;

import java.util.List;

/**
 * Turns GameLevel entries into list rows. An unlocked level gets a progress row, and a locked one
 * gets a row showing how many more logos it needs. Both are tinted with the level's background
 * colour and labelled with its number. convertView is ignored, so each call inflates a new row.
 */
public class LevelAdapter extends BaseAdapter {

    private List<GameLevel> items;

    private Activity activity;

    private LayoutInflater inflater;

    public LevelAdapter(List<GameLevel> items, Activity activity, LayoutInflater inflater) {
        this.items = items;
        this.activity = activity;
        this.inflater = inflater;
    }

    @Override
    public int getCount() {
        return items.size();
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
        GameLevel level = items.get(position);

        ViewGroup v;
        // Colour strings must be in a form Color.parseColor accepts, such as "#009b00", or it
        // throws IllegalArgumentException.
        int backColor = Color.parseColor(level.backgroundColor);
        // A logosToUnlock of 0 means unlocked; LevelsFragment sets it to the number still needed.
        if (level.logosToUnlock == 0) {
            v = (ViewGroup) inflater.inflate(R.layout.one_level, parent, false);
            int color = Color.parseColor(level.progressBarColor);
            View progressBar = v.findViewById(R.id.progress_bar);
            progressBar.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            ((TextView) v.findViewById(R.id.points_number)).setText( "" + level.levelPoints);
            ((TextView) v.findViewById(R.id.logos_number)).setText(level.logosUnlocked + "/" + 30);
            ((TextView) v.findViewById(R.id.progress_bar_text)).setTextColor(backColor);
            ((TextView) v.findViewById(R.id.progress_bar_text)).setText(level.logosUnlocked*100/30 + "%");
            // Each level is taken to hold 30 logos. With 12 solved, the text reads 12*100/30 = 40%
            // (integer division), and the bar width is 12/30*0.9 = 0.36, so a full level fills 90%
            // of the row.
            PercentRelativeLayout.LayoutParams layoutParams = (PercentRelativeLayout.LayoutParams) v.findViewById(R.id.progress_bar2).getLayoutParams();
            layoutParams.getPercentLayoutInfo().widthPercent = level.logosUnlocked / 30f * 0.9f;
        } else {
            // The plural form is chosen by the remaining count, which is also put into the text.
            v = (ViewGroup) inflater.inflate(R.layout.one_level_locked, parent, false);
            ((TextView) v.findViewById(R.id.lock_text)).setText(
                activity.getResources().getQuantityString(R.plurals.guess_to_unlock, level.logosToUnlock, level.logosToUnlock)
            );
        }

        ((TextView) v.findViewById(R.id.level)).setText(activity.getString(R.string.level_num, level.levelNumber));
        View leveView = v.findViewById(R.id.level_main_view);
        // The filter tints the row's existing background drawable with the level colour.
        leveView.getBackground().setColorFilter(backColor, PorterDuff.Mode.SRC_ATOP);
        return v;
    }
}
