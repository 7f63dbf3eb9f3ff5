/*
 * Checks that at least a given number of the eleven squad slots hold silver cards, rare or
 * non-rare, and formats that number into the requirement text.
 */
package com.solvenix.dogefut19.sbc;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.app.MainActivity;
import com.solvenix.dogefut19.game.CardType;
import com.solvenix.dogefut19.squadbuilder.SBCard;
import com.solvenix.dogefut19.squadbuilder.SquadBuilder;

public class MinSilverRequirement implements SBCRequirement {

    private int totw;

    public MinSilverRequirement(int totw) {
        this.totw = totw;
    }

    @Override
    public String getRequirementText(SquadBuilder squadBuilder, MainActivity mainActivity) {
        return mainActivity.getString(R.string.req_min_silver_players, totw);
    }

    @Override
    public boolean isFulfilled(SquadBuilder squadBuilder, MainActivity mainActivity) {
        boolean ret = false;
        int totwCount = 0;
        for (int i = 0; i<11; i++) {
            SBCard card = squadBuilder.getCardAt(i);
            // Only the two plain silver types count; RED_SILVER, TOTW_SILVER and TOTS_SILVER add
            // nothing here.
            if(card != null && (card.getCardType() ==  CardType.NONRARE_SILVER || card.getCardType() ==  CardType.RARE_SILVER)) {
                totwCount++;
            }
        }
        // Six such cards meet a threshold of 6, and empty slots count as nothing.
        if(totwCount >= totw) {
            ret = true;
        }
        return ret;
    }
}
