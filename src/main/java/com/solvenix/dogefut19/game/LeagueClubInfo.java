package com.solvenix.dogefut19.game;

/**
 * Wraps a club with have and all counters that start at zero.
 */
public class LeagueClubInfo {
    public Club club;
    public int have;
    public int all;

    public LeagueClubInfo(Club club) {
        this.club = club;
    }
}
