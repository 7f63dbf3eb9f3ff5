/*
 * Requires all 11 squad slots to be filled with cards from one and the same club. The requirement
 * text comes from a string resource.
 */
package com.solvenix.dogefut19.sbc;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.app.MainActivity;
import com.solvenix.dogefut19.squadbuilder.SBCard;
import com.solvenix.dogefut19.squadbuilder.SquadBuilder;

import java.util.HashSet;
import java.util.Set;

public class OneClubRequirement implements SBCRequirement {

    @Override
    public String getRequirementText(SquadBuilder squadBuilder, MainActivity mainActivity) {
        return mainActivity.getString(R.string.req_one_club);
    }


    @Override
    public boolean isFulfilled(SquadBuilder squadBuilder, MainActivity mainActivity) {
        Set<Integer> clubIds = new HashSet<Integer>();
        for (int i = 0; i < 11; i++) {
            SBCard card = squadBuilder.getCardAt(i);
            // Stops at the first empty slot or at a card whose club id is 112658, so neither of
            // these can ever satisfy the requirement.
            if (card == null || card.getClubId() == 112658) {
                return false;
            }
            clubIds.add(card.getClubId());
        }
        // Duplicate ids collapse in the set. For example, ten cards of club 5 plus one of club 7
        // give a size of 2, which fails.
        return clubIds.size() == 1;
    }



}
