/*
 * Checks that at least reds of the eleven squad slots hold HERO cards, and formats reds into the
 * requirement text.
 */
package com.solvenix.dogefut19.sbc;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.app.MainActivity;
import com.solvenix.dogefut19.game.CardType;
import com.solvenix.dogefut19.squadbuilder.SBCard;
import com.solvenix.dogefut19.squadbuilder.SquadBuilder;

public class MinHeroRequirement implements SBCRequirement {

    private int reds;

    public MinHeroRequirement(int reds) {
        this.reds = reds;
    }

    @Override
    public String getRequirementText(SquadBuilder squadBuilder, MainActivity mainActivity) {
        return mainActivity.getString(R.string.req_min_hero, reds);
    }

    @Override
    public boolean isFulfilled(SquadBuilder squadBuilder, MainActivity mainActivity) {
        boolean ret = false;
        int redCount = 0;
        for (int i = 0; i<11; i++) {
            SBCard card = squadBuilder.getCardAt(i);
            // Only the single HERO type counts, and empty slots are skipped.
            if(card != null && card.getCardType() ==  CardType.HERO) {
                redCount++;
            }
        }
        // A threshold of 1 passes as soon as one hero sits in any of the eleven slots.
        if(redCount >= reds) {
            ret = true;
        }
        return ret;
    }

}
