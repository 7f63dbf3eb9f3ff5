/*
 * Plays the 2048 mini game through the app, starting from a board saved beforehand. A merge raises
 * the score and is saved, and finishing pays one inventory card per tile and clears the save. A
 * full board shows game over and pays all sixteen tiles, and a recreated activity resumes the
 * saved game. The board is read back through BoardSharedPreferences, the same store the game
 * resumes from.
 */
package com.solvenix.dogefut19.game2048;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;

import com.solvenix.dogefut19.AppHost;
import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.app.MainActivity;
import com.solvenix.dogefut19.game2048.logic.Board;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class Game2048FragmentTest {

    /** Saves the board the game will resume: rows of exponents (1 is the 2 tile). */
    private static void saveBoard(int[][] values) {
        // The saved board starts with 0 points.
        new BoardSharedPreferences(RuntimeEnvironment.getApplication()).serializeBoard(new Board(values, 0));
    }

    private static MainActivity open2048() throws Exception {
        MainActivity main = AppHost.start();
        AppHost.clickTile(main, "onClickMiniGames");
        AppHost.clickTile(main, "onClickGame2048");
        assertTrue(main.currentFragment instanceof Game2048Fragment);
        // The idle lets the saved board load before any swipe.
        AppHost.idleFor(1000);
        return main;
    }

    private static void swipe(MainActivity main, float dx, float dy) {
        View board = main.findViewById(R.id.mainView);
        // Drags horizontally by dx from the board point (150, 150); the long idle lets the moves
        // and the new tile settle.
        AppHost.touch(board, MotionEvent.ACTION_DOWN, 150, 150);
        AppHost.touch(board, MotionEvent.ACTION_UP, 150 + dx, 150 + dy);
        AppHost.idleFor(1500);
    }

    private static int inventorySize(MainActivity main) {
        return main.getAppManager().getCardService().getInventoryList().size();
    }

    @Test
    public void aSwipeMergesScoresAndFinishingPaysOneCardPerTile() throws Exception {
        saveBoard(new int[][]{{1, 1, 0, 0}, {0, 0, 0, 0}, {0, 0, 0, 0}, {0, 0, 0, 0}});
        MainActivity main = open2048();
        int cardsBefore = inventorySize(main);

        // The two 2 tiles merge at the right end, giving exponent 2 at (0, 3), worth 4 points.
        swipe(main, 300, 0);

        assertEquals("4", AppHost.text(main, R.id.score));
        Board saved = new BoardSharedPreferences(main).deserializeBoard();
        assertEquals(2, saved.getValue(0, 3));
        assertEquals(4, saved.getPoints());

        main.findViewById(R.id.finishGameButton).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.yesButton).getVisibility());
        // Confirming the finish pays the cards and removes the saved board.
        main.findViewById(R.id.yesButton).performClick();
        AppHost.idleFor(3000);

        // The merged 4 tile and the tile drawn after the swipe.
        assertEquals(cardsBefore + 2, inventorySize(main));
        assertNull(new BoardSharedPreferences(main).deserializeBoard());
    }

    @Test
    public void whenNoTileCanMoveTheGameIsOverAndOkPaysTheTiles() throws Exception {
        // Swiping left fills the board but for (0, 3); whatever lands there (2 or 4), no two
        // neighbours are equal.
        saveBoard(new int[][]{{0, 3, 4, 3}, {6, 5, 6, 5}, {3, 4, 3, 4}, {6, 5, 6, 5}});
        MainActivity main = open2048();
        int cardsBefore = inventorySize(main);

        // Row 0 has its only gap on the left, and no row has equal neighbours, so a right swipe
        // moves nothing and the game goes on.
        swipe(main, 300, 0);
        assertEquals("a right swipe moves nothing here", View.GONE, main.findViewById(R.id.gameOverText).getVisibility());
        swipe(main, -300, 0);

        // After the left swipe no tile can move, so the game-over text shows; OK then pays one
        // card per tile, sixteen in all.
        assertEquals(View.VISIBLE, main.findViewById(R.id.gameOverText).getVisibility());
        assertFalse(new BoardSharedPreferences(main).deserializeBoard().canSwipe(com.solvenix.dogefut19.game2048.logic.SwipeType.SWIPE_RIGHT));
        main.findViewById(R.id.okButton).performClick();
        AppHost.idleFor(3000);
        assertEquals(cardsBefore + 16, inventorySize(main));
    }

    @Test
    public void theSavedGameCanBePlayedOnWhenTheActivityIsRecreated() throws Exception {
        saveBoard(new int[][]{{1, 1, 0, 0}, {0, 0, 0, 0}, {0, 0, 0, 0}, {0, 0, 0, 0}});
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        AppHost.settle();
        AppHost.clickTile(controller.get(), "onClickMiniGames");
        AppHost.clickTile(controller.get(), "onClickGame2048");
        AppHost.idleFor(1000);

        // A rotation: the activity and the game screen are made again from their saved state.
        MainActivity main = controller.recreate().get();
        AppHost.idleFor(1000);
        swipe(main, 300, 0);

        // The swipe on the recreated screen merges as in the first test, which shows that the
        // saved board carried over.
        assertEquals("4", AppHost.text(main, R.id.score));
        assertEquals(2, new BoardSharedPreferences(main).deserializeBoard().getValue(0, 3));
    }
}
