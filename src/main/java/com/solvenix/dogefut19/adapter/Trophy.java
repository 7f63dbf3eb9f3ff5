/*
 * Holds a trophy's asset file, display name and count, which TrophyAdapter draws as one grid cell.
 */
package com.solvenix.dogefut19.adapter;

public class Trophy {

    public Trophy(String trophyFile, String trophyName, int cnt) {
        this.cnt = cnt;
        this.trophyFile = trophyFile;
        this.trophyName = trophyName;
    }

    public String trophyFile;
    public String trophyName;
    public int cnt;
}
