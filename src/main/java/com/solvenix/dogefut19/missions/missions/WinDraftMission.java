/*
 * A fixed one-time goal. The text is a plain string with no count, and getCount reports 1, so a
 * single won draft completes it.
 */
package com.solvenix.dogefut19.missions.missions;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.app.MainActivity;
import com.solvenix.dogefut19.missions.MissionRequirement;

/**
 * One draft won in all four matches.
 */
public class WinDraftMission implements MissionRequirement {

    @Override
    public String getRequirementText(MainActivity context) {
        return context.getString(R.string.mission_win_draft);
    }

    @Override
    public int getCount() {
        return 1;
    }
}
