package com.solvenix.dogefut19.ucl;

/**
 * One row of a group table.
 */
public class TableTeam {
    public Team team;
    public int goalsScored;
    public int goalsLost;
    public int points;

    public TableTeam(Team team) {
        this.team = team;
    }
}
