package com.solvenix.dogefut19.packandplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.solvenix.dogefut19.AppHost;
import com.solvenix.dogefut19.MiniGamesHost;
import com.solvenix.dogefut19.MiniGamesPacks;
import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.app.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PackAndPlayTest {

    private static void quickGame(MainActivity main) {
        MiniGamesHost.clickTile(main, "onClickMiniGames");
        MiniGamesHost.clickTile(main, "onClickPackAndPlay");
        assertTrue(main.currentFragment instanceof PackAndPlayOnlineMenuFragment);
        main.findViewById(R.id.button_quick_game).performClick();
        AppHost.settle();
        assertTrue(main.currentFragment instanceof PackAndPlayFragment);
    }

    private static final int[] SLOTS = {R.id.card_1, R.id.card_2, R.id.card_3, R.id.card_4, R.id.card_5, R.id.card_6,
            R.id.card_7, R.id.card_8, R.id.card_9, R.id.card_10, R.id.card_11};

    /** Taps each slot of the squad and takes the first card the selector offers for it. */
    private static int placeCards(MainActivity main) {
        View game = main.currentFragment.getView();
        View squad = game.findViewById(R.id.fragment_squad_builder);
        int placed = 0;
        for (int slot : SLOTS) {
            squad.findViewById(slot).performClick();
            AppHost.settle();
            GridView grid = game.findViewById(R.id.gridview_selection);
            if (grid.getAdapter() != null && grid.getAdapter().getCount() > 0) {
                grid.performItemClick(null, 0, 0);
                AppHost.settle();
                placed++;
            }
        }
        return placed;
    }

    @Test
    public void twoPlayersOpenPacksBuildAndCompareTheirSquads() throws Exception {
        MainActivity first = MiniGamesHost.start();
        MainActivity second = (MainActivity) AppHost.next(AppHost.launch(), 20000);
        AppHost.settle();
        // Fixed seeds, so both sides open the same packs on every run.
        first.rand = new java.util.Random(1);
        second.rand = new java.util.Random(2);
        quickGame(first);
        quickGame(second);
        // Ten packs each, opened with their animations, before the squad builder shows.
        for (int s = 0; s < 180 && !(building(first) && building(second)); s++) {
            MiniGamesHost.idleFor(1000);
        }
        assertTrue("each side's packs are open", building(first) && building(second));

        for (MainActivity player : new MainActivity[]{first, second}) {
            int placed = placeCards(player);
            assertTrue(placed > 0);
            View finish = player.currentFragment.getView().findViewById(R.id.pack_finish);
            // A full squad can be sent at once; otherwise the clock sends it at 0:00.
            assertEquals(placed == 11 ? View.VISIBLE : View.GONE, finish.getVisibility());
            if (placed == 11) {
                finish.performClick();
                AppHost.settle();
            }
        }
        for (int s = 0; s < 200 && !(summary(first) && summary(second)); s++) {
            MiniGamesHost.idleFor(1000);
        }

        View firstGame = first.currentFragment.getView();
        View secondGame = second.currentFragment.getView();
        assertTrue(summary(first) && summary(second));
        assertEquals(text(firstGame, R.id.score1), text(secondGame, R.id.score2));
        assertEquals(text(firstGame, R.id.score2), text(secondGame, R.id.score1));
        int me = Integer.parseInt(text(firstGame, R.id.score1));
        int opponent = Integer.parseInt(text(firstGame, R.id.score2));
        assertTrue(me > 0 && opponent > 0);
        assertEquals(first.getString(me > opponent ? R.string.you_win2 : me == opponent ? R.string.draw : R.string.not_this_time),
                text(firstGame, R.id.you_win_text));
        assertEquals("three reward packs for each player", 6, MiniGamesPacks.count(first, null));
    }

    private static boolean building(MainActivity main) {
        return main.currentFragment.getView().findViewById(R.id.squad_builder).getVisibility() == View.VISIBLE;
    }

    private static boolean summary(MainActivity main) {
        return main.currentFragment.getView().findViewById(R.id.summary).getVisibility() == View.VISIBLE;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
