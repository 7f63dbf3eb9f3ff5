/*
 * Squad-building requirement met when any of the eleven slots holds a card whose card id is 1.
 */
package com.solvenix.dogefut19.sbc;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.app.MainActivity;
import com.solvenix.dogefut19.squadbuilder.SBCard;
import com.solvenix.dogefut19.squadbuilder.SquadBuilder;

public class DEVRequirement implements SBCRequirement {

    @Override
    public String getRequirementText(SquadBuilder squadBuilder, MainActivity mainActivity) {
        return mainActivity.getString(R.string.req_dev);
    }

    @Override
    public boolean isFulfilled(SquadBuilder squadBuilder, MainActivity mainActivity) {
        for (int i = 0; i < 11; i++) {
            SBCard card = squadBuilder.getCardAt(i);
            if (card != null && card.getCardId() == 1) {
                return true;
            }
        }
        // Reached when no slot held card id 1, which includes a fully empty squad.
        return false;
    }
}
