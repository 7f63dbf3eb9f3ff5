/*
 * Checks that at least a given number of the eleven squad slots hold OTW, PTG or PTGS cards, and
 * formats that number into the requirement text.
 */
package com.solvenix.dogefut19.sbc;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.app.MainActivity;
import com.solvenix.dogefut19.game.CardType;
import com.solvenix.dogefut19.squadbuilder.SBCard;
import com.solvenix.dogefut19.squadbuilder.SquadBuilder;

public class MinOTWPTGRequirement implements SBCRequirement  {

    private int totw;

    public MinOTWPTGRequirement(int totw) {
        this.totw = totw;
    }

    @Override
    public String getRequirementText(SquadBuilder squadBuilder, MainActivity mainActivity) {
        return mainActivity.getString(R.string.req_min_otw_ptg, totw);
    }

    @Override
    public boolean isFulfilled(SquadBuilder squadBuilder, MainActivity mainActivity) {
        boolean ret = false;
        int otwCount = 0;
        for (int i = 0; i<11; i++) {
            SBCard card = squadBuilder.getCardAt(i);
            // Any of the three types adds one, so OTW cards count here as well as in
            // MinOTWRequirement; empty slots are skipped.
            if(card != null && (card.getCardType() ==  CardType.OTW || card.getCardType() ==  CardType.PTG || card.getCardType() ==  CardType.PTGS)) {
                otwCount++;
            }
        }
        // Two OTW cards and one PTGS card give 3, meeting a threshold of 3.
        if(otwCount >= totw) {
            ret = true;
        }
        return ret;
    }

}
