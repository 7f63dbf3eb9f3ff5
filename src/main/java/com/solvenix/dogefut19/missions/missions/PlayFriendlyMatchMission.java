/*
 * Gives CountedMission the friendly-match plurals, worded with the same count the mission reports
 * as its target.
 */
package com.solvenix.dogefut19.missions.missions;

import com.solvenix.dogefut19.R;

/**
 * Counts played friendly matches.
 */
public class PlayFriendlyMatchMission extends CountedMission {

    public PlayFriendlyMatchMission(int count) {
        super(count, R.plurals.mission_play_friendly_matches);
    }
}
