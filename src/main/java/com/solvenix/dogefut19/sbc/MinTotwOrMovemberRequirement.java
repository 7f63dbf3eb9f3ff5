/*
 * Checks that at least a given number of the eleven squad slots hold TOTW cards of any colour or
 * POTY cards, and formats that number into the requirement text.
 */
package com.solvenix.dogefut19.sbc;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.app.MainActivity;
import com.solvenix.dogefut19.game.CardType;
import com.solvenix.dogefut19.squadbuilder.SBCard;
import com.solvenix.dogefut19.squadbuilder.SquadBuilder;

public class MinTotwOrMovemberRequirement implements SBCRequirement  {

    private int totw;

    public MinTotwOrMovemberRequirement(int totw) {
        this.totw = totw;
    }

    @Override
    public String getRequirementText(SquadBuilder squadBuilder, MainActivity mainActivity) {
        return mainActivity.getString(R.string.req_min_totw_or_move, totw);
    }

    @Override
    public boolean isFulfilled(SquadBuilder squadBuilder, MainActivity mainActivity) {
        boolean ret = false;
        int totwCount = 0;
        for (int i = 0; i<11; i++) {
            SBCard card = squadBuilder.getCardAt(i);
            // POTY is the one type this check accepts beyond those in MinTotwRequirement; empty
            // slots are skipped.
            if(card != null && (card.getCardType() ==  CardType.TOTW_BRONZE || card.getCardType() ==  CardType.TOTW_SILVER || card.getCardType() ==  CardType.TOTW_GOLD || card.getCardType() ==  CardType.POTY)) {
                totwCount++;
            }
        }
        // Two TOTW golds and one POTY card give 3, meeting a threshold of 3.
        if(totwCount >= totw) {
            ret = true;
        }
        return ret;
    }
}
