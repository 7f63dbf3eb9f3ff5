/*
 * Pairs a target count with the open-packs plurals, so the text agrees with the number.
 */
package com.solvenix.dogefut19.missions.missions;

import com.solvenix.dogefut19.R;

/**
 * Counts opened packs.
 */
public class OpenPackMission extends CountedMission {

    public OpenPackMission(int count) {
        super(count, R.plurals.mission_open_packs);
    }
}
