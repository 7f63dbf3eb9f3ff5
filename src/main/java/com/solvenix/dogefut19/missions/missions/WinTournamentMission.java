package com.solvenix.dogefut19.missions.missions;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.app.MainActivity;
import com.solvenix.dogefut19.missions.MissionRequirement;

/**
 * Counts tournaments won in the final round.
 */
public class WinTournamentMission implements MissionRequirement {

    private int count;

    public WinTournamentMission(int count) {
        this.count = count;
    }

    @Override
    public String getRequirementText(MainActivity context) {
        return context.getResources().getQuantityString(R.plurals.mission_win_tournaments, count, count);
    }

    @Override
    public int getCount() {
        return count;
    }
}
