/*
 * Requires a minimum number of the squad's cards to come from one club, matched by clubId;
 * teamName is only used in the displayed text.
 */
package com.solvenix.dogefut19.sbc;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.app.MainActivity;
import com.solvenix.dogefut19.squadbuilder.SBCard;
import com.solvenix.dogefut19.squadbuilder.SquadBuilder;

public class TeamRequirement implements SBCRequirement {

	private int clubId;
	private String teamName;
	private int minPlayers;

	public TeamRequirement(String teamName, int clubId, int minPlayers) {
		this.clubId = clubId;
		this.teamName=teamName;
		this.minPlayers = minPlayers;
	}

	@Override
	public String getRequirementText(SquadBuilder sb, MainActivity ma) {
        return ma.getString(R.string.req_team_min, teamName, minPlayers);
	}

	@Override
	public boolean isFulfilled(SquadBuilder sb, MainActivity ma) {
		int count = 0;
		// Only slots 0 to 10 are checked, and empty slots are skipped.
		for (int i = 0; i < 11; i++) {
                SBCard card = sb.getCardAt(i);
		    if (card != null) {
		        if (card.getClubId() == clubId) {
		            count++;
                }
            }
        }

		// Example: minPlayers 3 with two matching cards gives false; minPlayers 0 always passes.
		return count >= minPlayers;
	}
}
