/*
 * Builds the seeded drawers used for real drafts, handing its shared CardDao and FormationDao to
 * DraftDrawerImpl and FormationDrawerImpl.
 */
package com.solvenix.dogefut19.squadbuilder;

import com.solvenix.dogefut19.game.CardDao;

public class DraftDrawersFactoryImpl implements DraftDrawersFactory {

    private CardDao cardDao;
    private FormationDao formationDao;

    public DraftDrawersFactoryImpl(CardDao cardDao, FormationDao formationDao) {
        this.cardDao = cardDao;
        this.formationDao = formationDao;
    }

    @Override
    public DraftDrawer createDrawDrawer(int seed, SBFormation SBFormation) {
        // Each call builds a new DraftDrawerImpl, which re-indexes the whole card list in its
        // constructor.
        return new DraftDrawerImpl(seed, cardDao, SBFormation, formationDao);
    }

    @Override
    public FormationDrawer createFormationDrawer(int seed) {
        return new FormationDrawerImpl(formationDao, seed);
    }

}
