package com.solvenix.dogefut19.ucl;

import com.solvenix.dogefut19.dogemaster.Score;
import com.solvenix.dogefut19.game.Card;
import com.solvenix.dogefut19.match.MatchResultOracle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * The world cup: 32 nations in 8 groups of 4, each group played home and away (Group), then the
 * round of 16, quarter-finals, semi-finals, the third place match and the final. The groups follow
 * the order of ScorerFinderImpl.getNationIds: the first four nations are group A, and so on.
 * The player plays his own matches; every other match of the same matchday or round is simulated
 * when he has played his, and once he is out, the rest of the tournament is simulated at once.
 * Every result is saved through ScoresSerializerImpl.
 */
public class ScoresManager {

    public interface NameLocalizer {
        String getName(int nationId);

        String getCode(int nationId);
    }

    private static final int GROUPS_COUNT = 8;
    private static final int TEAMS_IN_GROUP = 4;
    /**
     * The knockout rounds are played on the days after the last group matchday.
     */
    private static final int ONE_EIGHT_DATE = Group.MATCHDAYS_COUNT;
    private static final int QUARTER_FINAL_DATE = ONE_EIGHT_DATE + 1;
    private static final int SEMI_FINAL_DATE = ONE_EIGHT_DATE + 2;
    private static final int FINAL_DATE = ONE_EIGHT_DATE + 3;
    /**
     * Round of 16 positions as {place in the group, group}; positions 2k and 2k+1 meet in match
     * k: 1A-2B, 1C-2D, 1E-2F, 1G-2H, 1B-2A, 1D-2C, 1F-2E, 1H-2G. The winners of matches 2k and
     * 2k+1 meet in quarter-final k, and so on, so the winners of groups A and B can meet only in
     * the final.
     */
    private static final int[][] KNOCKOUT_POSITIONS = {{0, 0}, {1, 1}, {0, 2}, {1, 3}, {0, 4}, {1, 5},
            {0, 6}, {1, 7}, {0, 1}, {1, 0}, {0, 3}, {1, 2}, {0, 5}, {1, 4}, {0, 7}, {1, 6}};
    /**
     * Stored instead of the shootout goals of a match that had no shootout.
     */
    private static final int NO_PENALTIES = -1;

    private final int myNationId;
    private final NameLocalizer nameLocalizer;
    private final ScoresSerializerImpl scoresSerializer;
    private final ScorerFinderImpl scorerFinder;
    private final Random random = new Random();

    private final List<Group> groups = new ArrayList<>();
    private final Match[] oneEight = new Match[8];
    private final Match[] quarterFinal = new Match[4];
    private final Match[] semiFinal = new Match[2];
    private final Match thirdPlace = new Match(null, null, FINAL_DATE);
    private final Match finalMatch = new Match(null, null, FINAL_DATE);
    /**
     * Every match in the order of play: the group matches by matchday, then the knockout rounds.
     * A match's teams depend only on matches before it.
     */
    private final List<Match> allMatches = new ArrayList<>();

    public ScoresManager(int myNationId, NameLocalizer nameLocalizer, ScoresSerializerImpl scoresSerializer,
                         ScorerFinderImpl scorerFinder) {
        this.myNationId = myNationId;
        this.nameLocalizer = nameLocalizer;
        this.scoresSerializer = scoresSerializer;
        this.scorerFinder = scorerFinder;

        List<Integer> nationIds = scorerFinder.getNationIds();
        for (int g = 0; g < GROUPS_COUNT; g++) {
            List<Team> teams = new ArrayList<>();
            for (int i = 0; i < TEAMS_IN_GROUP; i++) {
                int nationId = nationIds.get(g * TEAMS_IN_GROUP + i);
                teams.add(new Team(nationId, nameLocalizer.getName(nationId)));
            }
            groups.add(new Group(teams));
        }
        for (int num = 0; num < Group.MATCHES_COUNT; num++) {
            for (Group group : groups) {
                allMatches.add(group.getMatchByNum(num));
            }
        }
        addKnockoutMatches(oneEight, ONE_EIGHT_DATE);
        addKnockoutMatches(quarterFinal, QUARTER_FINAL_DATE);
        addKnockoutMatches(semiFinal, SEMI_FINAL_DATE);
        allMatches.add(thirdPlace);
        allMatches.add(finalMatch);
    }

