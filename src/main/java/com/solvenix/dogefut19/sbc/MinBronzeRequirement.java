/*
 * Checks that at least a given number of the eleven squad slots hold bronze cards, rare or
 * non-rare, and formats that number into the requirement text.
 */
package com.solvenix.dogefut19.sbc;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.app.MainActivity;
import com.solvenix.dogefut19.game.CardType;
import com.solvenix.dogefut19.squadbuilder.SBCard;
import com.solvenix.dogefut19.squadbuilder.SquadBuilder;

public class MinBronzeRequirement implements SBCRequirement {

    private int totw;

    public MinBronzeRequirement(int totw) {
        this.totw = totw;
    }

    @Override
    public String getRequirementText(SquadBuilder squadBuilder, MainActivity mainActivity) {
        return mainActivity.getString(R.string.req_min_bronze_players, totw);
    }

    @Override
    public boolean isFulfilled(SquadBuilder squadBuilder, MainActivity mainActivity) {
        boolean ret = false;
        int totwCount = 0;
        // Slots 0 to 10 are scanned, and empty slots are skipped rather than failing, so a partly
        // filled squad can still pass.
        for (int i = 0; i<11; i++) {
            SBCard card = squadBuilder.getCardAt(i);
            if(card != null && (card.getCardType() ==  CardType.NONRARE_BRONZE || card.getCardType() ==  CardType.RARE_BRONZE)) {
                totwCount++;
            }
        }
        // With 4 bronze cards and a threshold of 3 this returns true; a threshold of 0 or less is
        // met by any squad.
        if(totwCount >= totw) {
            ret = true;
        }
        return ret;
    }
}
