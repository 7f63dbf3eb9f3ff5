package com.solvenix.dogefut19.dogemaster;

import java.util.ArrayList;
import java.util.List;

/**
 * One 16-team knockout tournament as this player follows it. The server fills the room with the
 * teams and the scores of all its matches at once; the bracket is worked out from them here and
 * shown round by round as our team plays its matches.
 *
 * Rounds: 0 round of 16, 1 quarter-finals, 2 semi-finals, 3 final; currentRound is the round our
 * team plays next, 4 (ROUNDS) once the tournament is over for it. The scores come in this order:
 * eight first-round matches, four quarter-finals, two semi-finals, the final and the match for
 * third place. Match m of a round is between places 2m and 2m + 1 of that round, and goals1 are
 * the goals of place 2m.
 */
public class Tournament {
    private static final int TEAMS = 16;
    private static final int ROUNDS = 4;

    private final ActiveTournament activeTournament;
    private final String uid;
    private final String roomKey;
    private int currentRound;

    /**
     * The places of each round: 16 teams, 8 quarter-finalists, 4 semi-finalists, 2 finalists.
     */
    private final ChampionPlayer[][] rounds = new ChampionPlayer[ROUNDS][];
    private final List<List<Score>> roundScores = new ArrayList<>();
    private ScoresHolder scoresHolder = new ScoresHolder();
    private ChampionPlayer winner;
    private boolean completed;

    public Tournament(ActiveTournament activeTournament, String uid, String roomKey) {
        this.activeTournament = activeTournament;
        this.uid = uid;
        this.roomKey = roomKey;
        this.rounds[0] = new ChampionPlayer[TEAMS];
        switch (activeTournament.status) {
            case WATCHED1:
                currentRound = 1;
                break;
            case WATCHED2:
                currentRound = 2;
                break;
            case WATCHED3:
                currentRound = 3;
                break;
            case FINISHED:
                currentRound = ROUNDS;
                break;
            default:
                currentRound = 0;
                break;
        }
    }

    public ActiveTournament getActiveTournament() {
        return activeTournament;
    }

    public String getRoomKey() {
        return roomKey;
    }

    public int getCurrentRound() {
        return currentRound;
    }

    /**
     * Called after our team has played the match of the current round. A lost match ends the
     * tournament for our team, and the rest of the bracket is shown.
     */
    public void increaseCurrentRound() {
        boolean won = isMyTeamInRound(currentRound + 1);
        currentRound++;
        if (!won) {
            currentRound = ROUNDS;
        }
    }

    /**
     * True once the teams and the scores are in and the bracket has been worked out.
     */
    public boolean isCompleted() {
        return completed;
    }

    public void addPlayer(int idx, ChampionPlayer championPlayer) {
        championPlayer.myTeam = uid.equals(championPlayer.uid);
        rounds[0][idx] = championPlayer;
    }

    /**
     * Works out every round from the scores of all 16 matches.
     */
    public void calcTournament(List<Score> scores) {
        roundScores.clear();
        roundScores.add(new ArrayList<>(scores.subList(0, 8)));
        roundScores.add(new ArrayList<>(scores.subList(8, 12)));
        roundScores.add(new ArrayList<>(scores.subList(12, 14)));
        roundScores.add(new ArrayList<>(scores.subList(14, 15)));

        for (int round = 0; round < ROUNDS; round++) {
            ChampionPlayer[] places = rounds[round];
            ChampionPlayer[] winners = new ChampionPlayer[places.length / 2];
            for (int match = 0; match < winners.length; match++) {
                winners[match] = places[2 * match + roundScores.get(round).get(match).getWinnerIndex()];
            }
            if (round + 1 < ROUNDS) {
                rounds[round + 1] = winners;
            } else {
                winner = winners[0];
            }
        }

        scoresHolder = new ScoresHolder();
        scoresHolder.scores = roundScores.get(0);
        scoresHolder.scores2 = roundScores.get(1);
        scoresHolder.scores3 = roundScores.get(2);
        scoresHolder.finalScore = scores.get(14);
        if (scores.size() > 15) {
            scoresHolder.thirdPlaceScore = scores.get(15);
        }
        completed = true;
    }

    public ScoresHolder getScoresHolder() {
        return scoresHolder;
    }

    public ChampionPlayer getFirstRoundPlayer(int i) {
        return rounds[0][i];
    }

    public ChampionPlayer getQuarterFinalPlayerAt(int i) {
        return rounds[1][i];
    }

    public ChampionPlayer getSemiFinalPlayerAt(int i) {
        return rounds[2][i];
    }

    public ChampionPlayer getFinalPlayerAt(int i) {
        return rounds[3][i];
    }

    public ChampionPlayer getMyTeam() {
        int index = indexOfMyTeam(rounds[0]);
        return index < 0 ? null : rounds[0][index];
    }

    /**
     * Null when our team has no match left.
     */
    public ChampionPlayer getNextOpponent() {
        int place = getMyPlaceInNextMatch();
        if (place < 0) {
            return null;
        }
        return rounds[currentRound][place ^ 1];
    }

    public boolean isOurTeamWinner() {
        return winner != null && winner.myTeam;
    }

    /**
     * The score of our team's next match; goals1 belong to the team at the even place.
     */
    public Score getNextScore() {
        return roundScores.get(currentRound).get(getMyPlaceInNextMatch() / 2);
    }

    public boolean isMyTeamFirstInNextMatch() {
        return getMyPlaceInNextMatch() % 2 == 0;
    }

    /**
     * The seed of the simulation of a match of this room, the same each time it is shown.
     */
    public int getSeed(String teamName1, String teamName2) {
        return (roomKey + "/" + currentRound + "/" + teamName1 + "/" + teamName2).hashCode();
    }

    private int getMyPlaceInNextMatch() {
        if (!completed || currentRound >= ROUNDS) {
            return -1;
        }
        return indexOfMyTeam(rounds[currentRound]);
    }

    private boolean isMyTeamInRound(int round) {
        if (!completed) {
            return false;
        }
        if (round < ROUNDS) {
            return indexOfMyTeam(rounds[round]) >= 0;
        }
        return isOurTeamWinner();
    }

    private static int indexOfMyTeam(ChampionPlayer[] places) {
        for (int i = 0; i < places.length; i++) {
            if (places[i] != null && places[i].myTeam) {
                return i;
            }
        }
        return -1;
    }
}
