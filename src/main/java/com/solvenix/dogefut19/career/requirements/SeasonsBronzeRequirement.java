/*
 * Seasons squad rule that passes only when all 23 slots hold bronze cards, rare or not, or cards
 * whose id is -1, and an id -1 card sits among the first 11 slots. Its static helper holds that
 * last check for the other seasons requirements here.
 */
package com.solvenix.dogefut19.career.requirements;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.app.MainActivity;
import com.solvenix.dogefut19.game.CardType;
import com.solvenix.dogefut19.sbc.SBCRequirement;
import com.solvenix.dogefut19.squadbuilder.SBCard;
import com.solvenix.dogefut19.squadbuilder.SquadBuilder;

public class SeasonsBronzeRequirement implements SBCRequirement {
    @Override
    public String getRequirementText(SquadBuilder squadBuilder, MainActivity mainActivity) {
        // Fixed text from a string resource; the squad is not consulted.
        return mainActivity.getString(R.string.req_seasons_bronze_players);
    }

    @Override
    public boolean isFulfilled(SquadBuilder squadBuilder, MainActivity mainActivity) {
        // An empty slot fails the rule at once.
        for (int i=0; i<23; ++i) {
            SBCard card = squadBuilder.getCardAt(i);
            if (card == null) {
                return false;
            }
            if (!(card.getCardType() == CardType.NONRARE_BRONZE || card.getCardType() == CardType.RARE_BRONZE || card.getCardId() == -1)) {
                return false;
            }
        }
        return hasProCardInFirst11(squadBuilder);
    }

    /**
     * True on the first id -1 card in slots 0 to 10. It reads each card without a null check, so
     * those slots must be known filled first, as the loop in isFulfilled ensures.
     */
    public static boolean hasProCardInFirst11(SquadBuilder squadBuilder) {
        for (int i=0; i<11; ++i) {
            SBCard card = squadBuilder.getCardAt(i);
            if (card.getCardId() == -1) {
                return true;
            }
        }
        return false;
    }
}
