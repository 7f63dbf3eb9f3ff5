/*
 * Draws the 24 calendar cells from a per-day list of flags plus today's number and whether today
 * is still claimable. Each cell shows its day number over a closed or opened background, and
 * opened cells also tilt and shift the number down. After a claim the fragment calls
 * setRewardAvailableFalse and then notifyDataSetChanged so today's cell is redrawn opened.
 */
package com.solvenix.dogefut19.adventcalendar;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvenix.dogefut19.R;

import java.util.List;

public class AdventDaysAdapter extends BaseAdapter {
    private Activity activity;
    private int day;
    private boolean rewardAvailable;
    private LayoutInflater inflater;
    private List<Boolean> days;

    public AdventDaysAdapter(List<Boolean> days, int day, boolean rewardAvailable, Activity activity, LayoutInflater inflater) {
        this.activity = activity;
        this.inflater = inflater;
        this.day = day;
        this.days = days;
        this.rewardAvailable = rewardAvailable;
    }

    /**
     * Fixed at 24 cells; the days list needs at least 24 entries because getView indexes it by
     * position.
     */
    public int getCount() {
        return 24;
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    // create a calendar cell for each day
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewGroup view;
        if (convertView == null) {  // if it's not recycled, inflate a new cell
            view = (ViewGroup) inflater.inflate(R.layout.advent_calendar_elem, parent, false);
        } else {
            view = (ViewGroup) convertView;
        }

        TextView textView = view.findViewById(R.id.day_text_view);
        View background = view.findViewById(R.id.background);
        textView.setText(String.valueOf(position + 1));
        // Today's cell follows the server's availability rather than the stored flag: blue and
        // closed while claimable, a fixed opaque ARGB color and opened once claimed.
        if (day == position + 1) {
            if (rewardAvailable) {
                textView.setTextColor(activity.getResources().getColor(R.color.blue));
                textView.setRotation(0);
                showAsClosed(textView, background);
            } else {
                textView.setTextColor(0xFFFFFF00);
                showAsOpened(textView, background);
            }
        } else {
            // Recycled cells may still carry the tilt from showAsOpened, so it is reset before the
            // stored flag decides the look.
            textView.setRotation(0);
            boolean closed = days.get(position);
            if (closed) {
                showAsClosed(textView, background);
            } else {
                showAsOpened(textView, background);
            }
            // Days before today get the white_ea color and later days plain white; with day 0
            // every cell counts as later.
            if (position < day) {
                textView.setTextColor(activity.getResources().getColor(R.color.white_ea));
            } else {
                textView.setTextColor(activity.getResources().getColor(R.color.white));
            }
        }
        return view;
    }

    private void showAsClosed(TextView textView, View background) {
        background.setBackgroundResource(R.drawable.advent_closed);
        textView.setTranslationY(0);
    }

    private void showAsOpened(TextView textView, View background) {
        background.setBackgroundResource(R.drawable.advent_opened);

        textView.setRotation(-12);
        int height = (int) activity.getResources().getDimension(R.dimen.countdown_text_size);
        // Shifts the number down by a ninth of the text size dimension in pixels, with integer
        // division, so 36 px gives 4 px.
        textView.setTranslationY(height / 9);
    }

    public void setRewardAvailableFalse() {
        rewardAvailable = false;
    }
}