    private void addKnockoutMatches(Match[] round, int date) {
        for (int i = 0; i < round.length; i++) {
            round[i] = new Match(null, null, date);
            allMatches.add(round[i]);
        }
    }

    /**
     * A minute of regular time, 1 to 90.
     */
    public static int getRandomMinute(Random random) {
        return random.nextInt(90) + 1;
    }

    /**
     * Restores what save wrote. When a match was left unfinished (aborted), it is recorded as a
     * 0-1 loss, as leaving a match through the exit dialog is.
     */
    public void setScores(List<Integer> scores, List<Integer> scorers, boolean aborted) {
        int s = 0;
        for (int i = 1; i < scores.size(); i += 5) {
            Match match = allMatches.get(scores.get(i));
            List<Goal> goals = new ArrayList<>();
            int goalsCount = scorers.get(s++);
            for (int g = 0; g < goalsCount; g++) {
                Goal goal = new Goal();
                goal.scorerCardId = scorers.get(s++);
                goal.minute = scorers.get(s++);
                goal.forFirstTeam = scorers.get(s++) == 1;
                goals.add(goal);
            }
            match.setResult(scores.get(i + 1), scores.get(i + 2), goals);
            if (scores.get(i + 3) != NO_PENALTIES) {
                match.setPenalties(scores.get(i + 3), scores.get(i + 4));
            }
        }
        updateKnockoutTeams();

        if (aborted) {
            scoresSerializer.removeAborted();
            addMyScore(0, 1, new ArrayList<Goal>(), 0, 0);
        }
    }

    /**
     * Records the player's next match. goals are in the penalty game's order (forFirstTeam = the
     * player's side). A level knockout match was decided by the shootout, whose goals are
     * myPenaltyGoals and opponentPenaltyGoals; in the group stage a draw stands.
     */
    public void addMyScore(int myGoals, int opponentGoals, List<Goal> goals, int myPenaltyGoals, int opponentPenaltyGoals) {
        Match match = getMyNextMatch();
        if (match == null) {
            return;
        }
        boolean iAmFirst = match.getTeam1().nationId == myNationId;
        List<Goal> matchGoals = new ArrayList<>();
        for (Goal goal : goals) {
            Goal matchGoal = new Goal();
            matchGoal.forFirstTeam = goal.forFirstTeam == iAmFirst;
            matchGoal.minute = goal.minute;
            matchGoal.scorerCardId = goal.scorerCardId;
            matchGoals.add(matchGoal);
        }
        if (iAmFirst) {
            match.setResult(myGoals, opponentGoals, matchGoals);
        } else {
            match.setResult(opponentGoals, myGoals, matchGoals);
        }
        if (match.getDate() >= ONE_EIGHT_DATE && myGoals == opponentGoals) {
            if (iAmFirst) {
                match.setPenalties(myPenaltyGoals, opponentPenaltyGoals);
            } else {
                match.setPenalties(opponentPenaltyGoals, myPenaltyGoals);
            }
        }

        playOtherMatches(match.getDate());
        if (getMyNextMatch() == null) {
            playOtherMatches(FINAL_DATE);
        }
        save();
    }

    /**
     * Simulates every match not yet played up to that date. The player's own matches up to it
     * are all played by then. A knockout match gets its teams from the matches before it, so they
     * are filled in just before it.
     */
    private void playOtherMatches(int date) {
        for (Match match : allMatches) {
            if (match.getDate() >= ONE_EIGHT_DATE) {
                updateKnockoutTeams();
            }
            if (!match.wasPlayed() && match.getDate() <= date) {
                simulate(match);
            }
        }
        updateKnockoutTeams();
    }

