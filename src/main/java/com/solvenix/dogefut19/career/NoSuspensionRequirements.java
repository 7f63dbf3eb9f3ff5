/*
 * SBC requirement that passes only if no starting-eleven player is marked as suspended in the
 * stats of the current division. The division is read from the state service on each check.
 */
package com.solvenix.dogefut19.career;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.app.MainActivity;
import com.solvenix.dogefut19.sbc.SBCRequirement;
import com.solvenix.dogefut19.squadbuilder.SquadBuilder;

import java.util.List;

public class NoSuspensionRequirements implements SBCRequirement {
    @Override
    public String getRequirementText(SquadBuilder squadBuilder, MainActivity mainActivity) {
        return mainActivity.getString(R.string.req_no_suspension);
    }

    @Override
    public boolean isFulfilled(SquadBuilder squadBuilder, MainActivity mainActivity) {
        CareerDao careerDao = new CareerDao(mainActivity);
        int currentDiv = mainActivity.getStateService().getDivision();
        // Rows from other divisions are ignored, so a red card recorded in one division does not
        // block a squad in another.
        List<CareerSquadPlayer> players = careerDao.getStatsForDivision(currentDiv);
        // The first 11 entries are the starters. subList throws if the squad has fewer than 11
        // entries.
        List<Integer> inventoryIds = squadBuilder.getInventoryIds().subList(0, 11);

        for(CareerSquadPlayer playerStats : players) {
            if(inventoryIds.contains(playerStats.inventoryId)) {
                // Only exactly 2 yellows or exactly 1 red fails. For example, yellows 1 with red 0
                // passes.
                if(playerStats.yellows == 2 || playerStats.red == 1) {
                    return false;
                }
            }
        }
        return true;
    }
}
