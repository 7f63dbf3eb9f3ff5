/*
 * Binds the win-career-matches plurals to the target count that CountedMission reports.
 */
package com.solvenix.dogefut19.missions.missions;

import com.solvenix.dogefut19.R;

/**
 * Counts won career matches.
 */
public class WinCareerMatchMission extends CountedMission {

    public WinCareerMatchMission(int count) {
        super(count, R.plurals.mission_win_career_matches);
    }
}
