/*
 * Turns a Score into goal events for both squads. Each goal gets a minute not used by that team's
 * other goals and a scorer drawn from the squad's first ten cards, weighted by overall squared and
 * cut to a fifth for defenders. When regulation is not forced, calcGoalsToExtraTime may choose how
 * many goals each side scores within 90 minutes, and the rest are placed at minutes 91 to 120.
 * getGoogleGamesSimulationMatchResult chains MatchResultOracle.getScore into
 * getMatchResultWithScores.
 */
package com.solvenix.dogefut19.match;

import com.solvenix.dogefut19.dogemaster.Score;
import com.solvenix.dogefut19.squadbuilder.SBCard;
import com.solvenix.dogefut19.squadbuilder.SquadBuilder;
import com.solvenix.dogefut19.utils.RandomCollection;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class MatchScorersOracle {

    public static class MatchResultWithScorers {
        /**
         * Keyed by minute, so the goal count is the map size and each team's goals need distinct
         * minutes.
         */
        public Map<Integer, SBCard> myGoals;
        public Map<Integer, SBCard> opponentGoals;

        public int getMyGoalsCount() {
            return myGoals.size();
        }

        public int getOpponentGoalsCount() {
            return opponentGoals.size();
        }

        /**
         * Any goal after minute 90 for either side means the match went to extra time.
         */
        public boolean hasExtraTime() {
            for(Integer i : myGoals.keySet()){
                if(i > 90)
                    return true;
            }
            for(Integer i : opponentGoals.keySet()){
                if(i > 90)
                    return true;
            }
            return false;
        }
    }

    /**
     * myTeamWin only says whether goals1 belongs to my team; the same extraTimeStart is given to
     * both teams, so they are level after 90 minutes and the surplus goals fall in extra time.
     */
    public static MatchResultWithScorers getMatchResultWithScores(Random r, MatchSimulation matchSimulation, Score score, boolean myTeamWin, boolean regularTime) {
        MatchResultWithScorers result = new MatchResultWithScorers();
        int extraTimeStart = calcGoalsToExtraTime(r, score);
        if(myTeamWin) {
            result.myGoals = getGoalScorers(r, matchSimulation.getMyTeam().squadBuilder, score.goals1, regularTime ? score.goals1 : extraTimeStart);
            result.opponentGoals = getGoalScorers(r, matchSimulation.getOpponentTeam().squadBuilder, score.goals2, regularTime ? score.goals2: extraTimeStart);
        } else {
            result.opponentGoals = getGoalScorers(r, matchSimulation.getOpponentTeam().squadBuilder, score.goals1, regularTime ? score.goals1 : extraTimeStart);
            result.myGoals = getGoalScorers(r, matchSimulation.getMyTeam().squadBuilder, score.goals2, regularTime ? score.goals2 : extraTimeStart);
        }
        return result;
    }

    /**
     * Returns how many goals each side scores in regulation, or -1 for all of them. Example 2-1:
     * 70% gives -1; otherwise, with 10% it is 0 (0-0 at 90), else 1 (1-1 at 90). A margin of 3+
     * never goes to extra time, and when the lower total is 0 the chance is 0, so minGoals-1 never
     * yields -1.
     */
    private static int calcGoalsToExtraTime(Random r, Score score) {
        int diff = Math.abs(score.goals1 - score.goals2);
        int minGoals = Math.min(score.goals1, score.goals2);
        if(diff == 0)
            return score.goals1;
        if(diff == 1) {
            if(withPercentChance(r, 70))
                return -1;
            return withPercentChance(r, 10*minGoals) ? minGoals-1 : minGoals;
        }
        if(diff == 2) {
            if(withPercentChance(r, 90))
                return -1;
            return withPercentChance(r, 5*minGoals) ? minGoals-1 : minGoals;
        }
        return -1;
    }

    /**
     * True with percentChance/100 probability; 0 or less never, 100 or more always.
     */
    private static boolean withPercentChance(Random r, int percentChance) {
        return percentChance > r.nextInt(100);
    }

    public static MatchResultWithScorers getGoogleGamesSimulationMatchResult(Random r, MatchSimulation matchSimulation, boolean draw) {
        int score1 = matchSimulation.getMyTeam().squadBuilder.getScore();
        int score2 = matchSimulation.getOpponentTeam().squadBuilder.getScore();

        // The name comparison picks which team's rating goes first into getScore, and so which
        // team owns goals1.
        boolean myTeamWin = matchSimulation.getMyTeam().teamName.compareTo(
                matchSimulation.getOpponentTeam().teamName) > 0;
        Score score = null;
        if(myTeamWin) {
            score = MatchResultOracle.getScore(r, score1, score2, draw);
        } else {
            score = MatchResultOracle.getScore(r, score2, score1, draw);
        }

        // The draw flag also serves as regularTime: when draws are allowed every goal stays within
        // 90 minutes.
        MatchResultWithScorers matchResultWithScorers =
                MatchScorersOracle.getMatchResultWithScores(
                        r, matchSimulation, score,
                        myTeamWin, draw);
        return matchResultWithScorers;
    }

    public static Map<Integer, SBCard> getGoalScorers(Random r, SquadBuilder squadBuilder, int goals, int firstGoalsFromRegulation) {
        if(firstGoalsFromRegulation == -1) {
            firstGoalsFromRegulation = goals;
        }

        Map<Integer, SBCard> result = new HashMap<>();
        for(int i=0; i<firstGoalsFromRegulation; i++) {
            int time = -1;
            // Redrawn until unused, since a repeated minute would overwrite an earlier goal in the
            // map.
            do {
                time = getRandomMinute(r);
            } while(result.containsKey(time));
            SBCard scorer = getGoalScorer(r, squadBuilder);

            result.put(time, scorer);
        }

        for(int i=0; i<goals-firstGoalsFromRegulation; i++) {
            int time = -1;
            do {
                int timeDist = getRandomMinute(r);
                // Maps regulation minutes 1..90 onto 91..120: 1 gives 91, 75 gives 115, 90 gives
                // 120.
                time = (timeDist - 1) / 3 + 91;
            } while(result.containsKey(time));
            SBCard scorer = getGoalScorer(r, squadBuilder);

            result.put(time, scorer);
        }
        return result;
    }

    /**
     * 65% uniform over minutes 1 to 75, 35% uniform over 76 to 90.
     */
    private static Integer getRandomMinute(Random r) {
        RandomCollection<Integer> minutesChoose = new RandomCollection<Integer>(r);
        minutesChoose.add(65, 0);
        minutesChoose.add(35, 1);
        int result = minutesChoose.next();

        if(result == 0) {
            return 1 + r.nextInt(75);
        } else {
            return 76 + r.nextInt(15);
        }
    }

    private static SBCard getGoalScorer(Random r, SquadBuilder squadBuilder) {
        RandomCollection<SBCard> minutesChoose = new RandomCollection<SBCard>(r);
        // Only squad slots 0 to 9 can score; for overall 80 the weight is 6400, or 1280 for a
        // defender, integer division included.
        for(int i=0; i<10; i++) {
            SBCard card = squadBuilder.getCardAt(i);
            if(SquadBuilder.isDefender(card.getPosition())) {
                minutesChoose.add(card.getOverall() * card.getOverall() / 5, card);
            } else {
                minutesChoose.add(card.getOverall() * card.getOverall(), card);
            }
        }
        return minutesChoose.next();
    }
}
