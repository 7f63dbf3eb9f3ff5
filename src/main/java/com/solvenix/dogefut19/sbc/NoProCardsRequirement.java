/*
 * Checks that each of the first 11 squad slots holds a card and that none of them has the PRO card
 * type. It also supplies the localized text that describes this condition.
 */
package com.solvenix.dogefut19.sbc;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.app.MainActivity;
import com.solvenix.dogefut19.game.CardType;
import com.solvenix.dogefut19.squadbuilder.SBCard;
import com.solvenix.dogefut19.squadbuilder.SquadBuilder;

public class NoProCardsRequirement implements SBCRequirement {

    @Override
    public String getRequirementText(SquadBuilder squadBuilder, MainActivity mainActivity) {
        return mainActivity.getString(R.string.req_no_procards);
    }

    @Override
    public boolean isFulfilled(SquadBuilder squadBuilder, MainActivity mainActivity) {
        int sum = 0;
        for (int i = 0; i < 11; i++) {
            SBCard card = squadBuilder.getCardAt(i);

            // An empty slot adds nothing to the count, so a squad with any gap fails just as one
            // containing a PRO card does.
            if (card != null && card.getCardType() != CardType.PRO) {
                sum++;
            }
        }
        return sum == 11;
    }

}
