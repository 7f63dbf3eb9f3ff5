/*
 * Checks that all eleven squad slots hold cards of one league. The requirement text is built from
 * that league's name, looked up in the league DAO.
 */
package com.solvenix.dogefut19.sbc;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.app.MainActivity;
import com.solvenix.dogefut19.game.League;
import com.solvenix.dogefut19.squadbuilder.SBCard;
import com.solvenix.dogefut19.squadbuilder.SquadBuilder;

public class ExactlyLeagueRequirement implements SBCRequirement {

    private final int leagueId;

    public ExactlyLeagueRequirement(int leagueId) {
        this.leagueId = leagueId;
    }

    @Override
    public String getRequirementText(SquadBuilder squadBuilder, MainActivity mainActivity) {
        // leagueId must name a league that the DAO finds, because the league's name is read
        // straight into the text.
        League league = mainActivity.getAppManager().getLeagueDao().findById(leagueId);
        return mainActivity.getString(R.string.req_exactly_league_players, league.name);
    }

    @Override
    public boolean isFulfilled(SquadBuilder squadBuilder, MainActivity mainActivity) {
        // Stops at the first empty slot or card from another league, so all 11 must match.
        for (int i = 0; i < 11; i++) {
            SBCard card = squadBuilder.getCardAt(i);
            if (card == null || card.getLeagueId() != leagueId) {
                return false;
            }
        }
        return true;
    }
}
