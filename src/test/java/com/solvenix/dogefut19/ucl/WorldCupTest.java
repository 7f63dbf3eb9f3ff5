/*
 * Exercises the world cup through its screens and through WorldCupManager directly.
 * chooseFirstNation opens a single-player cup for the first nation in the grid. Matches are either
 * kicked out on the penalty screen by playMatch, or recorded with addScore until
 * getNextOpponentNationId returns -1. The tests then check the group table order, the knockout
 * bracket, rewards, trophies, and saving and resuming, including a match left after one kick.
 * describe turns every match into one line of text, so two states of a tournament can be compared
 * as plain strings.
 */
package com.solvenix.dogefut19.ucl;

import static com.solvenix.dogefut19.AppHost.text;
import static com.solvenix.dogefut19.AppHost.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Typeface;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.solvenix.dogefut19.AppHost;
import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.app.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

/** The world cup from the menu tile; native graphics because the goal detector reads bitmap pixels. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WorldCupTest {

    /**
     * One match is played on the screen and checked against the stored Match. The rest of the cup
     * is then recorded with 1:0 wins, and the summary, reward, bracket, strikers list and trophy
     * cabinet are each opened in turn.
     */
    @Test
    public void aNationPlaysAMatchOnTheScreenThenWinsTheCupAndItsRewardAndTrophy() throws Exception {
        MainActivity main = AppHost.start();
        int nation = chooseFirstNation(main);
        assertTrue(screen(main) instanceof WCGroupsFragment);

        AppHost.click(main, R.id.play_next_match);
        assertTrue(screen(main) instanceof WCPenaltyFragment);
        playMatch(main);
        Match first = main.worldCupManager.getGroup(0).getMatchByNum(0);
        assertEquals(nation, first.getTeam1().nationId);
        assertTrue(first.wasPlayed());
        assertEquals(first.getGoals1() + ":" + first.getGoals2(), text(main, R.id.score_view));
        assertEquals(first.getGoals1() + first.getGoals2(), first.getGoalScorers().size());

        AppHost.click(main, R.id.play_next_match);
        assertTrue(screen(main) instanceof WCGroupsFragment);
        assertTrue(tableShows(main, first.getTeam1().locName, main.worldCupManager.getMyPointsCount()));

        // The rest of the cup as the match screen records it: a 1:0 win each time.
        while (main.worldCupManager.getNextOpponentNationId() != -1) {
            // The one-goal list matches the 1:0 result, so each stored match has as many scorers
            // as goals.
            main.worldCupManager.addScore(1, 0, goals(main.worldCupManager.getPossibleScorerCardId(nation).id), 0, 0);
        }
        assertTrue(main.worldCupManager.amIChampion());
        main.worldCupManager.gotoGroups();
        AppHost.settle();
        // Once the cup is won, the groups screen offers no next match.
        assertEquals(View.GONE, main.findViewById(R.id.play_next_match).getVisibility());
        AppHost.click(main, R.id.summary_button);
        assertEquals("320 pts", text(main, R.id.world_cup_summary, R.id.pts));
        int packs = main.getAppManager().getMyPacksDao().getMyCasesList().size();
        AppHost.click(main, R.id.get_reward_button);
        // Claiming the reward adds three packs and shows a dialog, which is dismissed so that it
        // does not cover the next screens.
        assertEquals(packs + 3, main.getAppManager().getMyPacksDao().getMyCasesList().size());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        main.onBackPressed();
        AppHost.settle();
        AppHost.click(main, R.id.knockout_stage_panel);
        ViewGroup finalRow = (ViewGroup) ((ViewGroup) main.findViewById(R.id.knockout_final)).getChildAt(0);
        assertEquals("1:0", text(finalRow, R.id.score));
        TextView champion = finalRow.findViewById(R.id.name);
        // The champion's name in the final row is drawn in bold.
        assertEquals(Typeface.BOLD, champion.getTypeface().getStyle());
        main.onBackPressed();
        AppHost.settle();
        AppHost.click(main, R.id.best_striker_panel);
        assertTrue(((ViewGroup) main.findViewById(R.id.strikers_list)).getChildCount() > 0);
        main.onBackPressed();
        AppHost.settle();
        AppHost.click(main, R.id.gablota_panel);
        GridView trophies = main.findViewById(R.id.gridview);
        assertEquals("World cup", text(trophies.getChildAt(0), R.id.tournament_name));
        // A fresh ScoresSerializerImpl reads the stored trophies, so the first-place count of 1 is
        // read back from storage rather than held in memory.
        assertEquals(1, new ScoresSerializerImpl(main).getThropies().firstPlace);
    }

    /**
     * Six recorded wins take the nation through its group. Each later round is then played on the
     * screen until one of its knockout matches ends in a shootout. The test expects level regular
     * goals, different shootout goals, and scorers only for the regular goals.
     */
    @Test
    public void aShootoutOnTheScreenDecidesTheMatchButItsKicksAreNoMatchGoals() throws Exception {
        MainActivity main = AppHost.start();
        int nation = chooseFirstNation(main);
        for (int i = 0; i < 6; i++) {
            main.worldCupManager.addScore(1, 0, goals(main.worldCupManager.getPossibleScorerCardId(nation).id), 0, 0);
        }
        // The kicks and dives come from MainActivity.rand; with this seed a knockout match is level after
        // the three kicks each.
        main.rand = new Random(1);
        Match shootout = null;
        // The search stops after four knockout rounds, once a shootout is found, or when no
        // opponent is left.
        for (int round = 0; round < 4 && shootout == null && main.worldCupManager.getNextOpponentNationId() != -1; round++) {
            main.worldCupManager.gotoMatch();
            AppHost.settle();
            playMatch(main);
            for (Match match : knockoutMatches(main.worldCupManager)) {
                // knockoutMatches can hold null entries for matches not yet drawn, so those are
                // skipped.
                if (match != null && match.isWithPenalty() && match.hasTeam(nation)) {
                    shootout = match;
                }
            }
        }
        assertTrue("no shootout with this seed", shootout != null);
        assertEquals(shootout.getGoals1(), shootout.getGoals2());
        assertNotEquals(shootout.getPenaltyGoals1(), shootout.getPenaltyGoals2());
        assertEquals(shootout.getGoals1() + shootout.getGoals2(), shootout.getGoalScorers().size());
    }

    /**
     * Worked check of the table order. Team 1 and team 0 both have 7 points, and team 1 leads on
     * goal difference, 5:1 against 2:0. Teams 3 and 2 both have 1 point and -3 goal difference,
     * and team 3 leads on goals scored, 1 against 0.
     */
    @Test
    public void groupTableOrdersByPointsThenGoalDifferenceThenGoalsScored() {
        List<Team> teams = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            teams.add(new Team(i, "T" + i));
        }
        Group group = new Group(teams);
        // First round: 0-1 0:0, 2-3 0:0, 0-2 1:0, 3-1 1:3, 3-0 0:1, 1-2 2:0.
        int[][] results = {{0, 0}, {0, 0}, {1, 0}, {1, 3}, {0, 1}, {2, 0}};
        for (int i = 0; i < results.length; i++) {
            // The results go to matches 0 to 5 in the order the comment above lists them.
            group.getMatchByNum(i).setResult(results[i][0], results[i][1], new ArrayList<Goal>());
        }
        List<TableTeam> table = group.generateTable();
        // Each row is nation id, points, goals scored, goals lost.
        int[][] expected = {{1, 7, 5, 1}, {0, 7, 2, 0}, {3, 1, 1, 4}, {2, 1, 0, 3}};
        for (int i = 0; i < 4; i++) {
            TableTeam row = table.get(i);
            assertEquals(Arrays.toString(expected[i]), Arrays.toString(new int[]{row.team.nationId, row.points,
                    row.goalsScored, row.goalsLost}));
        }
        // Match 6, the first after the listed round, must have date 3 and team 1 as its first
        // team.
        assertEquals(6, group.getMatchByNum(6).getDate() * 2);
        assertEquals(teams.get(1), group.getMatchByNum(6).getTeam1());
    }

    /**
     * The player's nation loses every group match 0:1. The bracket is then checked: winners meet
     * runners-up of another group, group mates land in opposite halves, each team appears once,
     * and each later round holds the winners of the two matches feeding it.
     */
    @Test
    public void knockoutPairsGroupWinnersWithRunnersUpAndSendsTheWinnersOn() throws Exception {
        MainActivity main = AppHost.start();
        chooseFirstNation(main);
        WorldCupManager cup = main.worldCupManager;
        while (cup.getNextOpponentNationId() != -1) {
            cup.addScore(0, 1, new ArrayList<Goal>(), 0, 0);
        }
        assertTrue(cup.isGroupStageFinished());
        assertFalse(cup.hasAdvancedGroupStage());

        Set<Integer> seen = new HashSet<>();
        for (int i = 0; i < 8; i++) {
            Match match = cup.getOneEightScoreAtPos(i);
            // Bracket labels begin with the place and the group letter, as in "1A", and end with a
            // space and the club code.
            String first = cup.getKnockoutTeamWithGroupAtPos(i * 2);
            String second = cup.getKnockoutTeamWithGroupAtPos(i * 2 + 1);
            assertTrue(first, first.startsWith("1"));
            assertTrue(second, second.startsWith("2"));
            assertNotEquals(first.charAt(1), second.charAt(1));
            // Group mates go to different halves of the tree, so they can meet only in the final.
            int group = first.charAt(1) - 'A';
            // If the winner of this group plays in the first four round-of-16 matches, its
            // runner-up must sit at position 8 or later, the other half of the tree.
            assertEquals(i < 4, positionOf(cup, "2" + (char) ('A' + group)) >= 8);
            assertTrue(seen.add(match.getTeam1().nationId) && seen.add(match.getTeam2().nationId));
            assertEquals(placeInGroup(cup, group, 0), match.getTeam1().nationId);
            assertTrue(first.endsWith(" " + main.getAppManager().getClubDao().findById(match.getTeam1().nationId).code));
        }
        for (int i = 0; i < 4; i++) {
            assertFed(cup.getQuarterScoreAtPos(i), cup.getOneEightScoreAtPos(i * 2), cup.getOneEightScoreAtPos(i * 2 + 1));
        }
        for (int i = 0; i < 2; i++) {
            assertFed(cup.getSemiFinalScoreAtPos(i), cup.getQuarterScoreAtPos(i * 2), cup.getQuarterScoreAtPos(i * 2 + 1));
        }
        assertFed(cup.getFinalScore(), cup.getSemiFinalScoreAtPos(0), cup.getSemiFinalScoreAtPos(1));
        // The third-place match pairs the losers of the two semi-finals, in semi-final order.
        assertEquals(cup.getSemiFinalScoreAtPos(0).getLoser(), cup.getThirdMatchScore().getTeam1());
        assertEquals(cup.getSemiFinalScoreAtPos(1).getLoser(), cup.getThirdMatchScore().getTeam2());

        cup.gotoKnockoutStage();
        AppHost.settle();
        ViewGroup firstRow = (ViewGroup) ((ViewGroup) main.findViewById(R.id.knockout_one_eight)).getChildAt(0);
        assertEquals(cup.getKnockoutTeamWithGroupAtPos(0), text(firstRow, R.id.name));
        assertEquals(cup.getKnockoutTeamWithGroupAtPos(1), text(firstRow, R.id.name_2));
    }

    /**
     * A cup saved after six 2:1 wins and a 1:1 with a 4:3 shootout must come back unchanged after
     * a restart. A match then left after one touch of the goal must count, on the next restart, as
     * a 0:1 loss to the expected opponent.
     */
    @Test
    public void aTournamentIsSavedAndResumedAndAMatchLeftUnfinishedCountsAsALoss() throws Exception {
        MainActivity main = AppHost.start();
        int nation = chooseFirstNation(main);
        for (int i = 0; i < 6; i++) {
            main.worldCupManager.addScore(2, 1, goals(main.worldCupManager.getPossibleScorerCardId(nation).id), 0, 0);
        }
        main.worldCupManager.addScore(1, 1, new ArrayList<Goal>(), 4, 3);
        String before = describe(main.worldCupManager);
        // The addScore call's last two values show up as the shootout score, in either order
        // depending on which side the nation plays.
        assertTrue(before, before.contains("(4:3)") || before.contains("(3:4)"));
        int opponent = main.worldCupManager.getNextOpponentNationId();

        // The app starts again; the tile opens the saved tournament on its menu.
        main = AppHost.start();
        AppHost.clickTile(main, "onClickWorldCup");
        assertTrue(screen(main) instanceof WorldCupMenuFragment);
        assertEquals(nation, main.worldCupManager.getMyNationId());
        assertEquals(before, describe(main.worldCupManager));

        // A match left after the first kick (the app closed) is a 0:1 loss when the cup is opened again.
        main.worldCupManager.gotoMatch();
        AppHost.settle();
        ViewGroup goal = main.findViewById(R.id.goal);
        // A single down and up in the middle of the goal is one kick, and that is enough to mark
        // the match as aborted in storage.
        touch(goal, MotionEvent.ACTION_DOWN, goal.getWidth() / 2, goal.getHeight() / 2);
        touch(goal, MotionEvent.ACTION_UP, goal.getWidth() / 2, goal.getHeight() / 2);
        assertTrue(new ScoresSerializerImpl(main).isAborted());
        main = AppHost.start();
        AppHost.clickTile(main, "onClickWorldCup");
        Match quarterFinal = main.worldCupManager.getQuarterScoreAtPos(0);
        // Finds the quarter-final that holds the nation, starting from position 0.
        for (int i = 1; quarterFinal == null || !quarterFinal.hasTeam(nation); i++) {
            quarterFinal = main.worldCupManager.getQuarterScoreAtPos(i);
        }
        assertTrue(quarterFinal.hasTeam(opponent));
        assertEquals(opponent, quarterFinal.getWinner().nationId);
        // The lost match has exactly one goal in total, the 0:1 recorded for the abort.
        assertEquals(1, quarterFinal.getGoals1() + quarterFinal.getGoals2());
        assertEquals(-1, main.worldCupManager.getNextOpponentNationId());
        assertFalse(new ScoresSerializerImpl(main).isAborted());
    }

    /** Opens the cup from its tile and taps the first nation of the grid, against the computer. */
    private static int chooseFirstNation(MainActivity main) {
        AppHost.clickTile(main, "onClickWorldCup");
        assertTrue(screen(main) instanceof ChooseWCNationFragment);
        GridView grid = main.findViewById(R.id.gridview);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        AppHost.settle();
        // The adapter's items are nation ids, so item 0 is the nation that was just tapped.
        int nation = (Integer) grid.getAdapter().getItem(0);
        assertEquals(nation, main.worldCupManager.getMyNationId());
        assertTrue(main.worldCupManager.isSinglePlayer());
        return nation;
    }

    /** The world cup's screen now shown. */
    static Fragment screen(MainActivity main) {
        // The world cup shows its screens in a child container of the current fragment.
        // WorldCupOnlineTest uses this method too.
        return main.currentFragment.getChildFragmentManager().findFragmentById(R.id.wc_fragment_container);
    }

    /** Shoots at and dives to the left of the goal until the match screen offers the next match. */
    private static void playMatch(MainActivity main) {
        // Stops kicking once the next-match button appears, or after 60 kicks. Each kick is
        // followed by three seconds of main-looper time so that the animations and the computer's
        // turn finish.
        for (int kick = 0; kick < 60 && main.findViewById(R.id.play_next_match).getVisibility() != View.VISIBLE; kick++) {
            AppHost.kick(screen(main).getView(), 0.25f, 0.25f, 1 / 3f);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        }
        assertEquals(View.VISIBLE, main.findViewById(R.id.play_next_match).getVisibility());
    }

    private static List<Goal> goals(int scorerCardId) {
        Goal goal = new Goal();
        goal.forFirstTeam = true;
        goal.minute = 10;
        goal.scorerCardId = scorerCardId;
        // Copied into an ArrayList because Arrays.asList is fixed-size, so the manager gets a list
        // it can change.
        return new ArrayList<>(Arrays.asList(goal));
    }

    /**
     * Returns 16 entries in bracket order: eight round-of-16 matches, four quarter-finals, two
     * semi-finals, the third-place match, then the final. Any entry may be null.
     */
    private static List<Match> knockoutMatches(WorldCupManager cup) {
        List<Match> matches = new ArrayList<>();
        for (int i = 0; i < 8; i++) {
            matches.add(cup.getOneEightScoreAtPos(i));
        }
        for (int i = 0; i < 4; i++) {
            matches.add(cup.getQuarterScoreAtPos(i));
        }
        matches.add(cup.getSemiFinalScoreAtPos(0));
        matches.add(cup.getSemiFinalScoreAtPos(1));
        matches.add(cup.getThirdMatchScore());
        matches.add(cup.getFinalScore());
        return matches;
    }

    /** Every match of the cup with its teams, score, shootout and scorers. */
    private static String describe(WorldCupManager cup) {
        // Lists all 12 matches of each of the 8 groups, then the 16 knockout entries.
        List<Match> matches = new ArrayList<>();
        for (int g = 0; g < 8; g++) {
            for (int n = 0; n < 12; n++) {
                matches.add(cup.getGroup(g).getMatchByNum(n));
            }
        }
        matches.addAll(knockoutMatches(cup));
        StringBuilder sb = new StringBuilder();
        for (Match match : matches) {
            if (match == null || !match.wasPlayed()) {
                sb.append("-\n");
                continue;
            }
            // For example, a 1:1 between nations 3 and 7 with a 4:3 shootout and one first-team
            // goal by card 5 in minute 10 gives "3-7 1:1 (4:3) 5/10h".
            sb.append(match.getTeam1().nationId).append('-').append(match.getTeam2().nationId).append(' ')
                    .append(match.getGoals1()).append(':').append(match.getGoals2());
            if (match.isWithPenalty()) {
                sb.append(" (").append(match.getPenaltyGoals1()).append(':').append(match.getPenaltyGoals2()).append(')');
            }
            for (Goal goal : match.getGoalScorers()) {
                sb.append(' ').append(goal.scorerCardId).append('/').append(goal.minute).append(goal.forFirstTeam ? 'h' : 'a');
            }
            sb.append('\n');
        }
        return sb.toString();
    }

    private static void assertFed(Match match, Match from1, Match from2) {
        assertEquals(from1.getWinner(), match.getTeam1());
        assertEquals(from2.getWinner(), match.getTeam2());
        assertTrue(match.wasPlayed());
    }

    /**
     * Returns the first of the 16 bracket positions whose label starts with the given place, such
     * as "2C", or -1 if none does.
     */
    private static int positionOf(WorldCupManager cup, String place) {
        for (int pos = 0; pos < 16; pos++) {
            if (cup.getKnockoutTeamWithGroupAtPos(pos).startsWith(place)) {
                return pos;
            }
        }
        return -1;
    }

    private static int placeInGroup(WorldCupManager cup, int group, int place) {
        // Place 0 is the winner of a freshly generated table.
        return cup.getGroup(group).generateTable().get(place).team.nationId;
    }

    private static boolean tableShows(MainActivity main, String name, int points) {
        // The first row showing the name decides the result; if no row shows it, the method
        // returns false.
        for (int row : new int[]{R.id.team_1, R.id.team_2, R.id.team_3, R.id.team_4}) {
            View view = main.findViewById(row);
            if (name.equals(text(view, R.id.name))) {
                return String.valueOf(points).equals(text(view, R.id.pts));
            }
        }
        return false;
    }
}
