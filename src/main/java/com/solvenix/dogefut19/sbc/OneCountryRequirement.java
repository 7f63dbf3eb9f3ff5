/*
 * Requires all 11 squad slots to be filled with cards that share one nation id. The requirement
 * text comes from a string resource.
 */
package com.solvenix.dogefut19.sbc;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.app.MainActivity;
import com.solvenix.dogefut19.squadbuilder.SBCard;
import com.solvenix.dogefut19.squadbuilder.SquadBuilder;

import java.util.HashSet;
import java.util.Set;

public class OneCountryRequirement implements SBCRequirement {


    @Override
    public String getRequirementText(SquadBuilder squadBuilder, MainActivity mainActivity) {
        return mainActivity.getString(R.string.req_one_country);
    }


    @Override
    public boolean isFulfilled(SquadBuilder squadBuilder, MainActivity mainActivity) {
        Set<Integer> nationIds = new HashSet<Integer>();
        for (int i = 0; i < 11; i++) {
            SBCard card = squadBuilder.getCardAt(i);
            // Any empty slot fails the check at once, before nation ids are compared.
            if (card == null) {
                return false;
            }
            nationIds.add(card.getNationId());
        }
        // The set keeps each distinct nation id once, so a size of 1 means all eleven cards
        // matched.
        return nationIds.size() == 1;
    }



}
