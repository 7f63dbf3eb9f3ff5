/*
 * Drives the battleship mini-game end to end through the app's own screens. Two MainActivity
 * instances run in one process and share one inventory and one squad. Each test adds cards to the
 * inventory and opens the squad screen from the mini-games tile. It puts cards on slots through
 * the selector and opens the start dialog, whose play button joins a game. Waits with
 * AppHost.idleFor let the matchmaking, the turn timer and the shot handling run. onTurn tells
 * whose turn it is from what is visible.
 */
package com.solvenix.dogefut19.ships;

import static com.solvenix.dogefut19.AppHost.screen;
import static com.solvenix.dogefut19.AppHost.text;
import static com.solvenix.dogefut19.AppHost.visible;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;

import androidx.appcompat.app.AlertDialog;

import com.solvenix.dogefut19.AppHost;
import com.solvenix.dogefut19.PlayGamesScreens;
import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.app.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BattleShipGameTest {

    /**
     * Goes through the Mini games tile and then the Battleship tile. The 500 ms idle comes before
     * any slot is tapped.
     */
    private static void openSquad(MainActivity main) {
        AppHost.clickTile(main, "onClickMiniGames");
        AppHost.clickTile(main, "onClickBattleship");
        assertTrue(main.currentFragment instanceof SquadBuilderBattleShipFragment);
        AppHost.idleFor(500);
    }

    /**
     * The three cards go into the inventory before the squad screen opens, so the selector has
     * them to offer.
     */
    private static MainActivity startWithThreeCards() throws Exception {
        MainActivity main = AppHost.start();
        for (int cardId : new int[]{1232408, 1232409, 1232419}) {
            main.getAppManager().getCardService().addToInventory(cardId);
        }
        openSquad(main);
        return main;
    }

    /** Puts the first card the selector offers on each of the given slots. */
    private static void pickCards(MainActivity main, int... slots) {
        // The squad view is taken once, so every slot and the selection grid are looked up inside
        // the squad fragment.
        View squad = main.currentFragment.getView();
        for (int slot : slots) {
            AppHost.click(squad.findViewById(AppHost.SLOTS[slot]));
            ((GridView) squad.findViewById(R.id.gridview_selection)).performItemClick(null, 0, 0);
            AppHost.settle();
        }
    }

    /**
     * Returns the dialog's play button without clicking it, so a test can check it or press it
     * later.
     */
    private static View startDialog(MainActivity main) {
        AppHost.click(screen(main, R.id.sbc_button));
        return ShadowDialog.getLatestDialog().findViewById(R.id.play_button);
    }

    /**
     * Both the squad view and the timer must be visible, so a player merely looking at the board
     * does not count as on turn.
     */
    private static boolean onTurn(MainActivity main) {
        return visible(main, R.id.squad_view) && visible(main, R.id.battleship_timer);
    }

    private static void shoot(MainActivity main, int slot) {
        AppHost.click(screen(main, R.id.soccer_field_view).findViewById(AppHost.SLOTS[slot]));
    }

    @Test
    public void twoPlayersShootInTurnsAndThreeHitsWinTheOpponentsCards() throws Exception {
        MainActivity first = startWithThreeCards();
        pickCards(first, 0, 1);
        View play = startDialog(first);
        // With only slots 0 and 1 filled the play button stays GONE: a game needs three staked
        // cards.
        assertEquals("three cards are staked", View.GONE, play.getVisibility());
        ((AlertDialog) ShadowDialog.getLatestDialog()).dismiss();
        pickCards(first, 2);
        play = startDialog(first);
        // A second player on the same device: its squad is the one just built.
        MainActivity second = AppHost.startAnother();
        openSquad(second);

        // The first player joins only once the second has its squad screen open, and the second
        // joins next.
        AppHost.click(play);
        assertTrue(first.currentFragment instanceof BattleShipGameFragment);
        AppHost.click(startDialog(second));
        AppHost.idleFor(8000);

        // Both instances share one inventory, so all three staked cards leaving shows the size
        // dropping from 3 to 0.
        assertEquals("the staked cards leave the inventory", 0, first.getAppManager().getCardService().getInventoryList().size());
        // Exactly one of the two may shoot at a time.
        assertTrue(onTurn(first) != onTurn(second));
        // The first to shoot lets the 15 seconds run out: the turn passes without a shot.
        MainActivity misser = onTurn(first) ? first : second;
        MainActivity hitter = misser == first ? second : first;
        // 21 s passes the 15 s turn with margin, so the turn has moved to the other player before
        // the loop starts.
        AppHost.idleFor(16000 + 5000);
        // The loser's shots aim at slots 10 and 9, which hold no staked card, while the winner
        // aims at slots 0, 1 and 2.
        int[] misses = {10, 9};
        // Turns go hitter, misser, hitter, misser, hitter, which gives hits on 0, 1 and 2 at turns
        // 0, 2 and 4 and the third hit ends the game.
        for (int turn = 0; turn < 5; turn++) {
            MainActivity shooter = turn % 2 == 0 ? hitter : misser;
            assertTrue("turn " + turn, onTurn(shooter));
            // At turn 2 slot 0 is shot again; staying on turn shows the repeat shot was ignored
            // before slot 1 is fired.
            if (turn == 2) {
                shoot(shooter, 0);
                assertTrue("a field already shot is refused", onTurn(shooter));
            }
            shoot(shooter, turn % 2 == 0 ? turn / 2 : misses[turn / 2]);
            // 6 s per shot lets the result show and the turn pass.
            AppHost.idleFor(6000);
        }

        assertTrue(visible(hitter, R.id.win_view));
        assertEquals(hitter.getString(R.string.you_win2), text(hitter.currentFragment.getView(), R.id.win_text_view));
        assertEquals(misser.getString(R.string.not_this_time), text(misser.currentFragment.getView(), R.id.turn_text_view));
        // The shared inventory goes from 0 after staking to 3 returned plus the loser's 3.
        assertEquals("the winner's three cards come back with the loser's three", 6,
                first.getAppManager().getCardService().getInventoryList().size());
    }

    @Test
    public void aPlayerWhoLeavesTheWaitingRoomCancelsTheGameAndIsMatchedWithNobody() throws Exception {
        MainActivity quitter = startWithThreeCards();
        pickCards(quitter, 0, 1, 2);
        // All three slots are filled so the play button works, and pressing it opens the waiting
        // room.
        AppHost.click(startDialog(quitter));
        // Pressing the waiting room's first button leaves it; answer reports one screen answered.
        assertEquals(1, PlayGamesScreens.answer(PlayGamesScreens.WAITING_ROOM, PlayGamesScreens.FIRST_BUTTON, quitter));
        assertEquals(quitter.getString(R.string.game_canceled), text(quitter.currentFragment.getView(), R.id.waiting_text));

        MainActivity later = AppHost.startAnother();
        openSquad(later);
        // The later player looks for a game after the room was left.
        AppHost.click(startDialog(later));
        AppHost.idleFor(3000);
        // With a null button across both players, answer finds no waiting room to answer. The
        // later player is never put in a game, and the quitter keeps the cancel text.
        assertEquals("the room left is gone: nobody to play", 0,
                PlayGamesScreens.answer(PlayGamesScreens.WAITING_ROOM, null, quitter, later));
        assertFalse(visible(later, R.id.game_view));
        assertEquals(quitter.getString(R.string.game_canceled), text(quitter.currentFragment.getView(), R.id.waiting_text));
    }
}
