/*
 * Squad-building requirement met only when all eleven slots hold cards of the RTTF, TOTGS, CHAMP,
 * UCL_MOMENTS or UCL_MOTM types, in any mix.
 */
package com.solvenix.dogefut19.sbc;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.app.MainActivity;
import com.solvenix.dogefut19.game.CardType;
import com.solvenix.dogefut19.squadbuilder.SBCard;
import com.solvenix.dogefut19.squadbuilder.SquadBuilder;

public class ExactlyChampionsRequirement implements SBCRequirement {
    @Override
    public String getRequirementText(SquadBuilder squadBuilder, MainActivity mainActivity) {
        return mainActivity.getString(R.string.req_exactly_champions);
    }

    @Override
    public boolean isFulfilled(SquadBuilder squadBuilder, MainActivity mainActivity) {
        int count = 0;
        for (int i = 0; i < 11; i++) {
            SBCard card = squadBuilder.getCardAt(i);
            // A card of any of the five types counts; any other type and empty slots do not.
            if (card != null && (card.getCardType() == CardType.RTTF || card.getCardType() == CardType.TOTGS
            || card.getCardType() == CardType.CHAMP || card.getCardType() == CardType.UCL_MOMENTS
            || card.getCardType() == CardType.UCL_MOTM)) {
                count++;
            }
        }
        // All eleven must count, so one empty or non-matching slot fails the requirement.
        return count == 11;
    }
}
