/*
 * Checks that at least a given number of the eleven squad slots hold SCREAM, TOTGS or HERO cards
 * combined, and formats that number into the requirement text.
 */
package com.solvenix.dogefut19.sbc;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.app.MainActivity;
import com.solvenix.dogefut19.game.CardType;
import com.solvenix.dogefut19.squadbuilder.SBCard;
import com.solvenix.dogefut19.squadbuilder.SquadBuilder;

public class MinScreamTOTGSHero implements SBCRequirement{

    private int totw;

    public MinScreamTOTGSHero(int totw) {
        this.totw = totw;
    }

    @Override
    public String getRequirementText(SquadBuilder squadBuilder, MainActivity mainActivity) {
        return mainActivity.getString(R.string.req_min_scream_totgs_hero, totw);
    }

    @Override
    public boolean isFulfilled(SquadBuilder squadBuilder, MainActivity mainActivity) {
        boolean ret = false;
        int totwCount = 0;
        for (int i = 0; i<11; i++) {
            SBCard card = squadBuilder.getCardAt(i);
            // The three types share one counter, so any mix of them reaches the threshold; empty
            // slots are skipped.
            if(card != null && (card.getCardType() ==  CardType.SCREAM || card.getCardType() ==  CardType.TOTGS || card.getCardType() ==  CardType.HERO)) {
                totwCount++;
            }
        }
        // One SCREAM, one TOTGS and one HERO card give 3, meeting a threshold of 3.
        if(totwCount >= totw) {
            ret = true;
        }
        return ret;
    }
}
