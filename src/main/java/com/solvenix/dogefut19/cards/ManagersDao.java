/*
 * Keeps a fixed table of 18 managers in a static list and an id map, both filled when the class
 * loads. drawFiveManagers picks five distinct managers at random, and findById looks one up by id.
 */
package com.solvenix.dogefut19.cards;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class ManagersDao {

    /**
     * Declared before managers because static fields start in written order, and addManager needs
     * this map to exist already.
     */
    private static Map<Integer, SBManager> managerMap = new HashMap<>();


    /**
     * Arrays.asList gives a fixed-size list; getManagers hands out this same list.
     */
    private static List<SBManager> managers = Arrays.asList(
            addManager(1, "Simeone", 52, 2, 240),
            addManager(2, "Khatskevich", 6, 24, 0),
            addManager(3, "Ferretti", 54, 13, 1970),
            addManager(4, "Pellegrini", 55, 1, 19),
            addManager(5, "Dyche", 14, 1, 1796),
            addManager(6, "Gattuso", 27, 3, 47),
            addManager(7, "Klopp", 21, 1, 9),
            addManager(8, "Allegri", 27, 3, 45),

            addManager(9, "Carrera", 27, 6, 100767),

            addManager(10, "Sarri", 27, 1, 5),
            addManager(11, "Conceição", 38, 7, 236),
            addManager(12, "Valverde", 45, 2, 241),
            addManager(13, "Guardiola", 45, 1, 10),
            addManager(14, "Setién", 45, 2, 449),
            addManager(15, "Benítez", 45, 1, 13),
            addManager(16, "Emery", 45, 1, 1),

            addManager(17, "Zorniger", 21, 23, 269),
            addManager(18, "Berdyev", 40, 6, 110227)
    );


    /**
     * A repeated id throws here, which makes the class fail to load.
     */
    private static SBManager addManager(int id, String name, int nationId, int leagueId, int clubId) {
        SBManager manager = new SBManager(id, name, nationId, leagueId, clubId);
        if (managerMap.containsKey(id)) {
            throw new RuntimeException("Same manager id two times:" + id);
        }
        managerMap.put(id, manager);
        return manager;
    }

    public static List<SBManager> getManagers() {
        return managers;
    }

    /**
     * Draws with replacement until five distinct managers are in the set, since repeats are
     * absorbed. With fewer than five managers the loop would never end, and the returned order
     * follows the HashSet, not the draw order.
     */
    public static List<SBManager> drawFiveManagers(Random rand) {
        Set<SBManager> result = new HashSet<>();
        do {
            result.add(managers.get(rand.nextInt(managers.size())));
        } while (result.size() < 5);

        return new ArrayList<>(result);
    }


    /**
     * Returns null for an id that is not in the table.
     */
    public static SBManager findById(int managerId) {
        return managerMap.get(managerId);
    }

    /**
     * A plain holder of a manager's id, name and its nation, league and club ids, all public and
     * mutable.
     */
    public static class SBManager {
        public int id;
        public String name;
        public int nationId;
        public int leagueId;
        public int clubId;

        public SBManager(int id, String name, int nationId, int leagueId, int clubId) {
            this.id = id;
            this.name = name;
            this.nationId = nationId;
            this.leagueId = leagueId;
            this.clubId = clubId;
        }
    }
}
