/*
 * Runs the card upgrader from the mini-games tile. The player picks an inventory card, which is
 * drawn against an offered card, and the tests check the inventory once the draw's countdown has
 * run. The first test accepts either outcome of the draw and checks that the inventory matches the
 * message shown. The second stops and restarts the activity partway through the countdown.
 */
package com.solvenix.dogefut19.upgrader;

import static com.solvenix.dogefut19.AppHost.click;
import static com.solvenix.dogefut19.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.solvenix.dogefut19.AppHost;
import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.app.MainActivity;
import com.solvenix.dogefut19.game.CardService;
import com.solvenix.dogefut19.game.InventoryCard;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UpgraderScreensTest {

    /**
     * The chosen card leaves the inventory whether the draw is won or lost. A win adds exactly one
     * card priced at the offer, and a loss leaves the inventory empty.
     */
    @Test
    public void aChosenCardIsDrawnAgainstAnOfferAndConsumedWinOrLose() throws Exception {
        MainActivity main = AppHost.start();
        CardService cards = main.getAppManager().getCardService();
        int old = cards.addToInventory(780202);
        AppHost.clickTile(main, "onClickMiniGames");
        AppHost.clickTile(main, "onClickUpgrader");
        assertTrue(main.currentFragment instanceof CardUpgraderFragment);

        // Taps the first entry of the selection grid, which holds the one card added above.
        shadowOf((GridView) main.findViewById(R.id.gridview_selection)).performItemClick(0);
        AppHost.settle();
        assertTrue(main.currentFragment instanceof UpgraderDrawFragment);
        assertEquals(old, main.upgraderItem.inventoryId);
        assertEquals("440 Coins", text(main, R.id.old_skin_price));
        String offerPrice = text(main, R.id.new_skin_price);

        click(main, R.id.upgrade_skin_button);
        // Five seconds of main-looper time let the draw's countdown finish.
        AppHost.idleFor(5000);
        assertNull("the old card is spent", cards.findCardByCardIdInInventory(780202));
        List<String> shown = new ArrayList<>();
        ViewGroup frame = main.findViewById(R.id.main_frame);
        // Collects the text of every visible TextView in the frame, because only the result
        // message tells which outcome the draw took.
        for (int i = 0; i < frame.getChildCount(); i++) {
            if (frame.getChildAt(i) instanceof TextView && frame.getChildAt(i).getVisibility() == View.VISIBLE) {
                shown.add(text(frame.getChildAt(i)));
            }
        }
        List<InventoryCard> inventory = cards.getInventoryList();
        if (shown.contains(main.getString(R.string.skin_has_been_upgraded))) {
            assertEquals(1, inventory.size());
            // The offer price was read as shown on screen, so the won card's price is formatted
            // the same way before comparing.
            assertEquals(offerPrice, main.getAppManager().getPriceDao().getCardPrice(inventory.get(0).card) + " Coins");
        } else {
            assertTrue(shown.toString(), shown.contains(main.getString(R.string.you_failed_your_upgrade)));
            assertTrue(inventory.isEmpty());
        }
    }

    /**
     * Pauses and stops the activity 1.5 seconds into the countdown, idles five seconds, then
     * brings the activity back. After five more seconds the draw must have gone through and spent
     * the old card.
     */
    @Test
    public void aCountdownStoppedByLeavingTheAppGoesOnWhenItComesBack() throws Exception {
        MainActivity main = AppHost.start();
        CardService cards = main.getAppManager().getCardService();
        cards.addToInventory(780202);
        AppHost.clickTile(main, "onClickMiniGames");
        AppHost.clickTile(main, "onClickUpgrader");
        shadowOf((GridView) main.findViewById(R.id.gridview_selection)).performItemClick(0);
        AppHost.settle();
        assertTrue(main.currentFragment instanceof UpgraderDrawFragment);

        click(main, R.id.upgrade_skin_button);
        AppHost.idleFor(1500);
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        // Calls the lifecycle steps in the platform's order for leaving the app, and later the
        // reverse order for coming back.
        instrumentation.callActivityOnPause(main);
        instrumentation.callActivityOnStop(main);
        AppHost.idleFor(5000);
        instrumentation.callActivityOnRestart(main);
        instrumentation.callActivityOnStart(main);
        instrumentation.callActivityOnResume(main);
        AppHost.idleFor(5000);
        assertNull("the old card is spent", cards.findCardByCardIdInInventory(780202));
    }
}
