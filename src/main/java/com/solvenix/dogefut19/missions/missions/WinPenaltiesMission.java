package com.solvenix.dogefut19.missions.missions;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.app.MainActivity;
import com.solvenix.dogefut19.missions.MissionRequirement;

/**
 * Counts won offline penalty games.
 */
public class WinPenaltiesMission implements MissionRequirement {

    private int count;

    public WinPenaltiesMission(int count) {
        this.count = count;
    }

    @Override
    public String getRequirementText(MainActivity context) {
        return context.getResources().getQuantityString(R.plurals.mission_win_penalties, count, count);
    }

    @Override
    public int getCount() {
        return count;
    }
}
