/*
 * Checks that at least cnt of the eleven squad slots hold LEGEND or LEGENDP cards, and formats cnt
 * into the requirement text taken from the icon-players string.
 */
package com.solvenix.dogefut19.sbc;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.app.MainActivity;
import com.solvenix.dogefut19.game.CardType;
import com.solvenix.dogefut19.squadbuilder.SBCard;
import com.solvenix.dogefut19.squadbuilder.SquadBuilder;

public class MinLegendRequirement implements SBCRequirement {

    private int cnt;

    public MinLegendRequirement(int cnt) {
        this.cnt = cnt;
    }

    @Override
    public String getRequirementText(SquadBuilder squadBuilder, MainActivity mainActivity) {
        return mainActivity.getString(R.string.req_min_icon_players, cnt);
    }

    @Override
    public boolean isFulfilled(SquadBuilder squadBuilder, MainActivity mainActivity) {
        boolean ret = false;
        int totwCount = 0;
        for (int i = 0; i<11; i++) {
            SBCard card = squadBuilder.getCardAt(i);
            // Both legend types count equally, and empty slots are skipped.
            if(card != null && (card.getCardType() ==  CardType.LEGEND || card.getCardType() ==  CardType.LEGENDP)) {
                totwCount++;
            }
        }
        // Two LEGEND cards plus one LEGENDP give 3, which meets a cnt of 3.
        if(totwCount >= cnt) {
            ret = true;
        }
        return ret;
    }
}
