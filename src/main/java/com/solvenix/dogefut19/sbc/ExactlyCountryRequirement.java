/*
 * Squad-building requirement met only when every one of the eleven slots holds a card from the
 * nation countryId. Seven ids have dedicated text strings, and any other id takes its name from
 * the Nation that nationDao finds for that id.
 */
package com.solvenix.dogefut19.sbc;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.app.MainActivity;
import com.solvenix.dogefut19.game.Nation;
import com.solvenix.dogefut19.game.NationDao;
import com.solvenix.dogefut19.squadbuilder.SBCard;
import com.solvenix.dogefut19.squadbuilder.SquadBuilder;
import com.solvenix.dogefut19.utils.ActivityUtils;

public class ExactlyCountryRequirement implements SBCRequirement {

    private final int countryId;
    private final NationDao nationDao;

    public ExactlyCountryRequirement(int countryId, NationDao nationDao) {
        this.countryId = countryId;
        this.nationDao = nationDao;
    }

    @Override
    public String getRequirementText(SquadBuilder squadBuilder, MainActivity mainActivity) {

        // Ids 14, 21, 37, 27, 45, 54 and 52 map to their own resources; every other id falls
        // through to the DAO lookup.
        switch (countryId) {
            case 14:
                return mainActivity.getString(R.string.req_country_england_players);
            case 21:
                return mainActivity.getString(R.string.req_country_german_players);
            case 37:
                return mainActivity.getString(R.string.req_country_poland_players);
            case 27:
                return mainActivity.getString(R.string.req_country_italy_players);
            case 45:
                return mainActivity.getString(R.string.req_country_spain_players);
            case 54:
                return mainActivity.getString(R.string.req_country_brazil_players);
            case 52:
                return mainActivity.getString(R.string.req_country_argentina_players);
            default: {
                // The id is passed to the DAO as a string key, and nation.name is read without a
                // null check, so ids outside the switch need a matching Nation.
                Nation nation = nationDao.findByKey(String.valueOf(countryId));
                String countryCode = nation.name;
                ActivityUtils activityUtils = new ActivityUtils(mainActivity);
                // The nation name is used as a string resource name to get the displayed country,
                // which then fills the generic text.
                return mainActivity.getString(R.string.req_country_players_from, activityUtils.getStringResourceByName(countryCode));
            }
        }
    }

    @Override
    public boolean isFulfilled(SquadBuilder squadBuilder, MainActivity mainActivity) {
        // Returns false at the first empty or foreign slot, so true means all 11 slots matched.
        for (int i = 0; i < 11; i++) {
            SBCard card = squadBuilder.getCardAt(i);
            if (card == null || card.getNationId() != countryId) {
                return false;
            }
        }
        return true;
    }
}
