/*
 * Plain holder of a trophy's file name, display name and count, all public fields set by the
 * constructor.
 */
package com.solvenix.dogefut19.ucl;

public class WCTrophy {
    public String trophyFile;
    public String trophyName;
    public int cnt;

    public WCTrophy(String trophyFile, String trophyName, int cnt) {
        this.cnt = cnt;
        this.trophyFile = trophyFile;
        this.trophyName = trophyName;
    }
}
