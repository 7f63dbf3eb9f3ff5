/*
 * Passes only when every one of the 23 slots holds a LEGEND or LEGENDP card or a card with id -1,
 * and an id -1 card appears in the first 11 slots.
 */
package com.solvenix.dogefut19.career.requirements;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.app.MainActivity;
import com.solvenix.dogefut19.game.CardType;
import com.solvenix.dogefut19.sbc.SBCRequirement;
import com.solvenix.dogefut19.squadbuilder.SBCard;
import com.solvenix.dogefut19.squadbuilder.SquadBuilder;

public class SeasonsLegendsRequirement implements SBCRequirement {
    @Override
    public String getRequirementText(SquadBuilder squadBuilder, MainActivity mainActivity) {
        return mainActivity.getString(R.string.req_seasons_icon_players);
    }

    @Override
    public boolean isFulfilled(SquadBuilder squadBuilder, MainActivity mainActivity) {
        for (int i=0; i<23; ++i) {
            SBCard card = squadBuilder.getCardAt(i);
            if (card == null) {
                return false;
            }
            // Id -1 is accepted regardless of type so the required card does not break the type
            // rule.
            if (!(card.getCardType() == CardType.LEGEND || card.getCardType() == CardType.LEGENDP || card.getCardId() == -1)) {
                return false;
            }
        }
        // Safe to call only because the loop already rejected any empty slot among 0 to 10.
        return SeasonsBronzeRequirement.hasProCardInFirst11(squadBuilder);
    }
}
