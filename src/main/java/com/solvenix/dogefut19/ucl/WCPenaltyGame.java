/*
 * Tallies a two-team penalty shootout: each kick is recorded as goal or miss, and both calls
 * report whether the result is already decided, counting regularRounds kicks per side and then
 * sudden death.
 */
package com.solvenix.dogefut19.ucl;

import java.util.ArrayList;
import java.util.List;

public class WCPenaltyGame {
    private int[] goals = new int[]{0, 0};
    private int[] round = new int[]{0, 0};
    private List<Boolean> history1 = new ArrayList<>();
    private List<Boolean> history2 = new ArrayList<>();
    private List[] history = new List[]{history1, history2};
    private List<Goal> goalScorers = new ArrayList<>();
    private int regularRounds;

    public WCPenaltyGame(int regularRounds) {
        this.regularRounds = regularRounds;
    }

    public boolean goal(int team, int minute, int cardId) {
        history[team].add(true);
        goals[team]++;
        round[team]++;

        Goal goal = new Goal();
        goal.forFirstTeam = (team == 0);
        goal.minute = minute;
        goal.scorerCardId = cardId;

        goalScorers.add(goal);

        // True once this team leads by more than the opponent can still score; with 5 rounds, 4
        // goals from 4 kicks against 1 from 3 gives 4 > 1 + 2.
        return goals[team] > goals[opponent(team)] + getMaxRemainingGoals(opponent(team));
    }

    private int getMaxRemainingGoals(int team) {
        if (round[team] < regularRounds) {
            return regularRounds - round[team];
        }
        // In sudden death a side can add at most one goal, and only while it has kicked fewer
        // times than the other.
        return ((round[opponent(team)] > round[team]) ? 1 : 0);
    }

    public boolean miss(int team) {
        history[team].add(false);
        round[team]++;

        // True when even the best case leaves this team short: in sudden death at 5:4, the
        // trailing side missing its sixth kick gives 0 + 4 < 5.
        return getMaxRemainingGoals(team) + goals[team] < goals[opponent(team)];
    }

    public String getScore() {
        return (goals[0] + ":" + goals[1]);
    }

    public int compareGoals() {
        return ((goals[0] > goals[1]) ? 1 : (goals[0] == goals[1] ? 0 : -1));
    }

    public int getRound(int team) {
        return round[team];
    }

    public boolean getHistoryShot(int team, int shotNumber) {
        // shotNumber counts from 1.
        return ((boolean) history[team].get(shotNumber - 1));
    }

    public int getGoals(int team) {
        return goals[team];
    }

    public List<Goal> getGoalScorers() {
        return goalScorers;
    }


    private int opponent(int team) {
        return team == 0 ? 1 : 0;
    }

    public int getBallsCount() {
        return regularRounds;
    }
}
