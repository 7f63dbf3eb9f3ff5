/*
 * Plays a whole penalty shootout against the computer through the real activity and checks what
 * the player gets for it. A seeded Random set on the activity makes the kicks and the opponent
 * repeat between runs. The test keeps shooting until the progress view shows that the match is
 * over, then reads the score. From the score it checks either the wait for the next match or the
 * payout for a loss.
 */
package com.solvenix.dogefut19.penalties;

import static com.solvenix.dogefut19.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.solvenix.dogefut19.AppHost;
import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.app.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class PenaltyFragmentTest {

    @Test
    public void aShootoutAgainstTheComputerIsPlayedToItsEndAndPaid() throws Exception {
        MainActivity main = AppHost.start();
        // The kicks' deflection and the opponent's club come from the activity's Random.
        main.rand = new Random(7);
        AppHost.clickTile(main, "onClickMiniGames");
        AppHost.clickTile(main, "onClickPenaltyOffline");
        assertTrue(main.currentFragment instanceof PenaltyFragment);
        AppHost.idleFor(500);
        // Coins and pack count are read before any kick, so the end of the test can compare
        // against them.
        long coins = main.getStateService().getCoins();
        int packs = main.getAppManager().getMyPacksDao().getMyCasesList().size();

        TextView prompt = main.findViewById(R.id.goal_text);
        View progress = main.findViewById(R.id.progress_view);
        int kicks = 0;
        // The loop ends when the progress view appears or the counted kicks reach 40, with a
        // second of idle time after each kick for the animation.
        while (progress.getVisibility() != View.VISIBLE && kicks < 40) {
            // The count grows by whatever AppHost.kick returns for this view and these three
            // fractions.
            kicks += AppHost.kick(main.currentFragment.getView(), 0.5f, 0.5f, 0.5f);
            AppHost.idleFor(1000);
        }
        AppHost.idleFor(3000);

        assertEquals(View.VISIBLE, progress.getVisibility());
        // The shootout cannot be decided before at least six kicks have been taken.
        assertTrue("kicks: " + kicks, kicks >= 6);
        String score = AppHost.text(main, R.id.score1);
        // The score text reads "player:opponent". For example, "3:2" splits into 3 and 2, which
        // counts as a win.
        String[] goals = score.split(":");
        boolean won = Integer.parseInt(goals[0]) > Integer.parseInt(goals[1]);
        if (won) {
            // Won the first of four matches: the next one waits, nothing is paid yet.
            assertEquals(coins, main.getStateService().getCoins());
            main.findViewById(R.id.play_next_match).performClick();
            AppHost.idleFor(500);
            assertEquals(View.GONE, progress.getVisibility());
            assertEquals(main.getString(R.string.click_to_shoot), prompt.getText().toString());
        } else {
            // A loss pays 1000 coins and gives no pack.
            assertEquals(coins + 1000, main.getStateService().getCoins());
            assertEquals(packs, main.getAppManager().getMyPacksDao().getMyCasesList().size());
        }
    }
}
