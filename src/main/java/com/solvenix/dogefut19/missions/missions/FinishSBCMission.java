package com.solvenix.dogefut19.missions.missions;

import com.solvenix.dogefut19.R;

/**
 * Counts completed squad building challenges that are not reusable.
 */
public class FinishSBCMission extends CountedMission {

    public FinishSBCMission(int count) {
        super(count, R.plurals.mission_finish_sbcs);
    }
}
