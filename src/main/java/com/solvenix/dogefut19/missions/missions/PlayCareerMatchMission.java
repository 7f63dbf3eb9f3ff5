package com.solvenix.dogefut19.missions.missions;

import com.solvenix.dogefut19.R;

/**
 * Counts played career matches, draws and losses included.
 */
public class PlayCareerMatchMission extends CountedMission {

    public PlayCareerMatchMission(int count) {
        super(count, R.plurals.mission_play_career_matches);
    }
}
