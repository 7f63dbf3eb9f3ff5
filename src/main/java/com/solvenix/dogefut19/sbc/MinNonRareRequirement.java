/*
 * Checks that at least a given number of the eleven squad slots hold non-rare cards of any colour,
 * and formats that number into the requirement text.
 */
package com.solvenix.dogefut19.sbc;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.app.MainActivity;
import com.solvenix.dogefut19.game.CardType;
import com.solvenix.dogefut19.squadbuilder.SBCard;
import com.solvenix.dogefut19.squadbuilder.SquadBuilder;

public class MinNonRareRequirement implements SBCRequirement {

    private int totw;

    public MinNonRareRequirement(int totw) {
        this.totw = totw;
    }

    @Override
    public String getRequirementText(SquadBuilder squadBuilder, MainActivity mainActivity) {
        return mainActivity.getString(R.string.req_min_non_rare, totw);
    }

    @Override
    public boolean isFulfilled(SquadBuilder squadBuilder, MainActivity mainActivity) {
        boolean ret = false;
        int totwCount = 0;
        for (int i = 0; i<11; i++) {
            SBCard card = squadBuilder.getCardAt(i);
            // Non-rare bronze, silver and gold all count, while rare and special types do not;
            // empty slots are skipped.
            if(card != null && (card.getCardType() ==  CardType.NONRARE_SILVER || card.getCardType() ==  CardType.NONRARE_BRONZE || card.getCardType() ==  CardType.NONRARE_GOLD)) {
                totwCount++;
            }
        }
        // For example, 5 non-rare silvers and 2 non-rare golds give 7, which meets a threshold of
        // 7.
        if(totwCount >= totw) {
            ret = true;
        }
        return ret;
    }
}
