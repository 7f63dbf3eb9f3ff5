package com.solvenix.dogefut19.missions.missions;

import com.solvenix.dogefut19.R;

/**
 * Counts 2048 tiles reached in finished 2048 games.
 */
public class Win2048Mission extends CountedMission {

    public Win2048Mission(int count) {
        super(count, R.plurals.mission_win_2048);
    }
}
