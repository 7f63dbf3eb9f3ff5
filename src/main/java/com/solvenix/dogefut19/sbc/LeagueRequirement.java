/*
 * Counts the slots 0 to 10 whose card carries the given league id and compares that count with a
 * lower bound. The displayed text formats the bound and the league's name into one shared string
 * resource.
 */
package com.solvenix.dogefut19.sbc;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.app.MainActivity;
import com.solvenix.dogefut19.squadbuilder.SBCard;
import com.solvenix.dogefut19.squadbuilder.SquadBuilder;

/**
 * Passes when at least min of slots 0 to 10 hold a card whose league id equals leagueId.
 * nameResId only supplies the displayed name.
 */
public class LeagueRequirement implements SBCRequirement {

    private int nameResId;
    private int leagueId;
    private int min;

    public LeagueRequirement(int nameResId, int leagueId, int min) {
        this.nameResId = nameResId;
        this.leagueId = leagueId;
        this.min = min;
    }

    @Override
    public String getRequirementText(SquadBuilder squadBuilder, MainActivity mainActivity) {
        // The name is resolved through the activity before it is formatted in, so nameResId must
        // be a string resource id.
        return mainActivity.getString(R.string.req_min_club, min, mainActivity.getString(nameResId));
    }

    @Override
    public boolean isFulfilled(SquadBuilder squadBuilder, MainActivity mainActivity) {
        int leagueCount = 0;
        for (int i = 0; i < 11; i++) {
            SBCard card = squadBuilder.getCardAt(i);
            // Empty slots are skipped rather than failing the check.
            if (card != null && card.getLeagueId() == leagueId) {
                leagueCount++;
            }
        }
        // This is a minimum: with min 3, a squad holding five such cards passes, and with min 0
        // every squad passes, even an empty one.
        return leagueCount >= min;
    }
}
