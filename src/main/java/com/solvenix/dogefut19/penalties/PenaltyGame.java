/*
 * Tracks a two-player penalty shootout where players are indexed 0 and 1. Each goal or miss call
 * appends to that player's shot history and advances that player's round, then reports whether the
 * result has already decided the match.
 */
package com.solvenix.dogefut19.penalties;

import java.util.ArrayList;
import java.util.List;

public class PenaltyGame {

    private int[] goals = {0, 0};
    private int[] round = {0, 0};; //rounds for both players
    private List<Boolean> history1 = new ArrayList<>();
    private List<Boolean> history2 = new ArrayList<>();

    private List[] history = {history1, history2};

    public boolean goal(int player) {
        history[player].add(true);
        goals[player]++;
        round[player]++;
        // The scorer wins outright when their goals exceed the opponent's goals plus the
        // opponent's best possible remainder. For example, leading 3:0 with the opponent on round
        // 3 gives 3 > 0 + 2, which is true.
        return goals[player] > goals[opponent(player)] + getMaxRemainingGoals(opponent(player));
    }

    private int getMaxRemainingGoals(int player) {
        if (round[player] < 5)
            return 5 - round[player];
        // From round five on, a player can add at most one goal, and only while they have taken
        // fewer shots than the opponent. Level rounds give 0.
        return (round[opponent(player)] > round[player]) ? 1 : 0;
    }

    /**
     * @param player currently moving player
     * @return true if there is no chance for player to win
     */
    public boolean miss(int player) {
        history[player].add(false);
        round[player]++;
        return (goals[player] + getMaxRemainingGoals(player) < goals[opponent(player)]);
    }

    public String getScore() {
        return goals[0] + ":" + goals[1];
    }

    public int getRound(int player) {
        return round[player];
    }

    public boolean getHistoryShot(int player, int shotNumber) {
        // shotNumber is 1-based, and the cast is needed because the array holds raw Lists.
        return (boolean) history[player].get(shotNumber - 1);
    }

    private int opponent(int player) {
        return player == 0 ? 1 : 0;
    }
}
