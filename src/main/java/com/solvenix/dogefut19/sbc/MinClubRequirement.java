/*
 * Checks that at least min of the eleven squad slots hold cards whose club id equals clubId, and
 * builds the requirement text from min and club.
 */
package com.solvenix.dogefut19.sbc;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.app.MainActivity;
import com.solvenix.dogefut19.squadbuilder.SBCard;
import com.solvenix.dogefut19.squadbuilder.SquadBuilder;

public class MinClubRequirement implements SBCRequirement  {

    private int min;
    /**
     * Display name for the text only; matching goes by clubId alone.
     */
    private String club;
    private int clubId;

    public MinClubRequirement(int min, String club, int clubId) {
        this.min = min;
        this.club = club;
        this.clubId = clubId;
    }

    @Override
    public String getRequirementText(SquadBuilder squadBuilder, MainActivity mainActivity) {
        return mainActivity.getString(R.string.req_min_club, min, club);
    }

    @Override
    public boolean isFulfilled(SquadBuilder squadBuilder, MainActivity mainActivity) {
        boolean ret = false;
        int totwCount = 0;
        for (int i = 0; i<11; i++) {
            SBCard card = squadBuilder.getCardAt(i);
            // Empty slots are skipped, so they neither count nor fail the check.
            if(card != null && card.getClubId() == clubId) {
                totwCount++;
            }
        }
        // For min 2, a squad with three cards from the club passes and one with a single card does
        // not.
        if(totwCount >= min) {
            ret = true;
        }
        return ret;
    }
}
