/*
 * Builds the World Cup menu, where each panel in world_cup_menu forwards its click to the
 * WorldCupManager held by MainActivity, which asks WorldCupFragment to swap in the matching
 * screen. It also shows the four flags of the player's group and, once the view exists, scales the
 * menu labels to the screen width in dp. The manager must already be on the activity when this
 * view is created, as WorldCupFragment ensures on restore by calling chooseNation before gotoMenu.
 */
package com.solvenix.dogefut19.ucl;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.app.MainActivity;
import com.solvenix.dogefut19.menu.OfflineMenuFragment;
import com.solvenix.dogefut19.utils.ActivityUtils;

import java.util.List;

public class WorldCupMenuFragment extends Fragment {

    private MainActivity mainActivity;
    private View mainView;
    private LayoutInflater inflater;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainActivity = (MainActivity) getActivity();
        this.inflater = inflater;

        mainView = inflater.inflate(R.layout.world_cup_menu, container, false);

        // Each handler reads mainActivity.worldCupManager at click time, so it uses whichever
        // manager is current when tapped.
        mainView.findViewById(R.id.knockout_stage_panel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainActivity.worldCupManager.gotoKnockoutStage();
            }
        });

        mainView.findViewById(R.id.group_stage_panel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainActivity.worldCupManager.gotoGroups();
            }
        });

        // Start over just opens nation choice; it does not touch saved scores itself.
        mainView.findViewById(R.id.start_over_panel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainActivity.worldCupManager.gotoChooseNation();
            }
        });

        mainView.findViewById(R.id.best_striker_panel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainActivity.worldCupManager.gotoBestStriker();
            }
        });

        mainView.findViewById(R.id.summary_panel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainActivity.worldCupManager.gotoSummary();
            }
        });

        mainView.findViewById(R.id.gablota_panel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainActivity.worldCupManager.gotoGablota();
            }
        });

        // The player's group is expected to hold at least four teams, shown in the group's own
        // list order in menu_flag1 through menu_flag4; a shorter list makes get throw
        // IndexOutOfBoundsException.
        int pos = mainActivity.worldCupManager.getMyGroupNum();
        Group group = mainActivity.worldCupManager.getGroup(pos);
        List<Team> teamList = group.getTeams();
        ImageView imageView = (ImageView) mainView.findViewById(R.id.menu_flag1);
        imageView.setImageDrawable(mainActivity.worldCupManager.getFlagOf(teamList.get(0).nationId));

        imageView = (ImageView) mainView.findViewById(R.id.menu_flag2);
        imageView.setImageDrawable(mainActivity.worldCupManager.getFlagOf(teamList.get(1).nationId));

        imageView = (ImageView) mainView.findViewById(R.id.menu_flag3);
        imageView.setImageDrawable(mainActivity.worldCupManager.getFlagOf(teamList.get(2).nationId));

        imageView = (ImageView) mainView.findViewById(R.id.menu_flag4);
        imageView.setImageDrawable(mainActivity.worldCupManager.getFlagOf(teamList.get(3).nationId));

        return mainView;
    }


    /**
     * Scaling runs once inflation has finished, so all six label views exist; each is resized by
     * OfflineMenuFragment.scaleNoLength against the same width in dp.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ActivityUtils activityUtils = new ActivityUtils(mainActivity);
        int w = activityUtils.getWidthInDp();
        OfflineMenuFragment.scaleNoLength((TextView) view.findViewById(R.id.group_stage_text_view), w);
        OfflineMenuFragment.scaleNoLength((TextView) view.findViewById(R.id.menu_knockout_text_view), w);
        OfflineMenuFragment.scaleNoLength((TextView) view.findViewById(R.id.best_striker_text_view), w);
        OfflineMenuFragment.scaleNoLength((TextView) view.findViewById(R.id.menu_seasons_text_view), w);
        OfflineMenuFragment.scaleNoLength((TextView) view.findViewById(R.id.gablota_text_view), w);
        OfflineMenuFragment.scaleNoLength((TextView) view.findViewById(R.id.teams_text_view), w);
    }

    @Override
    public void onDetach() {
        // Drawables in the menu view tree are released through ActivityUtils before the fragment
        // detaches.
        ActivityUtils.unbindDrawablesOnStop(mainView);
        super.onDetach();
    }
}
