package com.solvenix.dogefut19.missions.missions;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.app.MainActivity;
import com.solvenix.dogefut19.missions.MissionRequirement;

/**
 * Counts completed squad building challenges that are not reusable.
 */
public class FinishSBCMission implements MissionRequirement {

    private int count;

    public FinishSBCMission(int count) {
        this.count = count;
    }

    @Override
    public String getRequirementText(MainActivity context) {
        return context.getResources().getQuantityString(R.plurals.mission_finish_sbcs, count, count);
    }

    @Override
    public int getCount() {
        return count;
    }
}
