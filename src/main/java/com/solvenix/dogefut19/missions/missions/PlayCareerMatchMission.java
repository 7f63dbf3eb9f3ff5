package com.solvenix.dogefut19.missions.missions;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.app.MainActivity;
import com.solvenix.dogefut19.missions.MissionRequirement;

/**
 * Counts played career matches, draws and losses included.
 */
public class PlayCareerMatchMission implements MissionRequirement {

    private int count;

    public PlayCareerMatchMission(int count) {
        this.count = count;
    }

    @Override
    public String getRequirementText(MainActivity context) {
        return context.getResources().getQuantityString(R.plurals.mission_play_career_matches, count, count);
    }

    @Override
    public int getCount() {
        return count;
    }
}
