/*
 * Checks that at least reds of the eleven squad slots hold red cards, gold or silver, and formats
 * reds into the requirement text.
 */
package com.solvenix.dogefut19.sbc;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.app.MainActivity;
import com.solvenix.dogefut19.game.CardType;
import com.solvenix.dogefut19.squadbuilder.SBCard;
import com.solvenix.dogefut19.squadbuilder.SquadBuilder;

public class MinRedRequirement implements SBCRequirement {

    private int reds;

    public MinRedRequirement(int reds) {
        this.reds = reds;
    }

    @Override
    public String getRequirementText(SquadBuilder squadBuilder, MainActivity mainActivity) {
        return mainActivity.getString(R.string.req_min_red, reds);
    }

    @Override
    public boolean isFulfilled(SquadBuilder squadBuilder, MainActivity mainActivity) {
        boolean ret = false;
        int redCount = 0;
        for (int i = 0; i<11; i++) {
            SBCard card = squadBuilder.getCardAt(i);
            // RED_GOLD cards count here and also count as gold in MinGoldRequirement; empty slots
            // are skipped.
            if(card != null && (card.getCardType() ==  CardType.RED_GOLD || card.getCardType() ==  CardType.RED_SILVER)) {
                redCount++;
            }
        }
        // One red gold and one red silver give 2, which meets reds of 2.
        if(redCount >= reds) {
            ret = true;
        }
        return ret;
    }

}
