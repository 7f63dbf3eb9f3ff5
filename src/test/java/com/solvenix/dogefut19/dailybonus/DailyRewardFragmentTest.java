/*
 * Checks the daily reward screen against the count of "84+" packs. One claim of day 1 pays one
 * pack, while a repeat claim or a tap on day 2 only shows a toast. A claim whose network drops
 * pays nothing and can be retried, and a second start of the activity keeps the same player and
 * the paid state. The helpers open the screen from the main menu and wait for its day views before
 * tapping.
 */
package com.solvenix.dogefut19.dailybonus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.solvenix.dogefut19.AppHost;
import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.app.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DailyRewardFragmentTest {

    private static void open(MainActivity main) {
        AppHost.clickTile(main, "onClickDailyReward");
        assertTrue(main.currentFragment instanceof DailyRewardFragment);
        // The days view shows only after the screen has loaded, hence the half-second idle before
        // its visibility is checked.
        AppHost.idleFor(500);
        assertEquals(View.VISIBLE, main.findViewById(R.id.days_view).getVisibility());
    }

    /** Opens the daily reward from the main menu and taps day 1. */
    private static void claimDayOne(MainActivity main) {
        // Going to the main menu first lets claimDayOne run from any screen, including a second
        // time in the same test.
        main.gotoMainScreen();
        AppHost.settle();
        open(main);
        main.findViewById(R.id.day_1).performClick();
        AppHost.idleFor(500);
    }

    @Test
    public void theFirstDaysPackIsClaimedOnceAndTheNextDayWaits() throws Exception {
        MainActivity main = AppHost.start();
        claimDayOne(main);
        assertEquals(1, AppHost.packCount(main, "84+"));

        main.findViewById(R.id.day_2).performClick();
        // Day 2 is not yet due, so a toast says the next reward comes tomorrow.
        assertEquals(main.getString(R.string.next_reward_tomorrow), ShadowToast.getTextOfLatestToast());

        claimDayOne(main);
        // The second claim of day 1 only shows a toast; the pack count stays at 1.
        assertEquals(main.getString(R.string.reward_already_granted), ShadowToast.getTextOfLatestToast());
        assertEquals(1, AppHost.packCount(main, "84+"));
    }

    @Test
    public void aClaimCutOffByTheNetworkPaysNothingAndTheTileCanBeTappedAgain() throws Exception {
        MainActivity main = AppHost.start();
        open(main);
        ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network info is kept so that the same network can be restored after it is cut.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // The check goes out with the tap; the network is gone before the claim is sent.
        main.findViewById(R.id.day_1).performClick();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        AppHost.settle();
        // With the network gone when the claim is sent, no pack is paid.
        assertEquals(0, AppHost.packCount(main, "84+"));

        shadowOf(connectivity).setActiveNetworkInfo(network);
        // With the network back, the same tile pays one pack, and a later claim is refused as
        // already granted.
        main.findViewById(R.id.day_1).performClick();
        AppHost.idleFor(500);
        assertEquals(1, AppHost.packCount(main, "84+"));

        claimDayOne(main);
        assertEquals(main.getString(R.string.reward_already_granted), ShadowToast.getTextOfLatestToast());
        assertEquals(1, AppHost.packCount(main, "84+"));
    }

    @Test
    public void theAppStartedAgainIsTheSamePlayerWhoseRewardWasPaid() throws Exception {
        MainActivity main = AppHost.start();
        claimDayOne(main);
        String player = main.getStateService().getPlayerId();
        // Back on the main menu closes the app.
        main.gotoMainScreen();
        AppHost.settle();
        // Back on the main menu finishes the activity. The next start must give the same player
        // id, and day 1 is still refused with one pack held.
        main.onBackPressed();
        assertTrue(main.isFinishing());

        MainActivity again = AppHost.start();
        assertEquals(player, again.getStateService().getPlayerId());
        claimDayOne(again);
        assertEquals(again.getString(R.string.reward_already_granted), ShadowToast.getTextOfLatestToast());
        assertEquals(1, AppHost.packCount(again, "84+"));
    }
}
