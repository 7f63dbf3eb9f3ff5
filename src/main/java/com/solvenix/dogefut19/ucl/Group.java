package com.solvenix.dogefut19.ucl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A group of four nations. Each pair meets twice, home and away: matches 0-5 are the first round
 * and 6-11 the return matches with the sides swapped. Two matches are played on each matchday, so
 * match num is on day num / 2 and every team plays once a day.
 */
public class Group {
    static final int MATCHES_COUNT = 12;
    static final int MATCHDAYS_COUNT = MATCHES_COUNT / 2;

    /**
     * First round pairings as indexes into the teams; the return round swaps each pair.
     */
    private static final int[][] FIRST_ROUND = {{0, 1}, {2, 3}, {0, 2}, {3, 1}, {3, 0}, {1, 2}};

    private final List<Team> teams;
    private final List<Match> matches = new ArrayList<>();

    Group(List<Team> teams) {
        this.teams = teams;
        for (int num = 0; num < MATCHES_COUNT; num++) {
            int[] pair = FIRST_ROUND[num % FIRST_ROUND.length];
            boolean returnMatch = num >= FIRST_ROUND.length;
            Team home = teams.get(returnMatch ? pair[1] : pair[0]);
            Team away = teams.get(returnMatch ? pair[0] : pair[1]);
            matches.add(new Match(home, away, num / 2));
        }
    }

    public List<Team> getTeams() {
        return teams;
    }

    public Match getMatchByNum(int num) {
        return matches.get(num);
    }

    boolean isFinished() {
        for (Match match : matches) {
            if (!match.wasPlayed()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Table of the played matches: 3 points a win, 1 a draw, sorted by TableComparator.
     */
    public List<TableTeam> generateTable() {
        List<TableTeam> table = new ArrayList<>();
        for (Team team : teams) {
            table.add(new TableTeam(team));
        }
        for (Match match : matches) {
            if (!match.wasPlayed()) {
                continue;
            }
            TableTeam tableTeam1 = table.get(teams.indexOf(match.getTeam1()));
            TableTeam tableTeam2 = table.get(teams.indexOf(match.getTeam2()));
            tableTeam1.goalsScored += match.getGoals1();
            tableTeam1.goalsLost += match.getGoals2();
            tableTeam2.goalsScored += match.getGoals2();
            tableTeam2.goalsLost += match.getGoals1();
            if (match.getGoals1() > match.getGoals2()) {
                tableTeam1.points += 3;
            } else if (match.getGoals1() < match.getGoals2()) {
                tableTeam2.points += 3;
            } else {
                tableTeam1.points++;
                tableTeam2.points++;
            }
        }
        // Collections.sort is stable, so teams still level stay in group order.
        Collections.sort(table, new TableComparator());
        return table;
    }
}
