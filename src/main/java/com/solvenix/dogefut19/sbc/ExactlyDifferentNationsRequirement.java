/*
 * Squad-building requirement met when all eleven slots are filled and their cards come from
 * exactly nationsCount distinct nations.
 */
package com.solvenix.dogefut19.sbc;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.app.MainActivity;
import com.solvenix.dogefut19.squadbuilder.SBCard;
import com.solvenix.dogefut19.squadbuilder.SquadBuilder;

import java.util.HashSet;
import java.util.Set;

public class ExactlyDifferentNationsRequirement implements SBCRequirement {

    private int nationsCount;

    public ExactlyDifferentNationsRequirement(int nationsCount) {
        this.nationsCount = nationsCount;
    }

    @Override
    public String getRequirementText(SquadBuilder squadBuilder, MainActivity mainActivity) {
        return mainActivity.getString(R.string.req_different_nations, nationsCount);
    }

    @Override
    public boolean isFulfilled(SquadBuilder squadBuilder, MainActivity mainActivity) {
        Set<Integer> nations = new HashSet<>();
        for (int i = 0; i < 11; i++) {
            SBCard card = squadBuilder.getCardAt(i);
            // Any empty slot fails the requirement at once, before the nations are counted.
            if (card == null) {
                return false;
            }
            nations.add(card.getNationId());
        }
        // Exact, not a minimum: eleven cards from 3 nations pass when nationsCount is 3 but fail
        // when it is 4 or 2.
        return nations.size() == nationsCount;
    }
}
