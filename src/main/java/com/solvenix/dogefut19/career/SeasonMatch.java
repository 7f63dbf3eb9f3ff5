package com.solvenix.dogefut19.career;

/**
 * Holds one recorded score. isWin counts only scored > lost, so a draw such as 1-1 is not a win.
 */
public class SeasonMatch {
    int scored;
    int lost;

    public boolean isWin() {
        return scored > lost;
    }

}
