/*
 * Checks that at least a given number of the eleven squad slots hold TOTW cards in bronze, silver
 * or gold, and formats that number into the requirement text.
 */
package com.solvenix.dogefut19.sbc;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.app.MainActivity;
import com.solvenix.dogefut19.game.CardType;
import com.solvenix.dogefut19.squadbuilder.SBCard;
import com.solvenix.dogefut19.squadbuilder.SquadBuilder;

public class MinTotwRequirement implements SBCRequirement  {

    private int totw;

    public MinTotwRequirement(int totw) {
        this.totw = totw;
    }

    @Override
    public String getRequirementText(SquadBuilder squadBuilder, MainActivity mainActivity) {
        return mainActivity.getString(R.string.req_min_totw, totw);
    }

    @Override
    public boolean isFulfilled(SquadBuilder squadBuilder, MainActivity mainActivity) {
        boolean ret = false;
        int totwCount = 0;
        for (int i = 0; i<11; i++) {
            SBCard card = squadBuilder.getCardAt(i);
            // TOTW_GOLD also counts as gold in MinGoldRequirement, so one card can help meet both
            // checks; empty slots are skipped.
            if(card != null && (card.getCardType() ==  CardType.TOTW_BRONZE || card.getCardType() ==  CardType.TOTW_SILVER || card.getCardType() ==  CardType.TOTW_GOLD )) {
                totwCount++;
            }
        }
        // Two TOTW cards meet a threshold of 2, and a threshold of 0 or less passes any squad.
        if(totwCount >= totw) {
            ret = true;
        }
        return ret;
    }
}
