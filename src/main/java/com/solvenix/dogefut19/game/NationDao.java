/*
 * Adds a lookup by name on top of AbstractDao for nations, built once from the constructor list.
 */
package com.solvenix.dogefut19.game;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NationDao extends AbstractDao<Nation> {
    private Map<String, Nation> nationMapByName = new HashMap<>();

    public NationDao(List<Nation> list) {
        super(list);
        for (Nation nation : list) {
            // Nations that share a name overwrite each other, so the last one in the list wins.
            nationMapByName.put(nation.name, nation);
        }
    }

    public Nation findByName(String name) {
        return nationMapByName.get(name);
    }

}
