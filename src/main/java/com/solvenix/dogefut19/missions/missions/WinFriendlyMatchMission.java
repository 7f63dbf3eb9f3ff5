/*
 * Passes the friendly-wins plurals and target count to CountedMission, which formats the text with
 * that count.
 */
package com.solvenix.dogefut19.missions.missions;

import com.solvenix.dogefut19.R;

/**
 * Counts won friendly matches.
 */
public class WinFriendlyMatchMission extends CountedMission {

    public WinFriendlyMatchMission(int count) {
        super(count, R.plurals.mission_win_friendly_matches);
    }
}
