/*
 * SBC requirement that passes only if no starting-eleven player is injured in the stats of the
 * division currently stored in the state service. This makes it the division-aware counterpart of
 * the FUT Champions check.
 */
package com.solvenix.dogefut19.career;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.app.MainActivity;
import com.solvenix.dogefut19.sbc.SBCRequirement;
import com.solvenix.dogefut19.squadbuilder.SquadBuilder;

import java.util.List;

public class HealthyRequirements implements SBCRequirement {
    @Override
    public String getRequirementText(SquadBuilder squadBuilder, MainActivity mainActivity) {
        return mainActivity.getString(R.string.req_healthy);
    }

    @Override
    public boolean isFulfilled(SquadBuilder squadBuilder, MainActivity mainActivity) {
        CareerDao careerDao = new CareerDao(mainActivity);
        // The division is read on every check, so changing divisions changes which stats rows are
        // tested.
        int currentDiv = mainActivity.getStateService().getDivision();
        List<CareerSquadPlayer> players = careerDao.getStatsForDivision(currentDiv);
        // The first 11 entries are the starters. subList throws if the squad has fewer than 11
        // entries.
        List<Integer> inventoryIds = squadBuilder.getInventoryIds().subList(0, 11);

        for(CareerSquadPlayer playerStats : players) {
            if(inventoryIds.contains(playerStats.inventoryId)) {
                // Any positive injury value fails. A starter with no row for this division counts
                // as healthy.
                if(playerStats.injury > 0) {
                    return false;
                }
            }
        }
        return true;
    }
}
