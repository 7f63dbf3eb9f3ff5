package com.solvenix.dogefut19.missions.missions;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.app.MainActivity;
import com.solvenix.dogefut19.missions.MissionRequirement;

/**
 * Counts titles won in division 1.
 */
public class WinCareerMission implements MissionRequirement {

    private int count;

    public WinCareerMission(int count) {
        this.count = count;
    }

    @Override
    public String getRequirementText(MainActivity context) {
        return context.getResources().getQuantityString(R.plurals.mission_win_career, count, count);
    }

    @Override
    public int getCount() {
        return count;
    }
}
