package com.solvenix.dogefut19.missions.missions;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.app.MainActivity;
import com.solvenix.dogefut19.missions.MissionRequirement;

/**
 * Counts world cups won as champion.
 */
public class WinDogempionsMission implements MissionRequirement {

    private int count;

    public WinDogempionsMission(int count) {
        this.count = count;
    }

    @Override
    public String getRequirementText(MainActivity context) {
        return context.getResources().getQuantityString(R.plurals.mission_win_dogempions, count, count);
    }

    @Override
    public int getCount() {
        return count;
    }
}
