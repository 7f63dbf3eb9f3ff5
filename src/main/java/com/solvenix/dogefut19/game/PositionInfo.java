package com.solvenix.dogefut19.game;

/**
 * Holds a position string with have and all counts.
 */
public class PositionInfo {
    public String position;
    public int have;
    public int all;
}
