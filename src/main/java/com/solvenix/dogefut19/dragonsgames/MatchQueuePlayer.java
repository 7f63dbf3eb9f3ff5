/*
 * Squad snapshot a player publishes to the matchmaking queue; Firebase stores each field under its
 * single-letter @PropertyName key.
 */
package com.solvenix.dogefut19.dragonsgames;

import com.google.firebase.database.PropertyName;

import java.util.List;

public class MatchQueuePlayer {
    @PropertyName("n")
    public String teamName;
    @PropertyName("u")
    public String uid;
    @PropertyName("p")
    public List<Integer> players;
    @PropertyName("v")
    public int variant;
    @PropertyName("f")
    public String formation;
    @PropertyName("c")
    public int flag;
    @PropertyName("s")
    public List<Integer> positions;
}
