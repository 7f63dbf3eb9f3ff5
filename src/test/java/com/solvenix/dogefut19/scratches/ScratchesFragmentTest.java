/*
 * Tests the scratch card: it is bought in the pack store, and its nine covered cells are rubbed
 * open with touch events. buyScratchCard tops up the coins and opens the scratch screen. scratch
 * converts a cell number into pixel coordinates on the ScratchingView and rubs it. cellsOf finds
 * the three cells that hold the same InventoryCard object. One test plays a win through the
 * extra-chance dialog. The other calls ScratchGame.draw with seeded Randoms to check the shape of
 * the grid.
 */
package com.solvenix.dogefut19.scratches;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.MotionEvent;

import com.solvenix.dogefut19.AppHost;
import com.solvenix.dogefut19.PacksUi;
import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.app.MainActivity;
import com.solvenix.dogefut19.cases.Case;
import com.solvenix.dogefut19.game.Card;
import com.solvenix.dogefut19.game.CardDao;
import com.solvenix.dogefut19.game.DrawCardService;
import com.solvenix.dogefut19.game.InventoryCard;
import com.solvenix.dogefut19.packs.PackListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class ScratchesFragmentTest {

    /** Buys a scratch card in the pack store (coins added first) and opens it. */
    public static ScratchesFragment buyScratchCard(MainActivity main) {
        // The 10000 coins come on top of the 1000 the test below expects at the start, so buying
        // costs nothing beyond that top-up.
        main.addCoins(10000);
        PacksUi.buy(main, R.id.scratch_packs, "Scratch Card");
        AppHost.idleFor(500);
        assertTrue(main.currentFragment instanceof ScratchesFragment);
        return (ScratchesFragment) main.currentFragment;
    }

    /** Rubs the cell (col, row) of the cover row by row, then waits for the reveal. */
    private static void scratch(MainActivity main, ScratchingView view, int cell) {
        // Cells are numbered row by row, three per row. Cell 5, for example, is column 2 in row 1.
        // The box edges are converted to coordinates inside the view.
        int left = view.getLeftBox(cell % 3) - view.getLeft();
        int top = view.getTopBox(cell / 3) - view.getTop();
        int box = view.boxWidth;
        AppHost.touch(view, MotionEvent.ACTION_DOWN, left + 2, top + 2);
        // Horizontal strokes go down the box in steps of a tenth of its width (at least 1 pixel),
        // so the whole cell is uncovered.
        for (int y = 2; y < box; y += Math.max(1, box / 10)) {
            AppHost.touch(view, MotionEvent.ACTION_MOVE, left + 2, top + y);
            AppHost.touch(view, MotionEvent.ACTION_MOVE, left + box - 2, top + y);
        }
        AppHost.touch(view, MotionEvent.ACTION_UP, left + box - 2, top + box - 2);
        AppHost.idleFor(2000);
    }

    private static List<Integer> cellsOf(ScratchesFragment fragment, InventoryCard card) {
        List<Integer> cells = new ArrayList<>();
        for (int i = 0; i < fragment.inventoryItems.size(); i++) {
            // Matching is by object identity: a card appearing three times in the grid is the same
            // InventoryCard object each time.
            if (fragment.inventoryItems.get(i) == card) {
                cells.add(i);
            }
        }
        return cells;
    }

    /** Scratches the three cells of the first cell's card; the win dialog shows. */
    public static InventoryCard scratchAWin(MainActivity main, ScratchesFragment fragment) {
        ScratchingView cover = main.findViewById(R.id.draw);
        InventoryCard first = fragment.inventoryItems.get(0);
        for (int cell : cellsOf(fragment, first)) {
            scratch(main, cover, cell);
        }
        return first;
    }

    @Test
    public void aPairAndASingleBuyAnExtraChanceForAnEighthOfThePairsPriceAndThreeEqualCardsWin() throws Exception {
        MainActivity main = AppHost.start();
        ScratchesFragment fragment = buyScratchCard(main);
        assertEquals("the scratch card costs 3000", 11000 - 3000, main.getStateService().getCoins());
        ScratchingView cover = main.findViewById(R.id.draw);
        InventoryCard pair = fragment.inventoryItems.get(0);
        List<Integer> pairCells = cellsOf(fragment, pair);
        // The first cell holding a different card than the pair.
        int single = 0;
        while (fragment.inventoryItems.get(single) == pair) {
            single++;
        }
        scratch(main, cover, pairCells.get(0));
        scratch(main, cover, pairCells.get(1));
        scratch(main, cover, single);

        long coins = main.getStateService().getCoins();
        // After two equal cards and a different one, the dialog offers an extra chance. Accepting
        // it costs an eighth of the pair card's price.
        AppHost.click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals(coins - main.getAppManager().getCardService().getCardPrice(pair.card) / 8, main.getStateService().getCoins());
        scratch(main, cover, pairCells.get(2));

        Dialog won = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.you_win), AppHost.text(won.findViewById(R.id.item_name)));
        // Three equal cards win that card into the inventory.
        assertEquals(1, AppHost.cardCount(main, pair.card.id));
        won.findViewById(R.id.buttonContinue).performClick();
        AppHost.idleFor(200);
        assertTrue(main.currentFragment instanceof PackListFragment);
    }

    @Test
    public void everyGridHoldsThreeCardsThreeTimesAndAnyOfThemCanBeLast() throws Exception {
        MainActivity main = AppHost.start();
        Case scratch = main.getAppManager().getCaseDao().findByKey("scratch");
        CardDao cardDao = main.getAppManager().getCardDao();
        int firstCardLast = 0;
        for (int seed = 0; seed < 30; seed++) {
            ScratchGame game = new ScratchGame(scratch);
            List<InventoryCard> grid = game.draw(cardDao, new Random(seed));
            assertEquals(9, grid.size());
            for (int i = 0; i < 3; i++) {
                assertEquals(3, Collections.frequency(grid, grid.get(i)));
            }
            // The guaranteed item never appears among the nine cells.
            assertEquals(-1, grid.indexOf(game.getGuarenteeItem()));
            // The same draw again: the first of the three cards the grid holds.
            Card first = new DrawCardService(new Random(seed), scratch, cardDao.getList(), new ArrayList<>()).generateScratch().get(0);
            // Counts the seeds whose last cell holds the first card of the same draw. Fewer than
            // 20 of 30 shows the last cell is not fixed to that card.
            firstCardLast += grid.get(8).card.id == first.id ? 1 : 0;
        }
        assertTrue("the last cell is not always the first card: " + firstCardLast, firstCardLast < 20);
    }
}
