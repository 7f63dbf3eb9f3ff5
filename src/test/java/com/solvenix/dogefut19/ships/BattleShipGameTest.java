package com.solvenix.dogefut19.ships;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.appcompat.app.AlertDialog;

import com.solvenix.dogefut19.AppHost;
import com.solvenix.dogefut19.MiniGamesHost;
import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.app.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BattleShipGameTest {

    private static final int[] SLOTS = {R.id.card_1, R.id.card_2, R.id.card_3, R.id.card_4, R.id.card_5, R.id.card_6,
            R.id.card_7, R.id.card_8, R.id.card_9, R.id.card_10, R.id.card_11};

    private static SquadBuilderBattleShipFragment openSquad(MainActivity main) {
        MiniGamesHost.clickTile(main, "onClickMiniGames");
        MiniGamesHost.clickTile(main, "onClickBattleship");
        assertTrue(main.currentFragment instanceof SquadBuilderBattleShipFragment);
        MiniGamesHost.idleFor(500);
        return (SquadBuilderBattleShipFragment) main.currentFragment;
    }

    /** Puts the first card the selector offers on each of the given slots. */
    private static void pickCards(MainActivity main, int... slots) {
        View squad = main.currentFragment.getView();
        for (int slot : slots) {
            squad.findViewById(SLOTS[slot]).performClick();
            AppHost.settle();
            GridView grid = squad.findViewById(R.id.gridview_selection);
            grid.performItemClick(null, 0, 0);
            AppHost.settle();
        }
    }

    private static AlertDialog startDialog(MainActivity main) {
        main.currentFragment.getView().findViewById(R.id.sbc_button).performClick();
        AppHost.settle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void threeStrongCardsAreNeededToStartAGame() throws Exception {
        MainActivity main = MiniGamesHost.start();
        for (int cardId : new int[]{1232408, 1232409, 1232419}) {
            main.getAppManager().getCardService().addToInventory(cardId);
        }
        openSquad(main);
        pickCards(main, 0, 1);
        AlertDialog dialog = startDialog(main);
        assertEquals(View.GONE, dialog.findViewById(R.id.play_button).getVisibility());
        dialog.findViewById(R.id.continue_sbc).performClick();

        pickCards(main, 2);
        dialog = startDialog(main);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.play_button).getVisibility());
        assertEquals(3, countNonZero(main.getStateService().getMySquad(BattleShipGameFragment.CHALLANGE_PREFIX)));
    }

    private static boolean onTurn(MainActivity main) {
        View game = main.currentFragment.getView();
        return game.findViewById(R.id.squad_view).getVisibility() == View.VISIBLE
                && game.findViewById(R.id.battleship_timer).getVisibility() == View.VISIBLE;
    }

    private static void shoot(MainActivity main, int slot) {
        ViewGroup field = main.currentFragment.getView().findViewById(R.id.soccer_field_view);
        field.findViewById(SLOTS[slot]).performClick();
        AppHost.settle();
    }

    @Test
    public void twoPlayersShootInTurnsAndThreeHitsWinTheOpponentsCards() throws Exception {
        MainActivity first = MiniGamesHost.start();
        for (int cardId : new int[]{1232408, 1232409, 1232419}) {
            first.getAppManager().getCardService().addToInventory(cardId);
        }
        openSquad(first);
        pickCards(first, 0, 1, 2);
        // A second player on the same device: its squad is the one just built.
        MainActivity second = (MainActivity) AppHost.next(AppHost.launch(), 20000);
        AppHost.settle();
        openSquad(second);

        startDialog(first).findViewById(R.id.play_button).performClick();
        AppHost.settle();
        assertTrue(first.currentFragment instanceof BattleShipGameFragment);
        startDialog(second).findViewById(R.id.play_button).performClick();
        AppHost.settle();
        assertTrue(second.currentFragment instanceof BattleShipGameFragment);
        MiniGamesHost.idleFor(8000);

        assertEquals("the staked cards leave the inventory", 0, first.getAppManager().getCardService().getInventoryList().size());
        assertTrue(onTurn(first) != onTurn(second));
        // The first to shoot lets the 15 seconds run out: the turn passes without a shot.
        MainActivity misser = onTurn(first) ? first : second;
        MainActivity hitter = misser == first ? second : first;
        MiniGamesHost.idleFor(16000 + 5000);
        int[] misses = {10, 9};
        for (int turn = 0; turn < 5; turn++) {
            MainActivity shooter = turn % 2 == 0 ? hitter : misser;
            assertTrue("turn " + turn, onTurn(shooter));
            if (turn == 2) {
                shoot(shooter, 0);
                assertTrue("a field already shot is refused", onTurn(shooter));
            }
            shoot(shooter, turn % 2 == 0 ? turn / 2 : misses[turn / 2]);
            MiniGamesHost.idleFor(6000);
        }

        View won = hitter.currentFragment.getView();
        assertEquals(View.VISIBLE, won.findViewById(R.id.win_view).getVisibility());
        assertEquals(hitter.getString(R.string.you_win2), ((android.widget.TextView) won.findViewById(R.id.win_text_view)).getText().toString());
        assertEquals(misser.getString(R.string.not_this_time),
                ((android.widget.TextView) misser.currentFragment.getView().findViewById(R.id.turn_text_view)).getText().toString());
        assertEquals("the winner's three cards come back with the loser's three", 6,
                first.getAppManager().getCardService().getInventoryList().size());
    }

    private static int countNonZero(java.util.List<Integer> ids) {
        int n = 0;
        for (int id : ids) {
            n += id != 0 ? 1 : 0;
        }
        return n;
    }
}
