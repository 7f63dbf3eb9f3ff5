/*
 * Gives CountedMission the win-career plurals, so the text shows how many titles are needed.
 */
package com.solvenix.dogefut19.missions.missions;

import com.solvenix.dogefut19.R;

/**
 * Counts titles won in division 1.
 */
public class WinCareerMission extends CountedMission {

    public WinCareerMission(int count) {
        super(count, R.plurals.mission_win_career);
    }
}
