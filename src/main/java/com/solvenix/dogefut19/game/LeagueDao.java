/*
 * Indexes a league list by id in a LinkedHashMap, so the map iterates in list order. Duplicate ids
 * are rejected at construction. Club.getLeagueNationId depends on findById to resolve a club's
 * league.
 */
package com.solvenix.dogefut19.game;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LeagueDao {
    private List<League> leagues;
    private Map<Integer, League> leaguesIds = new LinkedHashMap<>();

    public LeagueDao(List<League> leagues) {
        this.leagues = leagues;
        for (League league : leagues) {
            // A repeated id throws an exception that names the id.
            League old = leaguesIds.put(league.id, league);
            if (old != null) {
                throw new RuntimeException("Duplicate:" + old.id);
            }
        }
    }

    public List<League> getList() {
        return leagues;
    }

    public League findById(int leagueId) {
        return leaguesIds.get(leagueId);
    }

    public int getCount() {
        return leagues.size();
    }

    /**
     * Exposes the internal map itself, so changes made through it also affect findById.
     */
    public Map<Integer, League> getLeaguesIds() {
        return leaguesIds;
    }

    /**
     * Builds a new list on each call, holding the leagues whose png is set, in list order.
     */
    public List<League> getVisibleLeagues() {
        List<League> visible = new ArrayList<>();
        for (League league : leagues) {
            if (league.png) {
                visible.add(league);
            }
        }
        return visible;
    }
}
