/*
 * Decides whether a squad's eleven players come from no more than max distinct nations, and builds
 * the requirement text from that limit.
 */
package com.solvenix.dogefut19.sbc;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.app.MainActivity;
import com.solvenix.dogefut19.squadbuilder.SBCard;
import com.solvenix.dogefut19.squadbuilder.SquadBuilder;

import java.util.HashSet;
import java.util.Set;

public class MaxDifferentCountryRequirement implements SBCRequirement  {

    private int max;

    public MaxDifferentCountryRequirement(int max) {
        this.max = max;
    }

    @Override
    public String getRequirementText(SquadBuilder squadBuilder, MainActivity mainActivity) {
        return mainActivity.getString(R.string.req_max_different_nations, max);
    }

    @Override
    public boolean isFulfilled(SquadBuilder squadBuilder, MainActivity mainActivity) {
        // Nation ids go into a set so repeats collapse; eleven cards from three nations give size
        // 3, which passes when max is 3 or more.
        Set<Integer> nations = new HashSet<>();
        for (int i = 0; i<11; i++) {
            SBCard card = squadBuilder.getCardAt(i);
            if(card == null) {
                // Any empty slot among the eleven ends the check as unfulfilled, so only a full
                // squad can pass.
                return false;
            } else {
                nations.add(card.getNationId());
            }
        }
        return nations.size() <= max;
    }
}
