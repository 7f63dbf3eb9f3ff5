/*
 * Decides match outcomes from two team ratings. The gap between ratings indexes fixed percent
 * tables: one for the chance that the higher-rated side wins, two for the winning margin depending
 * on which side won. Weighted random draws from RandomCollection then pick the margin and the
 * loser's goals, and the winner's goals are the loser's plus the margin. getChance gives the first
 * team's win percentage for display, and getScore returns a Score whose first value belongs to its
 * first rating argument.
 */
package com.solvenix.dogefut19.match;

import android.util.Log;

import com.solvenix.dogefut19.dogemaster.Score;
import com.solvenix.dogefut19.utils.RandomCollection;

import java.util.Random;

public class MatchResultOracle {

    /**
     * Index is the rating gap, value the percent chance the higher-rated team wins; a gap of 10 or
     * more is treated as a certain win.
     */
    private static final int[] chancesWin = {50, 54, 59, 65, 72, 80, 85, 90, 95, 99};

    /**
     * Weight for a two-goal margin by rating gap: the first table when the weaker side wins, the
     * second when the stronger side wins; larger margins are scaled from the same weight.
     */
    private static final int[] chances2GoalsWin2 = {25, 21, 17, 13, 9, 8, 7, 6, 5, 4, 3, 2, 1, 1, 1};
    private static final int[] chances2GoalsWin1 = {25, 27, 29, 32, 35, 40, 45, 50, 55, 60, 65, 70, 75, 80, 85};

    /**
     * Example: 85 vs 82 gives gap 3, so "65%"; 82 vs 85 gives 100-65, "35%"; equal ratings give
     * "50%"; a gap of 10+ gives ">99%" or "<1%".
     */
    public static String getChance(int team1, int team2) {
        int diff = Math.abs(team1 - team2);
        int chance = chancesWin.length <= diff ? 100 : chancesWin[diff];
        if(team1 <= team2)
            chance = 100 - chance;

        String result;
        if(chance == 0) {
            result = "<1%";
        } else if(chance == 100) {
            result = ">99%";
        } else {
            result = chance + "%";
        }
        return result;
    }

    public static Score getScore(Random r, int team1, int team2) {
        return getScore(r, team1, team2, false);
    }

    public static Score getScore(Random r, int team1, int team2, boolean allowTie) {
        Log.i("smok", "allow Draw:" + allowTie);
        boolean actualSwap = false;
        // After this block team1 holds the higher rating; actualSwap records whether the sides
        // were exchanged so the score can be mapped back.
        if(team2 > team1) {
            actualSwap = true;
            int aux = team2;
            team2 = team1;
            team1 = aux;
        } else {
            if(team2 < team1) {
                actualSwap = false;
            } else {
                // With equal ratings nothing is exchanged, and a coin flip decides which side the
                // stronger-side outcome is mapped to.
                actualSwap = r.nextBoolean();
            }
        }

        int diff = team1 - team2;

        boolean leftWins = false;
        // nextInt(100) is 0 to 99, so the win happens with exactly chancesWin[diff] percent; a gap
        // of 10+ skips the draw.
        if(chancesWin.length <= diff || r.nextInt(100) < chancesWin[diff])
            leftWins = true;

        int goalDiff = calcGoalDifference(r, diff, leftWins);

        // A draw comes only from a one-goal margin, in one case of three, and never when the gap
        // is 10 or more.
        if (allowTie && goalDiff == 1 && r.nextInt(3) == 0 && chancesWin.length > diff) {
            goalDiff = 0;
        }

        // Weights 10/80/5/0.1/0.01 for 0 to 4 goals, so the loser scores one goal about 84% of the
        // time.
        int loserGoals = calcLoserGoals(r);

        int winnerGoals = loserGoals + goalDiff;

        // true when the first argument team won: unswapped with the stronger side winning, or
        // swapped with the weaker side winning.
        if(actualSwap ^ leftWins) {
            return new Score(winnerGoals, loserGoals);
        } else {
            return new Score(loserGoals, winnerGoals);
        }
    }

    private static int calcLoserGoals(Random r) {
        RandomCollection<Integer> randomCollection = new RandomCollection<>(r);
        randomCollection.add(10, 0);
        randomCollection.add(80, 1);
        randomCollection.add(5, 2);
        randomCollection.add(0.1, 3);
        randomCollection.add(0.01, 4);

        return randomCollection.next();
    }

    private static int calcGoalDifference(Random r, int diff, boolean leftWins) {
        int chanceCustomWinResult = 0;
        int result;

        // Example, gap 3 with the stronger side winning: weight 32, so margins 1 to 6 get 68, 32,
        // 8, 1.6, 0.32 and 0.16, and a one-goal margin comes out about 62% of the time.
        if(leftWins) {
            chanceCustomWinResult = chances2GoalsWin1.length <= diff ?
                    chances2GoalsWin1[chances2GoalsWin1.length-1] : chances2GoalsWin1[diff];
            RandomCollection<Integer> rc = new RandomCollection<>(r);
            rc.add(100 - chanceCustomWinResult, 1);
            rc.add(chanceCustomWinResult, 2);
            rc.add((float)chanceCustomWinResult/4f, 3);
            rc.add((float)chanceCustomWinResult/20f, 4);
            rc.add((float)chanceCustomWinResult/100f, 5);
            rc.add((float)chanceCustomWinResult/200f, 6);
            result = rc.next();

        } else {
            // Past the table's end the last entry, 1, is used, giving margins 1 to 4 weights 99,
            // 1, 0.1 and 0.01.
            chanceCustomWinResult = chances2GoalsWin2.length <= diff ?
                    chances2GoalsWin2[chances2GoalsWin1.length-1] : chances2GoalsWin2[diff];
            RandomCollection<Integer> rc = new RandomCollection<>(r);
            rc.add(100 - chanceCustomWinResult, 1);
            rc.add(chanceCustomWinResult, 2);
            rc.add((float) chanceCustomWinResult / 10f, 3);
            rc.add((float) chanceCustomWinResult / 100f, 4);
            result = rc.next();
        }
        return result;
    }
}
