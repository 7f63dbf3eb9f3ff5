/*
 * Robolectric tests of the records screen and the multi-sell screen, both reached from main-menu
 * tiles after the test seeds the inventory through CardService.addToInventory. Expected on-screen
 * figures are worked out from CardService in the test: the best pack score, the summed prices of
 * the 12 dearest unique cards, and the count and value of sellable gold copies. Two tests hold an
 * ActivityController so they can recreate the activity or send it through pause/stop and
 * restart/resume. After a recreate the activity must be fetched again; after a background trip the
 * same instance is kept.
 */
package com.solvenix.dogefut19.cards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.solvenix.dogefut19.AppHost;
import com.solvenix.dogefut19.PacksUi;
import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.app.MainActivity;
import com.solvenix.dogefut19.game.Card;
import com.solvenix.dogefut19.game.CardService;
import com.solvenix.dogefut19.game.InventoryCard;
import com.solvenix.dogefut19.menu.MainMenuFragment;
import com.solvenix.dogefut19.utils.ActivityUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class RecordsAndMultiSellTest {

    /** The main screen with its controller, for leaving the app, coming back and rotating. */
    private static ActivityController<MainActivity> startControlled() throws Exception {
        // The activity returned by AppHost.start() is not used; the controller builds its own
        // MainActivity.
        AppHost.start();
        // setup() takes the new activity through create, start and resume, so its views exist when
        // the controller is returned.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        AppHost.settle();
        return controller;
    }

    private static void toBackgroundAndBack(ActivityController<MainActivity> controller) {
        // Settling between stop and restart lets work queued on the main looper run while the
        // activity is stopped.
        controller.pause().stop();
        AppHost.settle();
        controller.restart().resume();
        AppHost.settle();
    }

    @Test
    public void recordsShowTheBestPackOpenedAndTheTop12Cards() throws Exception {
        MainActivity main = AppHost.start();
        CardService cards = main.getAppManager().getCardService();
        AppHost.clickTileFromMainMenu(main, "onClickRecords");
        assertTrue(main.currentFragment instanceof RecordsFragment);
        AppHost.idleFor(100);
        // With no pack opened yet, the records panel shows the no_packs message instead of cards.
        assertNotNull(PacksUi.text(main.findViewById(R.id.pack_panel), main.getString(R.string.no_packs)));

        List<Card> all = cards.getCardDao().getList();
        // Adds one copy of every 50th card in the DAO list; a list of 1000 cards would give 20
        // inventory cards.
        for (int i = 0; i < all.size(); i += 50) {
            cards.addToInventory(all.get(i));
        }
        // Buys a Bronze Pack, then taps and clicks the panel and saves all its cards, so a best
        // pack score exists by the time it is read.
        PacksUi.buy(main, R.id.classic_packs, "Bronze Pack");
        AppHost.tap(main.findViewById(R.id.main_panel_frame));
        AppHost.click(main, R.id.main_panel_frame);
        AppHost.click(main, R.id.save_all);
        // Read only after the save, so it is the score the records screen will show.
        int best = cards.getBestPackScore();

        AppHost.clickTileFromMainMenu(main, "onClickRecords");
        AppHost.idleFor(100);
        // The label is built as the best-pack string, the formatted score, a space and the points
        // string.
        assertEquals(main.getString(R.string.your_best_pack) + ActivityUtils.formatPrice(best) + " " + main.getString(R.string.points),
                AppHost.text(main, R.id.pack_info_score));
        assertEquals(12, ((ViewGroup) main.findViewById(R.id.pack_panel)).getChildCount());

        // For each unique card id, takes its price, sorts the prices from high to low, keeps the
        // first 12 and adds them up; with prices 900, 800, 700 and nine of 100 the sum would be
        // 3300.
        int top12 = cards.getUniqueCardIds().stream().map(id -> cards.getCardPrice(cards.getCardDao().findById(id)))
                .sorted(Collections.reverseOrder()).limit(12).mapToInt(Integer::intValue).sum();
        AppHost.click(main, R.id.top_12_button);
        assertEquals(main.getString(R.string.top12) + ": " + ActivityUtils.formatPrice(top12) + " " + main.getString(R.string.points),
                AppHost.text(main, R.id.pack_info_score));
        assertEquals(12, ((ViewGroup) main.findViewById(R.id.pack_panel)).getChildCount());
        AppHost.click(main, R.id.best_pack_leaderboard);
        // getNextStartedActivity returns the intent the leaderboard button fired; only the end of
        // its action is compared.
        assertTrue(shadowOf(main).getNextStartedActivity().getAction().endsWith("VIEW_LEADERBOARD_SCORES"));
    }

    @Test
    public void multiSellSellsTheGoldCopiesButNotAFavouriteOne() throws Exception {
        MainActivity main = AppHost.start();
        CardService cards = main.getAppManager().getCardService();
        List<Card> all = cards.getCardDao().getList();
        // Adds every 25th card twice in a row, so each of those cards has exactly one extra copy.
        for (int i = 0; i < all.size(); i += 25) {
            cards.addToInventory(all.get(i));
            cards.addToInventory(all.get(i));
        }
        // A second copy made a favourite stays.
        InventoryCard favourite = null;
        InventoryCard last = null;
        for (InventoryCard card : cards.getInventoryList()) {
            // Picks the first gold entry whose previous inventory entry has the same card id,
            // which relies on the two back-to-back copies sitting next to each other in the list.
            if (favourite == null && card.card.isGold() && last != null && last.card.id == card.card.id) {
                favourite = card;
            }
            last = card;
        }
        cards.updateFavorities(favourite, true);
        Set<Integer> seen = new HashSet<>();
        int copies = 0;
        long value = 0;
        for (InventoryCard card : cards.getInventoryList()) {
            // seen.add is false from a card's second appearance on, so the first copy of each card
            // is never counted; e.g. gold A, A, B, B with B's second copy the favourite gives
            // copies 1 and the value of one A.
            if (!seen.add(card.card.id) && card.card.isGold() && !card.favorite) {
                copies++;
                value += cards.getCardPrice(card.card);
            }
        }
        int before = cards.getPlayersCount();

        AppHost.clickTileFromMainMenu(main, "onClickMultiSell");
        AppHost.idleFor(100);
        // Only the start of the text is compared: the copy count and the formatted value.
        assertTrue(AppHost.text(main, R.id.sell_gold_dups_text).startsWith(copies + " cards, worth " + ActivityUtils.formatPrice(value)));
        AppHost.click(main, R.id.sell_gold_dups_button);
        // The sale goes through only after the confirmation dialog's positive button is clicked.
        AppHost.click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        AppHost.idleFor(100);
        assertEquals(before - copies, cards.getPlayersCount());
        // The test expects 1000 coins on a fresh start plus the full summed price of the sold
        // copies.
        assertEquals(1000 + value, main.getCoins());
        assertEquals(main.getString(R.string.no_gold_dupes), AppHost.text(main, R.id.sell_gold_dups_text));
        // The favourite is looked up by its own inventory id, so it must survive while its twin
        // card's other copy may go.
        assertNotNull(cards.getInventoryCard(favourite.inventoryId));

        // Leaving the multi-sell screen without selling goes back to the main menu.
        AppHost.click(main, R.id.button_do_not_sell);
        assertTrue(main.currentFragment instanceof MainMenuFragment);
    }

    @Test
    public void recordsTabsStillWorkAfterARotation() throws Exception {
        ActivityController<MainActivity> controller = startControlled();
        AppHost.clickTileFromMainMenu(controller.get(), "onClickRecords");
        AppHost.idleFor(100);

        // recreate() destroys the activity and builds a new instance, so main is fetched again
        // from the controller below.
        controller.recreate();
        AppHost.idleFor(100);
        MainActivity main = controller.get();
        // The test adds no cards here, so the records tab shows no_packs and the top-12 tab shows
        // not_enough_cards.
        assertNotNull(PacksUi.text(main.findViewById(R.id.pack_panel), main.getString(R.string.no_packs)));
        AppHost.click(main, R.id.top_12_button);
        assertNotNull(PacksUi.text(main.findViewById(R.id.pack_panel), main.getString(R.string.not_enough_cards)));
    }

    @Test
    public void multiSellStillSellsAfterTheAppWentToTheBackground() throws Exception {
        ActivityController<MainActivity> controller = startControlled();
        MainActivity main = controller.get();
        CardService cards = main.getAppManager().getCardService();
        List<Card> all = cards.getCardDao().getList();
        // Same seeding as the gold test: every 25th card twice.
        for (int i = 0; i < all.size(); i += 25) {
            cards.addToInventory(all.get(i));
            cards.addToInventory(all.get(i));
        }
        AppHost.clickTileFromMainMenu(main, "onClickMultiSell");
        AppHost.idleFor(100);

        // A finished sale, then a trip to the background: the next sale still sells.
        int before = cards.getPlayersCount();
        AppHost.click(main, R.id.sell_bronze_button);
        AppHost.click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        AppHost.idleFor(100);
        assertTrue(cards.getPlayersCount() < before);
        toBackgroundAndBack(controller);
        // The count is read again, so the silver sale is judged against the stock left after the
        // bronze one.
        before = cards.getPlayersCount();
        AppHost.click(main, R.id.sell_silver_button);
        AppHost.click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        AppHost.idleFor(100);
        assertTrue(cards.getPlayersCount() < before);

        // The app left while a sale waits to run: back on the screen, its buttons work again.
        AppHost.click(main, R.id.sell_gold_button);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.progress_frame).getVisibility());
        toBackgroundAndBack(controller);
        // After the background trip the progress frame is hidden again.
        assertEquals(View.GONE, main.findViewById(R.id.progress_frame).getVisibility());
        // Holds the old confirmation so the next click can be shown to open a different dialog.
        AlertDialog confirmation = (AlertDialog) ShadowDialog.getLatestDialog();
        AppHost.click(main, R.id.sell_gold_button);
        // A new showing dialog proves the gold button reacts again after the return.
        assertNotSame(confirmation, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
