package com.solvenix.dogefut19.career;

/**
 * Holds one row of the career stats table, plus a position field that has no matching column
 * there.
 */
public class CareerSquadPlayer {
    public int inventoryId;
    public int division;
    public int yellows;
    public int red;
    public int injury;
    public int fatigue;
    public int morale;
    public int goals;
    public int assists;

    public int position;
}
