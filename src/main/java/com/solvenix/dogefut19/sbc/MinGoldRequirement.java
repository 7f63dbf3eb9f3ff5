/*
 * Checks that at least a given number of the eleven squad slots hold gold cards, and formats that
 * number into the requirement text.
 */
package com.solvenix.dogefut19.sbc;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.app.MainActivity;
import com.solvenix.dogefut19.game.CardType;
import com.solvenix.dogefut19.squadbuilder.SBCard;
import com.solvenix.dogefut19.squadbuilder.SquadBuilder;

public class MinGoldRequirement implements SBCRequirement {

    private int totw;

    public MinGoldRequirement(int totw) {
        this.totw = totw;
    }

    @Override
    public String getRequirementText(SquadBuilder squadBuilder, MainActivity mainActivity) {
        return mainActivity.getString(R.string.req_min_gold_players, totw);
    }

    @Override
    public boolean isFulfilled(SquadBuilder squadBuilder, MainActivity mainActivity) {
        boolean ret = false;
        int totwCount = 0;
        for (int i = 0; i<11; i++) {
            SBCard card = squadBuilder.getCardAt(i);
            // Four types count as gold here: non-rare, rare, TOTW gold and red gold, so a
            // TOTW_GOLD card also adds to the TOTW checks and a RED_GOLD card to the red check.
            if(card != null && (card.getCardType() ==  CardType.NONRARE_GOLD || card.getCardType() ==  CardType.RARE_GOLD || card.getCardType() ==  CardType.TOTW_GOLD || card.getCardType() ==  CardType.RED_GOLD)) {
                totwCount++;
            }
        }
        // A squad with 8 such cards meets a threshold of 8 but not 9.
        if(totwCount >= totw) {
            ret = true;
        }
        return ret;
    }
}
