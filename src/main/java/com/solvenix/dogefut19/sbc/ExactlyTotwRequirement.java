/*
 * Counts TOTW_SILVER and TOTW_GOLD cards over the squad builder's slots 0 to 10 and compares the
 * count with a fixed target. The text shown for the rule is a string resource formatted with that
 * target.
 */
package com.solvenix.dogefut19.sbc;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.app.MainActivity;
import com.solvenix.dogefut19.game.CardType;
import com.solvenix.dogefut19.squadbuilder.SBCard;
import com.solvenix.dogefut19.squadbuilder.SquadBuilder;

/**
 * Passes when exactly totw of slots 0 to 10 hold a TOTW_SILVER or TOTW_GOLD card. With totw 11
 * every slot must hold one.
 */
public class ExactlyTotwRequirement implements SBCRequirement {

    private int totw;

    public ExactlyTotwRequirement(int totw) {
        this.totw = totw;
    }

    @Override
    public String getRequirementText(SquadBuilder squadBuilder, MainActivity mainActivity) {
        return mainActivity.getString(R.string.req_exactly_totw_players, totw);
    }

    @Override
    public boolean isFulfilled(SquadBuilder squadBuilder, MainActivity mainActivity) {
        int count = 0;
        for (int i = 0; i < 11; i++) {
            SBCard card = squadBuilder.getCardAt(i);
            // An empty slot is skipped, not failed, so it only lowers the count.
            if (card != null && (card.getCardType() == CardType.TOTW_SILVER || card.getCardType() == CardType.TOTW_GOLD)) {
                count++;
            }
        }
        // This is an exact match, not a minimum: with totw 3, a squad holding four such cards
        // fails just as one holding two does.
        return count == totw;
    }
}
