package com.solvenix.dogefut19.squadbuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * Draws five different formations from the FormationDao. The names are sorted before the seeded
 * shuffle, so the same seed always gives the same five in the same order.
 */
public class FormationDrawerImpl implements FormationDrawer {

    private static final int FORMATIONS_CNT = 5;

    private FormationDao formationDao;
    private int seed;

    public FormationDrawerImpl(FormationDao formationDao, int seed) {
        this.formationDao = formationDao;
        this.seed = seed;
    }

    @Override
    public List<SBFormation> drawFormations() {
        List<String> names = new ArrayList<>(formationDao.getFormationMap().keySet());
        Collections.sort(names);
        Collections.shuffle(names, new Random(seed));

        List<SBFormation> result = new ArrayList<>();
        for (int i = 0; i < FORMATIONS_CNT; i++) {
            result.add(formationDao.get(names.get(i)));
        }
        return result;
    }
}
