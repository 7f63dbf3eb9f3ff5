/*
 * Squad-building requirement met when at least minPlayers of the eleven slots hold cards from one
 * nation. The check matches countryId against each card's nation id, while the text uses
 * countryCode.
 */
package com.solvenix.dogefut19.sbc;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.app.MainActivity;
import com.solvenix.dogefut19.squadbuilder.SBCard;
import com.solvenix.dogefut19.squadbuilder.SquadBuilder;
import com.solvenix.dogefut19.utils.ActivityUtils;

public class CountryRequirement implements SBCRequirement {

    private String countryCode;
    private int minPlayers;
    private int countryId;

    public CountryRequirement(int countryId, String countryCode, int minPlayers) {
        this.countryId = countryId;
        this.countryCode = countryCode;
        this.minPlayers = minPlayers;
    }

    @Override
    public String getRequirementText(SquadBuilder squadBuilder, MainActivity mainActivity) {
        ActivityUtils activityUtils = new ActivityUtils(mainActivity);
        // countryCode is looked up as a string resource name to get the displayed country name,
        // and minPlayers fills the count in the format.
        return mainActivity.getString(R.string.req_country_players, activityUtils.getStringResourceByName(countryCode), minPlayers);
    }

    @Override
    public boolean isFulfilled(SquadBuilder squadBuilder, MainActivity mainActivity) {
        int count = 0;
        for (int i = 0; i < 11; i++) {
            SBCard card = squadBuilder.getCardAt(i);
            if (card != null && card.getNationId() == countryId) {
                count++;
            }
        }
        // Empty slots are skipped, so with minPlayers 3, four matching cards and seven empty slots
        // still pass.
        return count >= minPlayers;
    }
}
