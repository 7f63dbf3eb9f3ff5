/*
 * Stores goals and penalty goals for two sides and reports which side won as index 0 or 1.
 */
package com.solvenix.dogefut19.dogemaster;

import com.solvenix.dogefut19.ucl.Match;

public class Score {
    public int goals1;
    public int goals2;

    public int penalty1;
    public int penalty2;

    public Score(int goals1, int goals2) {
        this.goals1 = goals1;
        this.goals2 = goals2;
    }

    public Score(int goals1, int goals2, int penalty1, int penalty2) {
        this.goals1 = goals1;
        this.goals2 = goals2;
        this.penalty1 = penalty1;
        this.penalty2 = penalty2;
    }

    /**
     * Penalty fields stay 0 when the match had no penalty shootout.
     */
    public Score(Match match) {
        this.goals1 = match.getGoals1();
        this.goals2 = match.getGoals2();
        if (match.isWithPenalty()) {
            this.penalty1 = match.getPenaltyGoals1();
            this.penalty2 = match.getPenaltyGoals2();
        }
    }

    /**
     * Ties go to penalties, and equal penalties, including 0:0, return 1; e.g. 2:2 with 4:3
     * penalties gives 0, and 2:2 without penalties gives 1.
     */
    public int getWinnerIndex() {
        if (goals1 == goals2) {
            if (penalty1 > penalty2) {
                return 0;
            } else {
                return 1;
            }
        } else if (goals1 > goals2) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public String toString() {
        // Shows only regular goals, e.g. "2:2", leaving penalties out.
        return goals1 + ":" + goals2;
    }
}
