package com.solvenix.dogefut19.squadbuilder;

import java.util.List;

/**
 * Gives the formations a draft offers to choose from.
 */
public interface FormationDrawer {

    List<SBFormation> drawFormations();
}
