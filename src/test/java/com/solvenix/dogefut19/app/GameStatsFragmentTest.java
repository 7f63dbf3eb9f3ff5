/*
 * Checks the statistics screen against state set up just before it opens, and the quiz score
 * summed over finished logos. The first test adds cards, clubs, coins, opened-pack and scratch
 * counters and a best pack, then opens the stats tile and reads each stat row's number and percent
 * text. Expected values are computed with the app's own price and format helpers and the table
 * counts, so they follow whatever data ships with the app.
 */
package com.solvenix.dogefut19.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.percentlayout.widget.PercentRelativeLayout;

import com.solvenix.dogefut19.AppHost;
import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.game.Card;
import com.solvenix.dogefut19.game.CardService;
import com.solvenix.dogefut19.game.Club;
import com.solvenix.dogefut19.utils.ActivityUtils;
import com.solvenix.dogelogo.LogoManager;
import com.solvenix.dogelogo.db.LevelLogoDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameStatsFragmentTest {

    @Test
    public void theStatsShowTheCoinsCardsCountersBestPackAndBadgesHeld() throws Exception {
        MainActivity main = AppHost.start();
        StateService state = main.getStateService();
        CardService cards = main.getAppManager().getCardService();
        Card a = main.getAppManager().getCardDao().getList().get(0);
        Card b = main.getAppManager().getCardDao().getList().get(1);
        // Two copies of card a and one of b: 3 cards held, 2 distinct, worth 2 times price(a) plus
        // price(b), as stat2, stat3 and stat4 expect.
        cards.addToInventory(a);
        cards.addToInventory(a);
        cards.addToInventory(b);
        Club c1 = main.getAppManager().getClubDao().getList().get(0);
        Club c2 = main.getAppManager().getClubDao().getList().get(1);
        // Club items the same way: c1 twice and c2 once, so 3 held and 2 distinct in stat11 and
        // stat12.
        cards.addToInventoryItemInner(c1);
        cards.addToInventoryItemInner(c1);
        cards.addToInventoryItemInner(c2);
        // The starting 1000 plus 233456 gives 234456, shown grouped as 234,456.
        state.addCoins(233456);
        state.setOpenedPackCount(4);
        state.increaseOpenedScratchCount();
        state.increaseOpenedScratchCount();
        // A best pack of 12 slots with a and b first and zero ids elsewhere; stat10 expects only
        // price(a) plus price(b), so the zero slots add nothing.
        List<Integer> best = new ArrayList<>(Collections.nCopies(12, 0));
        best.set(0, a.id);
        best.set(1, b.id);
        state.setBestPack(best);

        AppHost.clickTileFromMainMenu(main, "onClickStats");
        assertTrue(main.currentFragment instanceof GameStatsFragment);
        int allCards = main.getAppManager().getCardDao().getCount();
        int allClubs = main.getAppManager().getClubDao().getCount();
        assertEquals("234,456", number(main, R.id.stat1));
        assertEquals("3", number(main, R.id.stat2));
        assertEquals("2/" + ActivityUtils.formatPrice(allCards), number(main, R.id.stat3));
        // The collection percent is truncated: 2 distinct cards out of, say, 150 gives (int)
        // (200.0 / 150) = 1%.
        assertEquals((int) (200.0 / allCards) + "%", percent(main, R.id.stat3));
        assertEquals(ActivityUtils.formatPrice(2L * cards.getCardPrice(a) + cards.getCardPrice(b)), number(main, R.id.stat4));
        assertEquals("4", number(main, R.id.stat5));
        assertEquals("2", number(main, R.id.stat7));
        assertEquals(ActivityUtils.formatPrice(cards.getCardPrice(a) + cards.getCardPrice(b)), number(main, R.id.stat10));
        assertEquals("3", number(main, R.id.stat11));
        assertEquals("2/" + ActivityUtils.formatPrice(allClubs), number(main, R.id.stat12));
        int clubsPercent = (int) (200.0 / allClubs);
        assertEquals(clubsPercent + "%", percent(main, R.id.stat12));
        // The bar width is the whole percent times 0.007, so 1% gives 0.007 of the parent's width
        // and 100% would give 0.7.
        View bar = main.findViewById(R.id.stat12).findViewById(R.id.progress_bar);
        assertEquals(clubsPercent * 0.007f,
                ((PercentRelativeLayout.LayoutParams) bar.getLayoutParams()).getPercentLayoutInfo().widthPercent, 1e-6f);
    }

    @Test
    public void theQuizScoreAddsTheStarsOfEveryFinishedLogoOverAllLevels() {
        LevelLogoDao logos = new LevelLogoDao(RuntimeEnvironment.getApplication());
        assertEquals(0, GameStatsFragment.calcPointsSum(logos.getFinishedLogos()));
        // The first argument is the logo's index and the second its level, matching the
        // getLogos(level).get(index) lookups below; an empty store sums to 0.
        logos.insertLogoCompleted(0, 0);
        logos.insertLogoCompleted(4, 0);
        logos.insertLogoCompleted(3, 1);
        int expected = LogoManager.getLogos(0).get(0).stars + LogoManager.getLogos(0).get(4).stars
                + LogoManager.getLogos(1).get(3).stars;
        assertEquals(expected, GameStatsFragment.calcPointsSum(logos.getFinishedLogos()));
    }

    private static String number(MainActivity main, int stat) {
        // Reads the number text inside the stat row with the given id.
        return AppHost.text(main, stat, R.id.stats_number);
    }

    private static String percent(MainActivity main, int stat) {
        return AppHost.text(main, stat, R.id.percent_text);
    }
}
