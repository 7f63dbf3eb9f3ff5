package com.solvenix.dogefut19.missions.missions;

import com.solvenix.dogefut19.app.MainActivity;
import com.solvenix.dogefut19.missions.MissionRequirement;

/**
 * A goal of count events, worded by a plurals resource that takes the count. Never pass this class
 * to MissionManager: it is assignable from every counted mission, so it would match the first one.
 */
public abstract class CountedMission implements MissionRequirement {

    private final int count;
    private final int pluralsId;

    protected CountedMission(int count, int pluralsId) {
        this.count = count;
        this.pluralsId = pluralsId;
    }

    @Override
    public String getRequirementText(MainActivity context) {
        return context.getResources().getQuantityString(pluralsId, count, count);
    }

    @Override
    public int getCount() {
        return count;
    }
}
