/*
 * Plays the pack-and-play mini game between two MainActivity instances. Each player opens packs
 * with its own seeded Random and fills its squad from the selector, then the two summary screens
 * are compared. The waitFor loop drives simulated time until both activities show a given view, so
 * the pack animations and the squad clock can run out. A second test recreates the activity during
 * a game and sends it to the background, to check that nothing throws.
 */
package com.solvenix.dogefut19.packandplay;

import static com.solvenix.dogefut19.AppHost.screen;
import static com.solvenix.dogefut19.AppHost.text;
import static com.solvenix.dogefut19.AppHost.visible;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;

import com.solvenix.dogefut19.AppHost;
import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.app.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class PackAndPlayTest {

    private static void quickGame(MainActivity main, long seed) {
        // A fixed seed, so the same packs are opened on every run.
        main.rand = new Random(seed);
        AppHost.clickTile(main, "onClickMiniGames");
        AppHost.clickTile(main, "onClickPackAndPlay");
        AppHost.click(main, R.id.button_quick_game);
        assertTrue(main.currentFragment instanceof PackAndPlayFragment);
    }

    /** Taps each slot of the squad and takes the first card the selector offers for it. */
    private static int placeCards(MainActivity main) {
        int placed = 0;
        // Only the first eleven slot ids of AppHost.SLOTS are used, one for each squad place.
        for (int slot : Arrays.copyOf(AppHost.SLOTS, 11)) {
            AppHost.click(screen(main, R.id.fragment_squad_builder).findViewById(slot));
            GridView grid = (GridView) screen(main, R.id.gridview_selection);
            // A slot whose selector has no adapter or no entries is skipped, so placed counts only
            // the filled places, from 0 to 11.
            if (grid.getAdapter() != null && grid.getAdapter().getCount() > 0) {
                grid.performItemClick(null, 0, 0);
                AppHost.settle();
                placed++;
            }
        }
        return placed;
    }

    private static void waitFor(MainActivity first, MainActivity second, int id) {
        // Runs at most 200 idles of one second and stops as soon as both activities show the view.
        // The assert after the loop fails if 200 seconds were not enough.
        for (int s = 0; s < 200 && !(visible(first, id) && visible(second, id)); s++) {
            AppHost.idleFor(1000);
        }
        assertTrue(visible(first, id) && visible(second, id));
    }

    @Test
    public void twoPlayersOpenPacksBuildAndCompareTheirSquads() throws Exception {
        MainActivity first = AppHost.start();
        MainActivity second = AppHost.startAnother();
        quickGame(first, 1);
        quickGame(second, 2);
        // Ten packs each, opened with their animations, then the squad builder.
        waitFor(first, second, R.id.squad_builder);

        for (MainActivity player : new MainActivity[]{first, second}) {
            int placed = placeCards(player);
            assertTrue(placed > 0);
            // A full squad can be sent at once; otherwise the clock sends it at 0:00.
            assertEquals(placed == 11, visible(player, R.id.pack_finish));
            if (placed == 11) {
                AppHost.click(screen(player, R.id.pack_finish));
            }
        }
        waitFor(first, second, R.id.summary);

        View mine = first.currentFragment.getView();
        View theirs = second.currentFragment.getView();
        // The scores mirror: one player's score1 is the other player's score2.
        assertEquals(text(mine, R.id.score1), text(theirs, R.id.score2));
        assertEquals(text(mine, R.id.score2), text(theirs, R.id.score1));
        int me = Integer.parseInt(text(mine, R.id.score1));
        int opponent = Integer.parseInt(text(mine, R.id.score2));
        assertTrue(me > 0 && opponent > 0);
        // The result text follows the first player's scores: 70 against 65 shows you_win2, equal
        // scores show draw, and a lower score shows not_this_time.
        assertEquals(first.getString(me > opponent ? R.string.you_win2 : me == opponent ? R.string.draw : R.string.not_this_time),
                text(mine, R.id.you_win_text));
        assertEquals("three reward packs for each player", 6, AppHost.packCount(first, null));
    }

    @Test
    public void aGameScreenRecreatedByARotationStopsWithoutACrash() throws Exception {
        AppHost.settle();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        AppHost.settle();
        quickGame(controller.get(), 1);

        controller.recreate();
        AppHost.settle();
        // After recreate, the game fragment must be restored in the container. Pausing and
        // stopping must then pass without an exception for the test to succeed.
        assertTrue(controller.get().getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof PackAndPlayFragment);
        // The app goes to the background.
        controller.pause().stop();
        AppHost.settle();
    }
}
