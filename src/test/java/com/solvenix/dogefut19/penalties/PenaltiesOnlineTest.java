/*
 * Plays online penalties between MainActivity instances. openMenu seeds each activity's Random and
 * opens the penalties menu, PlayGamesScreens answers the picker, inbox and waiting room, and move
 * sends a kick or a dive whenever a screen asks for one. The first test plays a whole shootout and
 * checks the mirrored scores and the win and loss texts. The second follows a player who leaves
 * the waiting room and one who leaves mid-game, the third refuses an invitation from another game,
 * and the last recreates the game screen.
 */
package com.solvenix.dogefut19.penalties;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.solvenix.dogefut19.AppHost;
import com.solvenix.dogefut19.PlayGamesScreens;
import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.app.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Random;

/** Online penalties between two MainActivity instances of one app over the Play Games stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PenaltiesOnlineTest {

    @Test
    public void oneInvitesTheOtherWhoAcceptsFromTheInboxAndTheShootoutIsPlayedOnBothScreens() throws Exception {
        MainActivity host = openMenu(AppHost.start(), 1);
        MainActivity guest = openMenu(AppHost.startAnother(), 2);
        AppHost.click(host, R.id.button_invite_players);
        // The host's invite goes to the guest chosen on the picker screen, and the host then waits
        // in the game fragment.
        assertEquals(1, PlayGamesScreens.answer(PlayGamesScreens.PICKER, screen -> PlayGamesScreens.pick(screen, guest), host, guest));
        assertTrue(host.currentFragment instanceof PenaltyMultiplayerFragment);
        AppHost.click(guest, R.id.button_see_invitations);
        assertEquals(1, PlayGamesScreens.answer(PlayGamesScreens.INBOX, PlayGamesScreens.FIRST_BUTTON, host, guest));
        assertTrue(guest.currentFragment instanceof PenaltyMultiplayerFragment);
        // Once the waiting room is answered with no button on both activities, the shootout
        // starts.
        assertEquals(2, PlayGamesScreens.answer(PlayGamesScreens.WAITING_ROOM, null, host, guest));
        // The host's pack count before the shootout, so the reward can be checked as a difference.
        int packs = host.getAppManager().getMyPacksDao().getMyCasesList().size();

        // The host aims at the left of the goal, the guest at its middle, where the keeper stands.
        int kicks = 0;
        // Each round, both players act and then one second passes, with move's results summed into
        // kicks. The loop gives up at 60 if the shootout never ends, and 3 more seconds afterwards
        // let both result screens settle.
        while (!(finished(host) && finished(guest)) && kicks < 60) {
            kicks += move(host, 0.2f) + move(guest, 0.5f);
            AppHost.idleFor(1000);
        }
        AppHost.idleFor(3000);

        // At least six kicks must have been taken before both screens finished.
        assertTrue("kicks: " + kicks, kicks >= 6);
        String[] hostScore = text(host, R.id.score_view).split(":");
        String[] guestScore = text(guest, R.id.score_view).split(":");
        assertEquals(hostScore[0], guestScore[1]);
        assertEquals(hostScore[1], guestScore[0]);
        // The side with more goals in the host's view is the winner; its screen must show you_win
        // and the other screen not_this_time.
        MainActivity winner = Integer.parseInt(hostScore[0]) > Integer.parseInt(hostScore[1]) ? host : guest;
        MainActivity loser = winner == host ? guest : host;
        assertEquals(winner.getString(R.string.you_win), text(winner, R.id.goal_text));
        assertEquals(loser.getString(R.string.not_this_time), text(loser, R.id.goal_text));
        assertEquals("one club pack for the winner", packs + 1, host.getAppManager().getMyPacksDao().getMyCasesList().size());
    }

    @Test
    public void aPlayerWhoLeavesTheWaitingRoomIsMatchedWithNobodyAndOneWhoLeavesTheGameLeavesTheOtherTheField() throws Exception {
        MainActivity quitter = openMenu(AppHost.start(), 1);
        MainActivity first = openMenu(AppHost.startAnother(), 2);
        MainActivity second = openMenu(AppHost.startAnother(), 3);
        // The quitter is alone in a quick game and leaves through the waiting room's first button,
        // which cancels its game.
        AppHost.click(quitter, R.id.button_quick_game);
        assertEquals(1, PlayGamesScreens.answer(PlayGamesScreens.WAITING_ROOM, PlayGamesScreens.FIRST_BUTTON, quitter));
        assertEquals(quitter.getString(R.string.game_canceled), text(quitter, R.id.goal_text));

        AppHost.click(first, R.id.button_quick_game);
        // Answering for the quitter and first finds no waiting room to pass through, because the
        // quitter's room is gone.
        assertEquals("the room left is gone: nobody to play", 0,
                PlayGamesScreens.answer(PlayGamesScreens.WAITING_ROOM, null, quitter, first));
        AppHost.click(second, R.id.button_quick_game);
        // The second quick game pairs first with second, and one second of play lets the first
        // prompt appear.
        assertEquals(2, PlayGamesScreens.answer(PlayGamesScreens.WAITING_ROOM, null, first, second));
        AppHost.idleFor(1000);

        // The kicker shoots, then goes back to the main menu while the keeper is still to dive.
        MainActivity leaver = text(first, R.id.goal_text).equals(first.getString(R.string.click_to_shoot)) ? first : second;
        MainActivity stayer = leaver == first ? second : first;
        assertEquals(stayer.getString(R.string.click_to_save), text(stayer, R.id.goal_text));
        move(leaver, 0.2f);
        leaver.gotoMainScreen();
        AppHost.idleFor(1000);
        // Within one second, the stayer is told that the opponent left.
        assertEquals(stayer.getString(R.string.opponent_left), text(stayer, R.id.goal_text));
        // Twelve more seconds pass and the prompt must not change, so no timed dive follows the
        // opponent's leaving.
        AppHost.idleFor(12000);
        assertEquals("the clock dives for nobody", stayer.getString(R.string.opponent_left), text(stayer, R.id.goal_text));
    }

    @Test
    public void anInvitationToAnotherGamePickedInThePenaltiesInboxIsRefused() throws Exception {
        MainActivity host = AppHost.start();
        MainActivity guest = openMenu(AppHost.startAnother(), 2);
        AppHost.clickTile(host, "onClickMiniGames");
        AppHost.clickTile(host, "onClickPackAndPlay");
        // The host invites from pack-and-play, so the guest's invitation belongs to another game.
        AppHost.click(AppHost.screen(host, R.id.button_invite_players));
        assertEquals(1, PlayGamesScreens.answer(PlayGamesScreens.PICKER, screen -> PlayGamesScreens.pick(screen, guest), host, guest));

        AppHost.click(guest, R.id.button_see_invitations);
        assertEquals(1, PlayGamesScreens.answer(PlayGamesScreens.INBOX, PlayGamesScreens.FIRST_BUTTON, host, guest));
        // The guest stays in the penalties menu, and the latest dialog carries the
        // not_penalty_invitation message.
        assertTrue(guest.currentFragment instanceof PenaltiesOnlineMenuFragment);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(guest.getString(R.string.not_penalty_invitation), message.getText().toString());
    }

    @Test
    public void aGameScreenRecreatedByARotationStopsWithoutACrash() throws Exception {
        AppHost.settle();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        AppHost.settle();
        // A quick game opens the game fragment, which must come back after recreate; pausing and
        // stopping must then not throw.
        AppHost.click(openMenu(controller.get(), 1), R.id.button_quick_game);

        controller.recreate();
        AppHost.settle();
        assertTrue(controller.get().getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof PenaltyMultiplayerFragment);
        // The app goes to the background.
        controller.pause().stop();
        AppHost.settle();
    }

    /** From the main menu through the mini games tile to the online penalties menu. */
    private static MainActivity openMenu(MainActivity main, long seed) {
        // A fixed seed: the seeds that pick the first kicker and the kicks' deflections repeat.
        main.rand = new Random(seed);
        AppHost.clickTile(main, "onClickMiniGames");
        AppHost.clickTile(main, "onClickPenalties");
        assertTrue(main.currentFragment instanceof PenaltiesOnlineMenuFragment);
        assertFalse("no leaderboard button without a leaderboard", AppHost.visible(main, R.id.button_leaderboard));
        return main;
    }

    private static boolean finished(MainActivity main) {
        String prompt = text(main, R.id.goal_text);
        // Only the final win or loss prompt counts as finished; other prompts such as
        // click_to_shoot keep the loop going.
        return prompt.equals(main.getString(R.string.you_win)) || prompt.equals(main.getString(R.string.not_this_time));
    }

    /** Shoots at that part of the goal's width, or saves in the middle, when the screen asks for it. */
    private static int move(MainActivity main, float aim) {
        return AppHost.kick(main.currentFragment.getView(), aim, 0.5f, 0.5f);
    }

    private static String text(MainActivity main, int id) {
        return AppHost.text(AppHost.screen(main, id));
    }
}
