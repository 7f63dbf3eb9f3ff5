/*
 * Display data for one team: name, flag, logo, formation, positions, players with loyalty flags,
 * uid and whether it is the user's.
 */
package com.solvenix.dogefut19.dogemaster;

import android.graphics.drawable.Drawable;

import java.util.List;

public class ChampionPlayer {
    public boolean myTeam;
    public String name;
    public List<String> positions;
    public List<Integer> players;
    public List<Boolean> playersLoyalty;
    public String flagImg;
    public Drawable logo;
    public String formation;
    public String uid;
}
