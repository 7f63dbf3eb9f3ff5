/*
 * Squad-building requirement that only shows the string resource passed to its constructor and
 * always reports itself fulfilled, whatever the squad holds.
 */
package com.solvenix.dogefut19.sbc;

import com.solvenix.dogefut19.app.MainActivity;
import com.solvenix.dogefut19.squadbuilder.SquadBuilder;
import com.solvenix.dogefut19.utils.ActivityUtils;

public class ComplexSBCRequirement implements SBCRequirement {

    /**
     * Resource id of the text shown for this requirement.
     */
    private int stringId;

    public ComplexSBCRequirement(int stringId) {
        this.stringId = stringId;
    }

    @Override
    public String getRequirementText(SquadBuilder squadBuilder, MainActivity mainActivity) {
        ActivityUtils activityUtils = new ActivityUtils(mainActivity);
        return mainActivity.getString(stringId);
    }

    @Override
    public boolean isFulfilled(SquadBuilder squadBuilder, MainActivity mainActivity) {
        return true;
    }
}
