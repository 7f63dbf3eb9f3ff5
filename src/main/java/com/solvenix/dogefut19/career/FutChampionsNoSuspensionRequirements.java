/*
 * SBC requirement that passes only if no starting-eleven player is marked as suspended in the
 * division 0 stats, the division CareerService uses for FUT Champions matches.
 */
package com.solvenix.dogefut19.career;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.app.MainActivity;
import com.solvenix.dogefut19.sbc.SBCRequirement;
import com.solvenix.dogefut19.squadbuilder.SquadBuilder;

import java.util.List;

public class FutChampionsNoSuspensionRequirements implements SBCRequirement {
    @Override
    public String getRequirementText(SquadBuilder squadBuilder, MainActivity mainActivity) {
        return mainActivity.getString(R.string.req_no_suspension);
    }

    @Override
    public boolean isFulfilled(SquadBuilder squadBuilder, MainActivity mainActivity) {
        CareerDao careerDao = new CareerDao(mainActivity);
        List<CareerSquadPlayer> players = careerDao.getStatsForDivision(0);
        // The first 11 entries are the starters, so the bench is not checked. subList throws if
        // the squad has fewer than 11 entries.
        List<Integer> inventoryIds = squadBuilder.getInventoryIds().subList(0, 11);

        for(CareerSquadPlayer playerStats : players) {
            if(inventoryIds.contains(playerStats.inventoryId)) {
                // Only the exact values 2 yellows or 1 red fail. For example, 1 yellow with red 0
                // passes, and starters without a stats row also pass.
                if(playerStats.yellows == 2 || playerStats.red == 1) {
                    return false;
                }
            }
        }
        return true;
    }
}
