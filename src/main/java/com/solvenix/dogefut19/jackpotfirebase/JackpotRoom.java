package com.solvenix.dogefut19.jackpotfirebase;

/**
 * A card jackpot room as listed under "r1". minSc and maxSc bound the overall of the cards that
 * may be staked in it.
 */
public class JackpotRoom {
    public String name;
    public int maxSkins;
    public int maxSkinsPerUser;
    public int countDownSec;
    public Integer minSc;
    public Integer maxSc;
}
