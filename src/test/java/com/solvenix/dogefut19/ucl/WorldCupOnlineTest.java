package com.solvenix.dogefut19.ucl;

import static com.solvenix.dogefut19.ucl.WorldCupTest.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;

import com.solvenix.dogefut19.AppHost;
import com.solvenix.dogefut19.PlayGamesScreens;
import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.app.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Random;

/** A world cup played online: two MainActivity instances of one app meet in a group match over the Play Games stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WorldCupOnlineTest {

    @Test
    public void twoOnlineCupsMeetInAGroupMatchAndEachRecordsTheResultFromItsSide() throws Exception {
        MainActivity host = AppHost.start();
        MainActivity guest = AppHost.startAnother();
        nextMatch(host, 6);
        nextMatch(guest, 7);
        assertEquals(2, PlayGamesScreens.answer(PlayGamesScreens.WAITING_ROOM, null, host, guest));

        // The host shoots right and dives left, the guest the other way round: some shots end at the
        // keeper's edge, where both screens must judge the kick alike.
        for (int step = 0; step < 60 && !(finished(host) && finished(guest)); step++) {
            AppHost.kick(screen(host).getView(), 0.8f, 0.2f, 0.4f);
            AppHost.kick(screen(guest).getView(), 0.15f, 0.85f, 0.6f);
            AppHost.idleFor(1000);
        }
        assertTrue(finished(host) && finished(guest));

        String[] score = text(host, R.id.score_view).split(":");
        assertEquals(score[1] + ":" + score[0], text(guest, R.id.score_view));
        assertEquals("the same clock", text(host, R.id.minute_view), text(guest, R.id.minute_view));
        Match hostMatch = host.worldCupManager.getGroup(0).getMatchByNum(0);
        Match guestMatch = guest.worldCupManager.getGroup(0).getMatchByNum(0);
        assertTrue(hostMatch.wasPlayed() && guestMatch.wasPlayed());
        assertEquals(score[0] + ":" + score[1], hostMatch.getGoals1() + ":" + hostMatch.getGoals2());
        assertEquals(score[1] + ":" + score[0], guestMatch.getGoals1() + ":" + guestMatch.getGoals2());
        assertEquals(hostMatch.getGoals1() + hostMatch.getGoals2(), hostMatch.getGoalScorers().size());

        AppHost.click(host, R.id.play_next_match);
        assertTrue(screen(host) instanceof WCGroupsFragment);
    }

    @Test
    public void whenTheOpponentLeavesTheMatchIsPlayedOutAgainstRandomMovesAndRecorded() throws Exception {
        MainActivity stayer = AppHost.start();
        MainActivity leaver = AppHost.startAnother();
        nextMatch(stayer, 1);
        nextMatch(leaver, 2);
        assertEquals(2, PlayGamesScreens.answer(PlayGamesScreens.WAITING_ROOM, null, stayer, leaver));
        AppHost.idleFor(1000);
        // The stayer makes the first move; the leaver goes back to the main menu without answering it.
        move(stayer, 0.25f);
        assertEquals(stayer.getString(R.string.waiting_for_opponent), text(stayer, R.id.goal_text));
        leaver.gotoMainScreen();
        AppHost.idleFor(1000);

        for (int step = 0; step < 60 && !finished(stayer); step++) {
            move(stayer, 0.25f);
            AppHost.idleFor(1000);
        }
        assertTrue(finished(stayer));
        Match match = stayer.worldCupManager.getGroup(0).getMatchByNum(0);
        assertTrue(match.wasPlayed());
        assertEquals(text(stayer, R.id.score_view), match.getGoals1() + ":" + match.getGoals2());
    }

    @Test
    public void aPlayerWhoLeavesTheWaitingRoomCancelsTheMatchAndIsMatchedWithNobody() throws Exception {
        MainActivity quitter = AppHost.start();
        MainActivity other = AppHost.startAnother();
        nextMatch(quitter, 1);
        assertEquals(1, PlayGamesScreens.answer(PlayGamesScreens.WAITING_ROOM, PlayGamesScreens.FIRST_BUTTON, quitter));
        assertEquals(quitter.getString(R.string.game_canceled), text(quitter, R.id.goal_text));

        nextMatch(other, 2);
        assertEquals("nobody waits in the room left", 0, PlayGamesScreens.answer(PlayGamesScreens.WAITING_ROOM, null, quitter, other));
    }

    /** From the tile: an online cup for the first nation of the grid, then its first match. */
    private static void nextMatch(MainActivity main, long seed) {
        main.rand = new Random(seed);
        AppHost.clickTile(main, "onClickWorldCup");
        if (screen(main) instanceof WorldCupMenuFragment) {
            // The players share the app's storage: the second finds the first one's cup and starts over.
            AppHost.click(main, R.id.start_over_panel);
        }
        assertTrue(screen(main) instanceof ChooseWCNationFragment);
        main.findViewById(R.id.wc_multiplayer).performClick();
        GridView grid = main.findViewById(R.id.gridview);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        AppHost.settle();
        assertFalse(main.worldCupManager.isSinglePlayer());
        AppHost.click(main, R.id.play_next_match);
        assertTrue(screen(main) instanceof WCPenaltyMultiplayerFragment);
    }

    private static boolean finished(MainActivity main) {
        return screen(main).getView().findViewById(R.id.play_next_match).getVisibility() == View.VISIBLE;
    }

    /** Shoots at that part of the goal's width, or saves in the middle, when the screen asks for it. */
    private static void move(MainActivity main, float aim) {
        AppHost.kick(screen(main).getView(), aim, 0.5f, 1 / 3f);
    }

    private static String text(MainActivity main, int id) {
        return AppHost.text(screen(main).getView(), id);
    }
}
