package com.solvenix.dogefut19.missions.missions;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.app.MainActivity;
import com.solvenix.dogefut19.missions.MissionRequirement;

/**
 * Counts finished penalty games.
 */
public class PlayPenaltiesMission implements MissionRequirement {

    private int count;

    public PlayPenaltiesMission(int count) {
        this.count = count;
    }

    @Override
    public String getRequirementText(MainActivity context) {
        return context.getResources().getQuantityString(R.plurals.mission_play_penalties, count, count);
    }

    @Override
    public int getCount() {
        return count;
    }
}
