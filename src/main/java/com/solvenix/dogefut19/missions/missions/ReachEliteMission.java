package com.solvenix.dogefut19.missions.missions;

import com.solvenix.dogefut19.R;

/**
 * Counts champions weekends finished with 23 or more wins.
 */
public class ReachEliteMission extends CountedMission {

    public ReachEliteMission(int count) {
        super(count, R.plurals.mission_reach_elite);
    }
}
