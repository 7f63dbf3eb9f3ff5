/*
 * Checks that slots 0 to 10 are filled only with NONRARE_SILVER or RARE_SILVER cards, and shows a
 * fixed requirement text.
 */
package com.solvenix.dogefut19.sbc;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.app.MainActivity;
import com.solvenix.dogefut19.game.CardType;
import com.solvenix.dogefut19.squadbuilder.SBCard;
import com.solvenix.dogefut19.squadbuilder.SquadBuilder;

public class ExactlySilverRequirement implements SBCRequirement {
    @Override
    public String getRequirementText(SquadBuilder squadBuilder, MainActivity mainActivity) {
        return mainActivity.getString(R.string.req_exactly_silver_players);
    }

    /**
     * All 11 slots must hold NONRARE_SILVER or RARE_SILVER cards; an empty slot or any other
     * type fails.
     */
    @Override
    public boolean isFulfilled(SquadBuilder squadBuilder, MainActivity mainActivity) {
        int count = 0;
        for (int i = 0; i < 11; i++) {
            SBCard card = squadBuilder.getCardAt(i);
            // Red silver and gold cards do not count; ten silvers and one RED_SILVER give 10,
            // which fails.
            if (card != null && (card.getCardType() == CardType.NONRARE_SILVER || card.getCardType() == CardType.RARE_SILVER)) {
                count++;
            }
        }
        return count == 11;
    }
}
