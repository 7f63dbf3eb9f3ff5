package com.solvenix.dogefut19.jackpotfirebase;

import java.util.List;

/**
 * A team queued for a tournament ("x12") and, as the server seats it, a place in a tournament
 * room. players are card ids; positions are SquadBuilder position indexes (-1 for none).
 */
public class QueuePlayer {
    public String teamName;
    public String uid;
    public String formation;
    public List<Integer> players;
    public List<Integer> positions;
    public int tournamentNum;
    public int flag;
}
