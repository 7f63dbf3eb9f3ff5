package com.solvenix.dogefut19.ucl;

import com.solvenix.dogefut19.dogemaster.Score;

import java.util.ArrayList;
import java.util.List;

/**
 * One world cup match. Knockout matches get their teams only once the earlier results are known,
 * so until then getTeam1 and getTeam2 are null.
 */
public class Match {
    private Team team1;
    private Team team2;
    /**
     * Matchday: 0-5 in the group stage, then one day per knockout round (see ScoresManager).
     */
    private final int date;
    private boolean played;
    private int goals1;
    private int goals2;
    private boolean withPenalty;
    private int penaltyGoals1;
    private int penaltyGoals2;
    private List<Goal> goalScorers = new ArrayList<>();

    Match(Team team1, Team team2, int date) {
        this.team1 = team1;
        this.team2 = team2;
        this.date = date;
    }

    void setTeams(Team team1, Team team2) {
        this.team1 = team1;
        this.team2 = team2;
    }

    /**
     * goalScorers is in this match's order: forFirstTeam means team1 scored.
     */
    void setResult(int goals1, int goals2, List<Goal> goalScorers) {
        this.goals1 = goals1;
        this.goals2 = goals2;
        this.goalScorers = goalScorers;
        this.played = true;
    }

    void setPenalties(int penaltyGoals1, int penaltyGoals2) {
        this.withPenalty = true;
        this.penaltyGoals1 = penaltyGoals1;
        this.penaltyGoals2 = penaltyGoals2;
    }

    /**
     * Only for a played match. Level goals go to the shootout, as Score decides.
     */
    Team getWinner() {
        return new Score(this).getWinnerIndex() == 0 ? team1 : team2;
    }

    Team getLoser() {
        return new Score(this).getWinnerIndex() == 0 ? team2 : team1;
    }

    boolean hasTeam(int nationId) {
        return team1 != null && (team1.nationId == nationId || team2.nationId == nationId);
    }

    public boolean wasPlayed() {
        return played;
    }

    public int getDate() {
        return date;
    }

    public int getGoals1() {
        return goals1;
    }

    public int getGoals2() {
        return goals2;
    }

    public boolean isWithPenalty() {
        return withPenalty;
    }

    public int getPenaltyGoals1() {
        return penaltyGoals1;
    }

    public int getPenaltyGoals2() {
        return penaltyGoals2;
    }

    public Team getTeam1() {
        return team1;
    }

    public Team getTeam2() {
        return team2;
    }

    public List<Goal> getGoalScorers() {
        return goalScorers;
    }
}
