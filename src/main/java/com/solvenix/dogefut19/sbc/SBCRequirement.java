/*
 * Contract for one squad condition: the text shown for it and a check against the squad.
 */
package com.solvenix.dogefut19.sbc;

import com.solvenix.dogefut19.app.MainActivity;
import com.solvenix.dogefut19.squadbuilder.SquadBuilder;

public interface SBCRequirement {
	String getRequirementText(SquadBuilder sb, MainActivity ma);
	boolean isFulfilled(SquadBuilder sb, MainActivity mainActivity);
}
