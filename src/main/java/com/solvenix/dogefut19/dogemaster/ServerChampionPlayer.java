/*
 * Team data as stored on the server: name, formation, logo id, overall value and players with
 * loyalty flags.
 */
package com.solvenix.dogefut19.dogemaster;

import java.util.List;

public class ServerChampionPlayer {
    public String name;
    public List<Integer> players;
    public List<Boolean> playersLoyalty;
    public String formation;
    public int logoId;
    public int overall;
}
