/*
 * Checks that at least tots of the eleven squad slots hold TOTS cards in bronze, silver or gold,
 * and formats tots into the requirement text.
 */
package com.solvenix.dogefut19.sbc;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.app.MainActivity;
import com.solvenix.dogefut19.game.CardType;
import com.solvenix.dogefut19.squadbuilder.SBCard;
import com.solvenix.dogefut19.squadbuilder.SquadBuilder;

public class MinTotsRequirement implements SBCRequirement {

    private int tots;

    public MinTotsRequirement(int tots) {
        this.tots = tots;
    }

    @Override
    public String getRequirementText(SquadBuilder squadBuilder, MainActivity mainActivity) {
        return mainActivity.getString(R.string.req_min_tots, tots);
    }

    @Override
    public boolean isFulfilled(SquadBuilder squadBuilder, MainActivity mainActivity) {
        boolean ret = false;
        int totsCount = 0;
        for (int i = 0; i<11; i++) {
            SBCard card = squadBuilder.getCardAt(i);
            // All three colours count alike, and empty slots are skipped.
            if(card != null && (card.getCardType() ==  CardType.TOTS_BRONZE || card.getCardType() ==  CardType.TOTS_SILVER || card.getCardType() ==  CardType.TOTS_GOLD )) {
                totsCount++;
            }
        }
        // One TOTS bronze and two TOTS golds give 3, which meets tots of 3 but not 4.
        if(totsCount >= tots) {
            ret = true;
        }
        return ret;
    }
}
