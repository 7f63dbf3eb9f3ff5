/*
 * Requires the overall ratings of the cards in the first 11 slots to add up to more than 260. The
 * displayed text and the check share getSum, so the text always shows current progress.
 */
package com.solvenix.dogefut19.sbc;

import com.solvenix.dogefut19.app.MainActivity;
import com.solvenix.dogefut19.squadbuilder.SBCard;
import com.solvenix.dogefut19.squadbuilder.SquadBuilder;

public class OverallSumBattleshipRequirement implements SBCRequirement {

    @Override
    public String getRequirementText(SquadBuilder squadBuilder, MainActivity mainActivity) {
        return "Overall sum more then 260 (currently: " + getSum(squadBuilder) + ")";
    }

    @Override
    public boolean isFulfilled(SquadBuilder squadBuilder, MainActivity mainActivity) {
        // The comparison is strict, so a sum of exactly 260 fails.
        return getSum(squadBuilder) > 260;
    }

    private int getSum(SquadBuilder squadBuilder) {
        int sum = 0;
        for (int i = 0; i < 11; i++) {
            SBCard card = squadBuilder.getCardAt(i);
            // Empty slots count as zero. For example, ten cards rated 26 give 260 and fail, and
            // one more card of any positive overall then passes.
            if (card != null) {
                sum += card.getOverall();
            }
        }
        return sum;
    }
}
