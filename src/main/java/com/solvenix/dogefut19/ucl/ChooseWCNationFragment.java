/*
 * Shows the world cup nations in a grid and starts a tournament for the tapped one. onCreateView
 * inflates the layout and keeps the inflater and MainActivity. onViewCreated gets the nation ids
 * from a ScorerFinderImpl built on the card dao and the activity's rand, and gives them to
 * NationAdapter for the cells. On a tap it passes the id at that position and the single-player
 * radio state to the parent WorldCupFragment's chooseNation. One list backs both the adapter and
 * the click handler, so a cell's position maps to the nation drawn in it.
 */
package com.solvenix.dogefut19.ucl;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.app.MainActivity;
import com.solvenix.dogefut19.game.ClubDao;
import com.solvenix.dogefut19.utils.ActivityUtils;

import java.util.List;

/**
 * Nation choice: a grid of the world cup nations and a choice between playing the computer and
 * playing online. Tapping a nation starts a new tournament for it.
 */
public class ChooseWCNationFragment extends Fragment {

    private MainActivity mainActivity;
    private ViewGroup mainView;
    /**
     * Kept for NationAdapter, which inflates cells later, after onCreateView has returned.
     */
    private LayoutInflater inflater;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.inflater = inflater;
        mainView = (ViewGroup) inflater.inflate(R.layout.wc_choose_nation_layout, container, false);
        mainActivity = (MainActivity) getActivity();
        return mainView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final RadioButton singlePlayerButton = view.findViewById(R.id.wc_single_player);
        // Final so the click listener can capture it; grid positions index into this same list.
        final List<Integer> nationIds = new ScorerFinderImpl(mainActivity.getAppManager().getCardDao(),
                mainActivity.rand).getNationIds();

        GridView gridView = view.findViewById(R.id.gridview);
        gridView.setAdapter(new NationAdapter(nationIds));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // This screen lives in WorldCupFragment's child fragment manager.
                WorldCupFragment worldCupFragment = (WorldCupFragment) getParentFragment();
                // isChecked is read at tap time, so a radio choice changed after the grid appeared
                // is the one passed on.
                worldCupFragment.chooseNation(nationIds.get(position), singlePlayerButton.isChecked(), null, null);
            }
        });
    }

    @Override
    public void onDetach() {
        ActivityUtils.unbindDrawablesOnStop(mainView);
        super.onDetach();
    }

    /**
     * One cell per nation: its flag (the national team's badge) and its name.
     */
    private class NationAdapter extends BaseAdapter {
        private List<Integer> nationIds;
        /**
         * Field initializers run when onViewCreated constructs the adapter, after onCreateView has
         * set mainActivity, which both of them read.
         */
        private ActivityUtils activityUtils = new ActivityUtils(mainActivity);
        private ClubDao clubDao = mainActivity.getAppManager().getClubDao();

        NationAdapter(List<Integer> nationIds) {
            this.nationIds = nationIds;
        }

        @Override
        public int getCount() {
            return nationIds.size();
        }

        @Override
        public Object getItem(int position) {
            return nationIds.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewGroup itemView;
            // A recycled cell is reused; flag and name are both overwritten below, so nothing from
            // the old nation remains.
            if (convertView == null) {
                itemView = (ViewGroup) inflater.inflate(R.layout.grid_view_choose_flag_elem, parent, false);
            } else {
                itemView = (ViewGroup) convertView;
            }
            int nationId = nationIds.get(position);

            ImageView flagView = itemView.findViewById(R.id.flag);
            flagView.setImageDrawable(activityUtils.getPngBadge(nationId));
            TextView nameView = itemView.findViewById(R.id.country);
            // The name comes from a dao lookup on every getView call, so scrolling repeats it;
            // shortName is the label shown.
            nameView.setText(clubDao.findById(nationId).shortName);

            return itemView;
        }
    }
}
