/*
 * Indexes a club list by id and keeps the subset with png set, both built once in the constructor.
 * The getters return these internal lists themselves.
 */
package com.solvenix.dogefut19.game;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClubDao {
    private List<Club> clubs;
    private List<Club> clubWithBadges;
    private Map<Integer, Club> clubsIds = new HashMap<>();

    public ClubDao(List<Club> clubs) {
        this.clubs = clubs;
        clubWithBadges = new ArrayList<>();
        for (Club club : clubs) {
            if (club.png) {
                clubWithBadges.add(club);
            }
            // put returns the previous mapping, so a repeated id aborts construction.
            Club old = clubsIds.put(club.id, club);
            if (old != null) {
                throw new RuntimeException("Duplicate:" + old.id);
            }
        }
    }

    public List<Club> getList() {
        return clubs;
    }

    public List<Club> getClubWithBadgesList() {
        return clubWithBadges;
    }

    /**
     * Returns null for an unknown id.
     */
    public Club findById(int clubId) {
        return clubsIds.get(clubId);
    }

    public int getCount() {
        return clubs.size();
    }
}
