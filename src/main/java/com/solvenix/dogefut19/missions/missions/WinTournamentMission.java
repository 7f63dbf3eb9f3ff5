package com.solvenix.dogefut19.missions.missions;

import com.solvenix.dogefut19.R;

/**
 * Counts tournaments won in the final round.
 */
public class WinTournamentMission extends CountedMission {

    public WinTournamentMission(int count) {
        super(count, R.plurals.mission_win_tournaments);
    }
}
