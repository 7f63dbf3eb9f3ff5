/*
 * SBC requirement that passes only if no starting-eleven player has an injury in the division 0
 * stats. Division 0 is the division CareerService uses for FUT Champions matches.
 */
package com.solvenix.dogefut19.career;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.app.MainActivity;
import com.solvenix.dogefut19.sbc.SBCRequirement;
import com.solvenix.dogefut19.squadbuilder.SquadBuilder;

import java.util.List;

public class FutChampionsHealthyRequirements implements SBCRequirement {
    @Override
    public String getRequirementText(SquadBuilder squadBuilder, MainActivity mainActivity) {
        return mainActivity.getString(R.string.req_healthy);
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
                // Any positive injury value fails, for example 1. A starter with no stats row
                // counts as healthy.
                if(playerStats.injury > 0) {
                    return false;
                }
            }
        }
        return true;
    }
}
