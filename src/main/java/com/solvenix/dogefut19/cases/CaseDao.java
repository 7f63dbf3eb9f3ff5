/*
 * Gives the shared key-based list lookups over a fixed list of cases.
 */
package com.solvenix.dogefut19.cases;

import com.solvenix.dogefut19.game.AbstractDao;

import java.util.List;

public class CaseDao extends AbstractDao<Case> {

    public CaseDao(List<Case> caseList) {
        super(caseList);
    }
}