    /**
     * The score comes from the teams' ratings; knockout matches always have a winner. Each goal
     * gets a scorer of its side and a minute.
     */
    private void simulate(Match match) {
        int nationId1 = match.getTeam1().nationId;
        int nationId2 = match.getTeam2().nationId;
        boolean drawAllowed = match.getDate() < ONE_EIGHT_DATE;
        Score score = MatchResultOracle.getScore(random, scorerFinder.getTeamRating(nationId1),
                scorerFinder.getTeamRating(nationId2), drawAllowed);
        List<Goal> goals = new ArrayList<>();
        addSimulatedGoals(goals, nationId1, score.goals1, true);
        addSimulatedGoals(goals, nationId2, score.goals2, false);
        Collections.sort(goals, new Comparator<Goal>() {
            @Override
            public int compare(Goal o1, Goal o2) {
                return TableComparator.compareInts(o1.minute, o2.minute);
            }
        });
        match.setResult(score.goals1, score.goals2, goals);
    }

    private void addSimulatedGoals(List<Goal> goals, int nationId, int count, boolean forFirstTeam) {
        for (int i = 0; i < count; i++) {
            Goal goal = new Goal();
            goal.forFirstTeam = forFirstTeam;
            goal.minute = getRandomMinute(random);
            goal.scorerCardId = scorerFinder.getPossibleScorer(nationId).id;
            goals.add(goal);
        }
    }

    /**
     * Fills in each knockout match whose teams are known: the round of 16 once every group is
     * over, each later match once both matches feeding it are played.
     */
    private void updateKnockoutTeams() {
        if (isGroupStageOver()) {
            for (int i = 0; i < oneEight.length; i++) {
                oneEight[i].setTeams(getKnockoutTeamAtPos(i * 2), getKnockoutTeamAtPos(i * 2 + 1));
            }
        }
        setWinners(oneEight, quarterFinal);
        setWinners(quarterFinal, semiFinal);
        if (semiFinal[0].wasPlayed() && semiFinal[1].wasPlayed()) {
            finalMatch.setTeams(semiFinal[0].getWinner(), semiFinal[1].getWinner());
            thirdPlace.setTeams(semiFinal[0].getLoser(), semiFinal[1].getLoser());
        }
    }

    private void setWinners(Match[] round, Match[] nextRound) {
        for (int i = 0; i < nextRound.length; i++) {
            Match match1 = round[i * 2];
            Match match2 = round[i * 2 + 1];
            if (match1.wasPlayed() && match2.wasPlayed()) {
                nextRound[i].setTeams(match1.getWinner(), match2.getWinner());
            }
        }
    }

    /**
     * scores: the player's nation id, then for each played match its index in allMatches, its
     * goals and its shootout goals (NO_PENALTIES when none). scorers: for each played match, in
     * the same order, the number of goals, then for each goal its scorer card id, its minute and
     * 1 when team1 scored, else 0.
     */
    private void save() {
        List<Integer> scores = new ArrayList<>();
        List<Integer> scorers = new ArrayList<>();
        scores.add(myNationId);
        for (int i = 0; i < allMatches.size(); i++) {
            Match match = allMatches.get(i);
            if (!match.wasPlayed()) {
                continue;
            }
            scores.add(i);
            scores.add(match.getGoals1());
            scores.add(match.getGoals2());
            scores.add(match.isWithPenalty() ? match.getPenaltyGoals1() : NO_PENALTIES);
            scores.add(match.isWithPenalty() ? match.getPenaltyGoals2() : NO_PENALTIES);
            scorers.add(match.getGoalScorers().size());
            for (Goal goal : match.getGoalScorers()) {
                scorers.add(goal.scorerCardId);
                scorers.add(goal.minute);
                scorers.add(goal.forFirstTeam ? 1 : 0);
            }
        }
        scoresSerializer.serializeScores(scores, scorers);
    }

    /**
     * The player's first match not yet played, or null when he has none left.
     */
    private Match getMyNextMatch() {
        for (Match match : allMatches) {
            if (!match.wasPlayed() && match.hasTeam(myNationId)) {
                return match;
            }
        }
        return null;
    }

    public Group getGroup(int groupNum) {
        return groups.get(groupNum);
    }

    /**
     * -1 when the player's nation is in no group.
     */
    public int getMyGroupNum() {
        for (int i = 0; i < groups.size(); i++) {
            for (Team team : groups.get(i).getTeams()) {
                if (team.nationId == myNationId) {
                    return i;
                }
            }
        }
        return -1;
    }

    public int getMyNationId() {
        return myNationId;
    }

