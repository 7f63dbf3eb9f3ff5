/*
 * Wires the penalties plurals resource to the target count through the CountedMission constructor.
 */
package com.solvenix.dogefut19.missions.missions;

import com.solvenix.dogefut19.R;

/**
 * Counts finished penalty games.
 */
public class PlayPenaltiesMission extends CountedMission {

    public PlayPenaltiesMission(int count) {
        super(count, R.plurals.mission_play_penalties);
    }
}
