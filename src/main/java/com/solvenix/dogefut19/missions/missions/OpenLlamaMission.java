/*
 * Passes the target count and the open-llamas plurals to CountedMission, which puts the count into
 * the text.
 */
package com.solvenix.dogefut19.missions.missions;

import com.solvenix.dogefut19.R;

/**
 * Counts opened llama packs.
 */
public class OpenLlamaMission extends CountedMission {

    public OpenLlamaMission(int count) {
        super(count, R.plurals.mission_open_llamas);
    }
}
