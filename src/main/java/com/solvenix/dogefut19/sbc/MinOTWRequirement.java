/*
 * Checks that at least otws of the eleven squad slots hold OTW cards, and formats otws into the
 * requirement text.
 */
package com.solvenix.dogefut19.sbc;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.app.MainActivity;
import com.solvenix.dogefut19.game.CardType;
import com.solvenix.dogefut19.squadbuilder.SBCard;
import com.solvenix.dogefut19.squadbuilder.SquadBuilder;

public class MinOTWRequirement implements SBCRequirement  {

    private int otws;

    public MinOTWRequirement(int otws) {
        this.otws = otws;
    }

    @Override
    public String getRequirementText(SquadBuilder squadBuilder, MainActivity mainActivity) {
        return mainActivity.getString(R.string.req_min_otw, otws);
    }

    @Override
    public boolean isFulfilled(SquadBuilder squadBuilder, MainActivity mainActivity) {
        boolean ret = false;
        int otwCount = 0;
        for (int i = 0; i<11; i++) {
            SBCard card = squadBuilder.getCardAt(i);
            // Only OTW counts here; PTG and PTGS cards, which MinOTWPTGRequirement accepts, add
            // nothing.
            if(card != null && card.getCardType() ==  CardType.OTW) {
                otwCount++;
            }
        }
        // With otws at 0 the check passes even for an empty squad.
        if(otwCount >= otws) {
            ret = true;
        }
        return ret;
    }
}
