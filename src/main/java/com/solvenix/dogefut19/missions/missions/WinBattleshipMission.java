/*
 * Uses the win-battleship plurals, formatted by CountedMission with the number of wins required.
 */
package com.solvenix.dogefut19.missions.missions;

import com.solvenix.dogefut19.R;

/**
 * Counts won battleship games.
 */
public class WinBattleshipMission extends CountedMission {

    public WinBattleshipMission(int count) {
        super(count, R.plurals.mission_win_battleship);
    }
}
