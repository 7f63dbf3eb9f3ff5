package com.solvenix.dogefut19.missions.missions;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.app.MainActivity;
import com.solvenix.dogefut19.missions.MissionRequirement;

/**
 * Counts opened cases of packs.
 */
public class OpenCaseMission implements MissionRequirement {

    private int count;

    public OpenCaseMission(int count) {
        this.count = count;
    }

    @Override
    public String getRequirementText(MainActivity context) {
        return context.getResources().getQuantityString(R.plurals.mission_open_cases, count, count);
    }

    @Override
    public int getCount() {
        return count;
    }
}
