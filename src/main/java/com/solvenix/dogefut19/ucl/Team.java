package com.solvenix.dogefut19.ucl;

/**
 * A world cup nation: its club id and its name as shown on the screens.
 */
public class Team {
    public int nationId;
    public String locName;

    public Team(int nationId, String locName) {
        this.nationId = nationId;
        this.locName = locName;
    }
}
