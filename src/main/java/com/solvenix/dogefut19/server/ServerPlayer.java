package com.solvenix.dogefut19.server;

import java.util.List;

/**
 * A team as the game's server sends it for a match: eleven card ids with their positions.
 */
public class ServerPlayer {
    public String teamName;
    public String formation;
    public List<Integer> players;
    public List<String> positions;
    public String flagImg;
}
