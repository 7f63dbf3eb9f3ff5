package com.solvenix.dogefut19.missions.missions;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.app.MainActivity;
import com.solvenix.dogefut19.missions.MissionRequirement;

/**
 * Counts won battleship games.
 */
public class WinBattleshipMission implements MissionRequirement {

    private int count;

    public WinBattleshipMission(int count) {
        this.count = count;
    }

    @Override
    public String getRequirementText(MainActivity context) {
        return context.getResources().getQuantityString(R.plurals.mission_win_battleship, count, count);
    }

    @Override
    public int getCount() {
        return count;
    }
}
