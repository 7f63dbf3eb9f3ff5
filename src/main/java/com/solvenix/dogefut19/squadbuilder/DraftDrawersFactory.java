/*
 * Builds a card drawer and a formation drawer from a seed.
 */
package com.solvenix.dogefut19.squadbuilder;

public interface DraftDrawersFactory {

    DraftDrawer createDrawDrawer(int seed, SBFormation formation);

    FormationDrawer createFormationDrawer(int seed);
}
