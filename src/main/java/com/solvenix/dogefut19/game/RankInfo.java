package com.solvenix.dogefut19.game;

/**
 * Holds a rank number with have and all counts.
 */
public class RankInfo {
    public int rank;
    public int have;
    public int all;

}
