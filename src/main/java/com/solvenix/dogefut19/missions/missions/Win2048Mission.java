package com.solvenix.dogefut19.missions.missions;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.app.MainActivity;
import com.solvenix.dogefut19.missions.MissionRequirement;

/**
 * Counts 2048 tiles reached in finished 2048 games.
 */
public class Win2048Mission implements MissionRequirement {

    private int count;

    public Win2048Mission(int count) {
        this.count = count;
    }

    @Override
    public String getRequirementText(MainActivity context) {
        return context.getResources().getQuantityString(R.plurals.mission_win_2048, count, count);
    }

    @Override
    public int getCount() {
        return count;
    }
}
