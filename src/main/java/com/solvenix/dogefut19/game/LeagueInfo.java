package com.solvenix.dogefut19.game;

/**
 * Wraps a league with have and all counters that start at zero.
 */
public class LeagueInfo {
    public League league;
    public int have;
    public int all;

    public LeagueInfo(League league) {
        this.league = league;
    }
}
