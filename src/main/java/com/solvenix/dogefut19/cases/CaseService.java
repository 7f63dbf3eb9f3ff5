/*
 * Answers case lookups for the rest of the app by delegating to CaseDao, either by code or by a
 * linear search on each case's fileName.
 */
package com.solvenix.dogefut19.cases;

import java.util.List;

public class CaseService {
    private CaseDao caseDao;

    public CaseService(CaseDao caseDao) {
        this.caseDao = caseDao;
    }

    public List<Case> getCases() {
        return caseDao.getList();
    }

    public Case getCaseByCode(String code) {
        return caseDao.findByKey(code);
    }

    /**
     * Returns the first case whose fileName equals dirName, or null when none matches; dirName
     * must not be null because equals is called on it.
     */
    public Case getCaseByDirName(String dirName) {
        for(Case aCase : caseDao.getList()) {
            if(dirName.equals(aCase.fileName)) {
                return aCase;
            }
        }
        return null;
    }
}
