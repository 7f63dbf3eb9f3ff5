/*
 * Sets the open-cases plurals resource as the wording, which CountedMission fills with the target
 * count.
 */
package com.solvenix.dogefut19.missions.missions;

import com.solvenix.dogefut19.R;

/**
 * Counts opened cases of packs.
 */
public class OpenCaseMission extends CountedMission {

    public OpenCaseMission(int count) {
        super(count, R.plurals.mission_open_cases);
    }
}
