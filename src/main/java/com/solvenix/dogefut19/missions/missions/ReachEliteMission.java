package com.solvenix.dogefut19.missions.missions;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.app.MainActivity;
import com.solvenix.dogefut19.missions.MissionRequirement;

/**
 * Counts champions weekends finished with 23 or more wins.
 */
public class ReachEliteMission implements MissionRequirement {

    private int count;

    public ReachEliteMission(int count) {
        this.count = count;
    }

    @Override
    public String getRequirementText(MainActivity context) {
        return context.getResources().getQuantityString(R.plurals.mission_reach_elite, count, count);
    }

    @Override
    public int getCount() {
        return count;
    }
}
