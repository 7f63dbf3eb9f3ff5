package com.solvenix.dogefut19.ucl;

/**
 * One goal of a world cup match. forFirstTeam tells which side scored: in a stored Match it is
 * team1; in a penalty game's list it is the player's own side.
 */
public class Goal {
    public boolean forFirstTeam;
    public int minute;
    public int scorerCardId;
}
