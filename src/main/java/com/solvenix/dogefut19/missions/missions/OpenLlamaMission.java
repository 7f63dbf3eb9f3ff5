package com.solvenix.dogefut19.missions.missions;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.app.MainActivity;
import com.solvenix.dogefut19.missions.MissionRequirement;

/**
 * Counts opened llama packs.
 */
public class OpenLlamaMission implements MissionRequirement {

    private int count;

    public OpenLlamaMission(int count) {
        this.count = count;
    }

    @Override
    public String getRequirementText(MainActivity context) {
        return context.getResources().getQuantityString(R.plurals.mission_open_llamas, count, count);
    }

    @Override
    public int getCount() {
        return count;
    }
}
