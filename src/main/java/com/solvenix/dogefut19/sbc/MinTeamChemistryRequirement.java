/*
 * Passes when the squad's team chemistry, read from the squad builder, reaches a minimum, and
 * formats that minimum into the requirement text.
 */
package com.solvenix.dogefut19.sbc;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.app.MainActivity;
import com.solvenix.dogefut19.squadbuilder.SquadBuilder;

public class MinTeamChemistryRequirement  implements SBCRequirement {

    private int minChemistry;

    public MinTeamChemistryRequirement(int minChemistry) {
        this.minChemistry = minChemistry;
    }

    @Override
    public String getRequirementText(SquadBuilder squadBuilder, MainActivity mainActivity) {
        return mainActivity.getString(R.string.req_min_chemistry, minChemistry);
    }

    @Override
    public boolean isFulfilled(SquadBuilder squadBuilder, MainActivity mainActivity) {
        // The comparison is inclusive, so chemistry exactly equal to minChemistry passes.
        return squadBuilder.getTeamChemistry() >= minChemistry;
    }
}
