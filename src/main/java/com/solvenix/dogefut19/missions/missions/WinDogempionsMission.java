package com.solvenix.dogefut19.missions.missions;

import com.solvenix.dogefut19.R;

/**
 * Counts world cups won as champion.
 */
public class WinDogempionsMission extends CountedMission {

    public WinDogempionsMission(int count) {
        super(count, R.plurals.mission_win_dogempions);
    }
}
