/*
 * Looks a formation up by name in the map given to the constructor; get returns null for a name
 * not in it, and getFormationMap returns that same map, whose keys FormationDrawerImpl draws from.
 */
package com.solvenix.dogefut19.squadbuilder;

import java.util.Map;

/**
 * The formations read from sb.json, by name.
 */
public class FormationDao {

    private Map<String, SBFormation> formationMap;

    public FormationDao(Map<String, SBFormation> formationMap) {
        this.formationMap = formationMap;
    }

    public SBFormation get(String name) {
        return formationMap.get(name);
    }

    public Map<String, SBFormation> getFormationMap() {
        return formationMap;
    }
}
