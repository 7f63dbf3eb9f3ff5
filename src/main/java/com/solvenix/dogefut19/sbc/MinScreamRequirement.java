/*
 * Checks that at least scream of the eleven squad slots hold SCREAM cards, and formats scream into
 * the requirement text.
 */
package com.solvenix.dogefut19.sbc;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.app.MainActivity;
import com.solvenix.dogefut19.game.CardType;
import com.solvenix.dogefut19.squadbuilder.SBCard;
import com.solvenix.dogefut19.squadbuilder.SquadBuilder;

public class MinScreamRequirement implements SBCRequirement {

    private int scream;

    public MinScreamRequirement(int scream) {
        this.scream = scream;
    }

    @Override
    public String getRequirementText(SquadBuilder squadBuilder, MainActivity mainActivity) {
        return mainActivity.getString(R.string.req_min_scream_players, scream);
    }

    @Override
    public boolean isFulfilled(SquadBuilder squadBuilder, MainActivity mainActivity) {
        boolean ret = false;
        int screamCount = 0;
        for (int i = 0; i<11; i++) {
            SBCard card = squadBuilder.getCardAt(i);
            // Only the SCREAM type counts, and empty slots are skipped rather than failing the
            // check.
            if(card != null && card.getCardType() ==  CardType.SCREAM) {
                screamCount++;
            }
        }
        // A threshold of 2 needs two SCREAM cards anywhere among slots 0 to 10.
        if(screamCount >= scream) {
            ret = true;
        }
        return ret;
    }
}
