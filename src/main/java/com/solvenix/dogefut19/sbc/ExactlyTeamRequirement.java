/*
 * Checks a built squad against a single-club rule, and builds the text shown for that rule from a
 * string resource. The check reads slots 0 to 10 through the squad builder and stops at the first
 * slot that is empty or holds a card from another club.
 */
package com.solvenix.dogefut19.sbc;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.app.MainActivity;
import com.solvenix.dogefut19.squadbuilder.SBCard;
import com.solvenix.dogefut19.squadbuilder.SquadBuilder;

/**
 * Passes when all 11 slots hold cards of the club clubId. teamCode is only displayed.
 */
public class ExactlyTeamRequirement implements SBCRequirement {

    /**
     * This is the only format argument of the requirement text.
     */
    private final String teamCode;
    private final int clubId;

    public ExactlyTeamRequirement(String teamCode, int clubId) {
        this.teamCode = teamCode;
        this.clubId = clubId;
    }

    public int getClubId() {
        return clubId;
    }

    @Override
    public String getRequirementText(SquadBuilder squadBuilder, MainActivity mainActivity) {
        return mainActivity.getString(R.string.req_exactly_team_players, teamCode);
    }

    @Override
    public boolean isFulfilled(SquadBuilder squadBuilder, MainActivity mainActivity) {
        for (int i = 0; i < 11; i++) {
            SBCard card = squadBuilder.getCardAt(i);
            // An empty slot fails at once, so a squad with fewer than 11 cards never passes,
            // whatever the club of the cards it does hold.
            if (card == null || card.getClubId() != clubId) {
                return false;
            }
        }
        return true;
    }
}
