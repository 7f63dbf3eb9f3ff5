package com.solvenix.dogefut19.missions.missions;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.app.MainActivity;
import com.solvenix.dogefut19.missions.MissionRequirement;

/**
 * Counts drafts won in all four matches.
 */
public class WinDraftManyMission implements MissionRequirement {

    private int count;

    public WinDraftManyMission(int count) {
        this.count = count;
    }

    @Override
    public String getRequirementText(MainActivity context) {
        return context.getResources().getQuantityString(R.plurals.mission_win_drafts, count, count);
    }

    @Override
    public int getCount() {
        return count;
    }
}
