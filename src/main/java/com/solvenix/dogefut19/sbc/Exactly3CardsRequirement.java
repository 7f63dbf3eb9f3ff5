/*
 * Squad-building requirement with fixed English text, met when exactly three of the eleven slots
 * are filled, in any positions.
 */
package com.solvenix.dogefut19.sbc;

import com.solvenix.dogefut19.app.MainActivity;
import com.solvenix.dogefut19.squadbuilder.SBCard;
import com.solvenix.dogefut19.squadbuilder.SquadBuilder;

public class Exactly3CardsRequirement implements SBCRequirement {
    @Override
    public String getRequirementText(SquadBuilder squadBuilder, MainActivity mainActivity) {
        return "Exactly 3 cards";
    }

    @Override
    public boolean isFulfilled(SquadBuilder squadBuilder, MainActivity mainActivity) {
        int count = 0;
        for (int i = 0; i < 11; i++) {
            SBCard card = squadBuilder.getCardAt(i);
            if (card != null) {
                count++;
            }
        }
        // Two or four filled slots both fail; only a count of 3 passes.
        return count == 3;
    }
}
