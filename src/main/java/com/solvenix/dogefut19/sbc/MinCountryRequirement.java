/*
 * Checks that at least min of the eleven squad slots hold cards of the nation given by nationId,
 * and builds the requirement text from min and the nation name looked up through nationResId.
 */
package com.solvenix.dogefut19.sbc;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.app.MainActivity;
import com.solvenix.dogefut19.squadbuilder.SBCard;
import com.solvenix.dogefut19.squadbuilder.SquadBuilder;

public class MinCountryRequirement implements SBCRequirement  {

    private int min;
    /**
     * String resource id that is resolved to the nation name when the text is built.
     */
    private int nationResId;
    private int nationId;

    public MinCountryRequirement(int min, int nationResId, int nationId) {
        this.min = min;
        this.nationResId = nationResId;
        this.nationId = nationId;
    }

    @Override
    public String getRequirementText(SquadBuilder squadBuilder, MainActivity mainActivity) {
        // The nation name is resolved first and passed as the second format argument, after min.
        return mainActivity.getString(R.string.req_min_club, min, mainActivity.getString(nationResId));
    }

    @Override
    public boolean isFulfilled(SquadBuilder squadBuilder, MainActivity mainActivity) {
        boolean ret = false;
        int clubCount = 0;
        for (int i = 0; i<11; i++) {
            SBCard card = squadBuilder.getCardAt(i);
            // Cards are matched on nation id; empty slots add nothing.
            if(card != null && card.getNationId() == nationId) {
                clubCount++;
            }
        }
        if(clubCount >= min) {
            ret = true;
        }
        return ret;
    }
}
