package com.solvenix.dogefut19.missions.missions;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.app.MainActivity;
import com.solvenix.dogefut19.missions.MissionRequirement;

/**
 * Counts opened packs.
 */
public class OpenPackMission implements MissionRequirement {

    private int count;

    public OpenPackMission(int count) {
        this.count = count;
    }

    @Override
    public String getRequirementText(MainActivity context) {
        return context.getResources().getQuantityString(R.plurals.mission_open_packs, count, count);
    }

    @Override
    public int getCount() {
        return count;
    }
}
