package com.solvenix.dogefut19.dogemaster;

/**
 * A tournament as listed under "z12"; cardType names the squad rule.
 */
public class TournamentFirebaseBean {
    public String name;
    public String cardType;
}
