/*
 * Checks that slots 0 to 10 hold only RED_SILVER or RED_GOLD cards, and returns a fixed
 * requirement text.
 */
package com.solvenix.dogefut19.sbc;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.app.MainActivity;
import com.solvenix.dogefut19.game.CardType;
import com.solvenix.dogefut19.squadbuilder.SBCard;
import com.solvenix.dogefut19.squadbuilder.SquadBuilder;

public class ExactlyRedRequirement implements SBCRequirement {
    @Override
    public String getRequirementText(SquadBuilder squadBuilder, MainActivity mainActivity) {
        return mainActivity.getString(R.string.req_exactly_red_players);
    }

    /**
     * All 11 slots must hold RED_SILVER or RED_GOLD cards, in any mix; an empty slot or any
     * other type fails.
     */
    @Override
    public boolean isFulfilled(SquadBuilder squadBuilder, MainActivity mainActivity) {
        int count = 0;
        for (int i = 0; i < 11; i++) {
            SBCard card = squadBuilder.getCardAt(i);
            // Only these two types raise the count. For example, six red golds, four red silvers
            // and one empty slot total 10 and fail.
            if (card != null && (card.getCardType() == CardType.RED_SILVER || card.getCardType() == CardType.RED_GOLD)) {
                count++;
            }
        }
        return count == 11;
    }
}
