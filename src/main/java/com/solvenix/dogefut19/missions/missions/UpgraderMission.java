package com.solvenix.dogefut19.missions.missions;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.app.MainActivity;
import com.solvenix.dogefut19.missions.MissionRequirement;

/**
 * Counts successful card upgrades.
 */
public class UpgraderMission implements MissionRequirement {

    private int count;

    public UpgraderMission(int count) {
        this.count = count;
    }

    @Override
    public String getRequirementText(MainActivity context) {
        return context.getResources().getQuantityString(R.plurals.mission_upgrade_cards, count, count);
    }

    @Override
    public int getCount() {
        return count;
    }
}
