/*
 * Feeds the win-penalties plurals to CountedMission, which fills in the number of wins needed.
 */
package com.solvenix.dogefut19.missions.missions;

import com.solvenix.dogefut19.R;

/**
 * Counts won offline penalty games.
 */
public class WinPenaltiesMission extends CountedMission {

    public WinPenaltiesMission(int count) {
        super(count, R.plurals.mission_win_penalties);
    }
}
