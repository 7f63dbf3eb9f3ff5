/*
 * Drives the advent calendar screen through the main activity with the market server's clock
 * pinned to a chosen instant, and checks which door gives a pack and which stays shut. The two
 * helpers open the screen from its menu tile and tap one day in its grid, each followed by a wait
 * so queued work has run before the asserts read pack counts, toasts or stored days.
 */
package com.solvenix.dogefut19.adventcalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;

import com.solvenix.dogefut19.AppHost;
import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.app.MainActivity;
import com.solvenix.server.MarketServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Clock;
import java.time.Instant;
import java.time.ZoneOffset;

@RunWith(RobolectricTestRunner.class)
public class AdventCalendarFragmentTest {

    /**
     * MarketServer.clock is a static field seen by every test in the run, so the fixed clock each
     * test sets is put back to the system UTC clock here; otherwise a later test would still see
     * the frozen date.
     */
    @After
    public void realClock() {
        MarketServer.clock = Clock.systemUTC();
    }

    private static GridView open(MainActivity main) {
        AppHost.clickTile(main, "onClickAdventCalendar");
        assertTrue(main.currentFragment instanceof AdventCalendarFragment);
        AppHost.idleFor(500);
        GridView grid = main.findViewById(R.id.gridview);
        assertEquals(View.VISIBLE, grid.getVisibility());
        return grid;
    }

    private static void tapDay(GridView grid, int day) {
        // Days count from 1 while grid positions count from 0, so day 5 is position 4; the item
        // view is built from the adapter because performItemClick needs a view to pass to the
        // listener.
        grid.performItemClick(grid.getAdapter().getView(day - 1, null, grid), day - 1, 0);
        AppHost.idleFor(500);
    }

    @Test
    public void todaysDoorGivesItsPackOnceAndOtherDoorsStayShut() throws Exception {
        // On 5 December only door 5 may open: tapping day 4 gives no 84+ pack, tapping day 5 gives
        // exactly one.
        MarketServer.clock = Clock.fixed(Instant.parse("2024-12-05T10:00:00Z"), ZoneOffset.UTC);
        MainActivity main = AppHost.start();
        GridView grid = open(main);

        tapDay(grid, 4);
        assertEquals(0, AppHost.packCount(main, "84+"));
        tapDay(grid, 5);
        assertEquals(1, AppHost.packCount(main, "84+"));
        // A fresh AdventSharedPreferences is read each time, so these flags come from storage
        // rather than from the fragment.
        assertFalse(new AdventSharedPreferences(main).getDays().get(4));
        assertTrue(new AdventSharedPreferences(main).getDays().get(3));

        // Going to the main menu and opening the calendar again builds a new fragment, so the
        // second tap on day 5 is judged on stored state; the count staying at 1 shows the door
        // pays only once.
        main.gotoMainScreen();
        AppHost.settle();
        grid = open(main);
        tapDay(grid, 5);
        assertEquals(1, AppHost.packCount(main, "84+"));
    }

    @Test
    public void outsideDecemberNoDoorOpens() throws Exception {
        // 20 November lies before December, so tapping day 20 only shows the too-early toast and
        // no pack is added.
        MarketServer.clock = Clock.fixed(Instant.parse("2024-11-20T10:00:00Z"), ZoneOffset.UTC);
        MainActivity main = AppHost.start();
        GridView grid = open(main);
        tapDay(grid, 20);
        assertEquals(main.getString(R.string.advent_too_early), ShadowToast.getTextOfLatestToast());
        assertEquals(0, main.getAppManager().getMyPacksDao().getMyCasesList().size());
    }
}
