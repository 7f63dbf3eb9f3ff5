/*
 * Plays a finished draft online between two MainActivity instances that share one StateService.
 * finishedDraft writes a draft squad, formation, manager and state straight into that service.
 * Each player then goes through the draft menu to the prize progress screen and taps match online.
 * PlayGamesScreens answers the waiting rooms, and the main looper is idled until both sides have
 * recorded the match. The other tests leave the waiting room, or recreate the activity while a
 * match screen is showing.
 */
package com.solvenix.dogefut19.simulation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.solvenix.dogefut19.AppHost;
import com.solvenix.dogefut19.PlayGamesScreens;
import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.app.MainActivity;
import com.solvenix.dogefut19.app.StateService;
import com.solvenix.dogefut19.squadbuilder.DraftPrizeProgressFragment;
import com.solvenix.dogefut19.squadbuilder.SbcAreaSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

/** A draft match played online: two MainActivity instances of one app, so they share the drafted squad. */
@RunWith(RobolectricTestRunner.class)
public class DraftMatchOnlineTest {

    @Test
    public void twoDraftersMeetOnlineAndEachRecordsTheMatchFromItsSide() throws Exception {
        MainActivity first = AppHost.start();
        MainActivity second = AppHost.startAnother();
        // The draft is set up through the first player only, since the second reads the same
        // state.
        StateService state = finishedDraft(first);
        for (MainActivity player : new MainActivity[]{first, second}) {
            AppHost.clickTile(player, "onClickDraft");
            AppHost.click(player, R.id.last_draft);
            assertTrue(player.currentFragment instanceof DraftPrizeProgressFragment);
            // One app holds both players' state; each device would name its own team.
            state.setPlayer(player.getPlayer());
            AppHost.click(player, R.id.match_online);
            assertTrue(player.currentFragment instanceof SimulationMatchFragment);
        }
        // Both players are in a waiting room, so answering with no button covers two screens.
        assertEquals(2, PlayGamesScreens.answer(PlayGamesScreens.WAITING_ROOM, null, first, second));

        // Polls for up to 60 × 5 s = 300 s of looper time and stops early once two goal entries
        // exist, one from each side.
        for (int i = 0; i < 60 && state.getDraftMyGoals().size() < 2; i++) {
            ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        }
        List<Integer> mine = state.getDraftMyGoals();
        List<Integer> theirs = state.getDraftOpponentGoals();
        assertEquals(2, mine.size());
        // Each side stores the match from its own side. If the first records 2:1, the second
        // records 1:2, so mine = [2, 1] and theirs = [1, 2].
        assertEquals(mine.get(0), theirs.get(1));
        assertEquals(mine.get(1), theirs.get(0));
        assertNotEquals("a draft match has a winner", mine.get(0), theirs.get(0));
        // State 3 follows the prize-progress state 2 set in finishedDraft, the value
        // DraftScreensTest sees once the bot matches run out.
        assertEquals("the loser's side ends the draft", 3, state.getDraftState());
        // A further 150 s of looper time before the score views are read.
        for (int i = 0; i < 30; i++) {
            ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        }
        // The first screen's "a:b" must read "b:a" on the second.
        String[] score = text(first).split(":");
        assertEquals(score[1] + ":" + score[0], text(second));
    }

    @Test
    public void leavingTheWaitingRoomLeadsBackToTheDraftAndItsRoomMatchesNobody() throws Exception {
        MainActivity first = AppHost.start();
        MainActivity second = AppHost.startAnother();
        StateService state = finishedDraft(first);
        AppHost.clickTile(first, "onClickDraft");
        AppHost.click(first, R.id.last_draft);
        AppHost.click(first, R.id.match_online);
        // The first player leaves through the waiting room's first button, returning to the prize
        // screen with match online offered again.
        assertEquals(1, PlayGamesScreens.answer(PlayGamesScreens.WAITING_ROOM, PlayGamesScreens.FIRST_BUTTON, first));
        assertTrue(first.currentFragment instanceof DraftPrizeProgressFragment);
        assertEquals(View.VISIBLE, first.findViewById(R.id.match_online).getVisibility());

        AppHost.clickTile(second, "onClickDraft");
        AppHost.click(second, R.id.last_draft);
        AppHost.click(second, R.id.match_online);
        // The second player's search finds no waiting room to answer, and no goals are recorded
        // for either side.
        assertEquals("nobody waits in the room left", 0, PlayGamesScreens.answer(PlayGamesScreens.WAITING_ROOM, null, first, second));
        assertTrue(state.getDraftMyGoals().isEmpty());
    }

    @Test
    public void aMatchScreenRecreatedByARotationStopsWithoutACrash() throws Exception {
        AppHost.settle();
        // Built through an ActivityController rather than AppHost.start so the test can recreate,
        // pause and stop this activity.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        AppHost.settle();
        MainActivity main = controller.get();
        finishedDraft(main);
        AppHost.clickTile(main, "onClickDraft");
        AppHost.click(main, R.id.last_draft);
        AppHost.click(main, R.id.match_online);

        // Recreation stands in for a rotation; the restored fragment container must still hold the
        // match screen.
        controller.recreate();
        AppHost.settle();
        assertTrue(controller.get().getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof SimulationMatchFragment);
        // The app goes to the background.
        controller.pause().stop();
        // Settling after stop runs whatever the stopped match screen queued; the test passes when
        // nothing throws.
        AppHost.settle();
    }

    private static String text(MainActivity main) {
        // Reads the score text of whichever instance is given.
        return AppHost.text(AppHost.screen(main, R.id.score_view));
    }

    /** A draft finished on the draft screens: its squad, formation and manager, waiting for its matches. */
    private static StateService finishedDraft(MainActivity main) {
        // Writes the DRAFT ids, 4-4-2 and manager 0, then sets state 2, the value a draft has
        // right after its finish is confirmed in DraftScreensTest.
        StateService state = main.getStateService();
        state.setDraftSquad(SbcAreaSteps.DRAFT);
        state.setDraftSquadFormation("4-4-2");
        state.setDraftManagerId(0);
        state.setDraftState(2);
        return state;
    }
}
