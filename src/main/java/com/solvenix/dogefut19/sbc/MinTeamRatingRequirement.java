/*
 * Passes when the squad's team rating, read from the squad builder, reaches a minimum, and formats
 * that minimum into the requirement text.
 */
package com.solvenix.dogefut19.sbc;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.app.MainActivity;
import com.solvenix.dogefut19.squadbuilder.SquadBuilder;

public class MinTeamRatingRequirement implements SBCRequirement {

    private int minRating;

    public MinTeamRatingRequirement(int minRating) {
        this.minRating = minRating;
    }

    @Override
    public String getRequirementText(SquadBuilder squadBuilder, MainActivity mainActivity) {
        return mainActivity.getString(R.string.req_min_team_rating, minRating);
    }

    @Override
    public boolean isFulfilled(SquadBuilder squadBuilder, MainActivity mainActivity) {
        // The comparison is inclusive, so a rating of 80 meets a minRating of 80.
        return squadBuilder.getTeamRating() >= minRating;
    }
}
