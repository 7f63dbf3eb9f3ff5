package com.solvenix.dogefut19.missions.missions;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.app.MainActivity;
import com.solvenix.dogefut19.missions.MissionRequirement;

/**
 * One draft finished with rating plus chemistry of 193 or more.
 */
public class Make193DraftMission implements MissionRequirement {

    @Override
    public String getRequirementText(MainActivity context) {
        return context.getString(R.string.mission_make_193_draft);
    }

    @Override
    public int getCount() {
        return 1;
    }
}
