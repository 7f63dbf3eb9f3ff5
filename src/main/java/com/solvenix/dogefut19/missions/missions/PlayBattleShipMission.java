/*
 * Hands CountedMission the target count and the battleship plurals; that count also picks the
 * plural form.
 */
package com.solvenix.dogefut19.missions.missions;

import com.solvenix.dogefut19.R;

/**
 * Counts finished battleship games.
 */
public class PlayBattleShipMission extends CountedMission {

    public PlayBattleShipMission(int count) {
        super(count, R.plurals.mission_play_battleship);
    }
}
