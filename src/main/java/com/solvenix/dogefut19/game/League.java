/*
 * Plain league record. LeagueDao indexes it by id and filters it on png.
 */
package com.solvenix.dogefut19.game;

public class League {
    public int id;
    public String name;
    public String code;
    public int flagId;
    public boolean hidden;
    public boolean png;
}
