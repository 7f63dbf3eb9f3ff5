/*
 * Shows the tournament's scorers in a ListView, ranked by list order. onCreateView inflates the
 * layout and keeps the inflater and the MainActivity. onViewCreated reads the scorer list once
 * from the activity's worldCupManager and gives it to StrikersAdapter. The adapter builds each row
 * from that list and from those two fields, so it only works after onCreateView has run. An empty
 * list only makes a hint visible, and onDetach unbinds the layout's drawables before detaching.
 */
package com.solvenix.dogefut19.ucl;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.app.MainActivity;
import com.solvenix.dogefut19.utils.ActivityUtils;

import java.util.List;

/**
 * The tournament's scorers, most goals first, with their nation's flag. Players of the player's
 * own nation are shown in bold.
 */
public class BestStrikerFragment extends Fragment {

    /**
     * Kept so onDetach can unbind the drawables of the inflated layout.
     */
    private ViewGroup mainView;
    private MainActivity mainActivity;
    private LayoutInflater inflater;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.inflater = inflater;
        mainView = (ViewGroup) inflater.inflate(R.layout.wc_best_striker_layout, container, false);
        // The cast throws unless the host is MainActivity; both this fragment and its adapter read
        // worldCupManager through it.
        mainActivity = (MainActivity) getActivity();
        return mainView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        List<StrikerGoals> strikers = mainActivity.worldCupManager.getBestStrikers();
        // The hint is only made visible, never hidden again; this holds because the adapter's list
        // is not replaced afterwards.
        if (strikers.isEmpty()) {
            view.findViewById(R.id.no_strikers_info).setVisibility(View.VISIBLE);
        }
        ListView listView = view.findViewById(R.id.strikers_list);
        listView.setAdapter(new StrikersAdapter(strikers));
    }

    @Override
    public void onDetach() {
        ActivityUtils.unbindDrawablesOnStop(mainView);
        super.onDetach();
    }

    /**
     * Inner rather than static so rows can use the fragment's inflater and mainActivity; rows are
     * recycled through convertView.
     */
    private class StrikersAdapter extends BaseAdapter {
        private List<StrikerGoals> strikers;

        StrikersAdapter(List<StrikerGoals> strikers) {
            this.strikers = strikers;
        }

        @Override
        public int getCount() {
            return strikers.size();
        }

        @Override
        public Object getItem(int position) {
            return strikers.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewGroup row;
            // A recycled row keeps the previous striker's values, so getView overwrites every
            // field below.
            if (convertView == null) {
                row = (ViewGroup) inflater.inflate(R.layout.wc_best_striker_row, parent, false);
            } else {
                row = (ViewGroup) convertView;
            }
            StrikerGoals striker = strikers.get(position);
            WorldCupManager wcManager = mainActivity.worldCupManager;

            TextView placeView = row.findViewById(R.id.place);
            // The place is the position plus one, so rank comes only from list order: two strikers
            // level on goals still get different places, such as 2 and 3.
            placeView.setText(String.valueOf(position + 1));
            // The card's club is its national team, the nation it scores for.
            row.findViewById(R.id.flag).setBackgroundDrawable(wcManager.getFlagOf(striker.card.clubId));
            TextView nameView = row.findViewById(R.id.name);
            nameView.setText(striker.card.name);
            // Set in both cases, so a recycled row that was bold goes back to normal.
            nameView.setTypeface(null, wcManager.isMyNation(striker.card.clubId) ? Typeface.BOLD : Typeface.NORMAL);
            TextView goalsView = row.findViewById(R.id.count);
            goalsView.setText(String.valueOf(striker.goals));

            return row;
        }
    }
}