    /**
     * The nation the player meets next, or -1 when he has no match left.
     */
    public int getNextOpponent() {
        Match match = getMyNextMatch();
        if (match == null) {
            return -1;
        }
        return match.getTeam1().nationId == myNationId ? match.getTeam2().nationId : match.getTeam1().nationId;
    }

    public boolean isGroupStageOver() {
        for (Group group : groups) {
            if (!group.isFinished()) {
                return false;
            }
        }
        return true;
    }

    /**
     * The team at a round of 16 position (0-15, see KNOCKOUT_POSITIONS) by the group tables as
     * they stand, so before the end of the group stage it is only the current holder of that place.
     */
    public Team getKnockoutTeamAtPos(int pos) {
        int[] position = KNOCKOUT_POSITIONS[pos];
        return groups.get(position[1]).generateTable().get(position[0]).team;
    }

    /**
     * The place and group of a round of 16 position, e.g. "1A", followed by the team's code once
     * the group stage is over, e.g. "1A ESP".
     */
    public String getKnockoutTeamWithGroupAtPos(int pos) {
        int[] position = KNOCKOUT_POSITIONS[pos];
        String result = (position[0] + 1) + String.valueOf((char) ('A' + position[1]));
        if (isGroupStageOver()) {
            result += " " + nameLocalizer.getCode(getKnockoutTeamAtPos(pos).nationId);
        }
        return result;
    }

    /**
     * The knockout matches are never null; their teams are null until known.
     */
    public Match getOneEightScoreAtPos(int pos) {
        return oneEight[pos];
    }

    public Match getQuarterFinalScoreAtPos(int pos) {
        return quarterFinal[pos];
    }

    public Match getSemiFinalScoreAtPos(int pos) {
        return semiFinal[pos];
    }

    public Match getFinalScore() {
        return finalMatch;
    }

    public Match getThirdPlaceScore() {
        return thirdPlace;
    }

    public boolean amIChampion() {
        return finalMatch.wasPlayed() && finalMatch.getWinner().nationId == myNationId;
    }

    public boolean amISecond() {
        return finalMatch.wasPlayed() && finalMatch.getLoser().nationId == myNationId;
    }

    public boolean amIThird() {
        return thirdPlace.wasPlayed() && thirdPlace.getWinner().nationId == myNationId;
    }

    public boolean hasAdvancedGroupStage() {
        return isInRound(oneEight);
    }

    public boolean hasAdvancedOneEight() {
        return isInRound(quarterFinal);
    }

    public boolean hasAdvancedQuorterFinal() {
        return isInRound(semiFinal);
    }

    public boolean hasAdvancedSemiFinal() {
        return finalMatch.hasTeam(myNationId);
    }

    private boolean isInRound(Match[] round) {
        for (Match match : round) {
            if (match.hasTeam(myNationId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The player's points in his group table.
     */
    public int getMyPointsCount() {
        for (TableTeam tableTeam : groups.get(getMyGroupNum()).generateTable()) {
            if (tableTeam.team.nationId == myNationId) {
                return tableTeam.points;
            }
        }
        return 0;
    }

    /**
     * Goals the player scored in all his matches; shootouts do not count.
     */
    public int getMyGoalsCount() {
        int goals = 0;
        for (Match match : allMatches) {
            if (match.wasPlayed() && match.hasTeam(myNationId)) {
                goals += match.getTeam1().nationId == myNationId ? match.getGoals1() : match.getGoals2();
            }
        }
        return goals;
    }

    /**
     * Goals of every scorer of the played matches, by card id.
     */
    public Map<Integer, Integer> getBestStrikers() {
        Map<Integer, Integer> result = new HashMap<>();
        for (Match match : allMatches) {
            for (Goal goal : match.getGoalScorers()) {
                Integer goals = result.get(goal.scorerCardId);
                result.put(goal.scorerCardId, goals == null ? 1 : goals + 1);
            }
        }
        return result;
    }

    public Card getGoalkeeperCardId(int nationId) {
        return scorerFinder.getGoalkeeperCard(nationId);
    }

    public Card getPenaltyScorer(int nationId, int kick) {
        return scorerFinder.getPenaltyScorer(nationId, kick);
    }

    public Card getPossibleScorerCardId(int nationId) {
        return scorerFinder.getPossibleScorer(nationId);
    }
}
