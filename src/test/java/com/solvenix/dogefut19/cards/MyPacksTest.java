/*
 * Robolectric tests of packs owned in My packs: coin and pack wheels spun with a seeded Random,
 * redeemed packs opened for no coins, the new label on player picks, a case draw that runs while
 * the activity is stopped, and case draw sounds. openOwned finds a pack's cell by its text and
 * clicks it. spinOwned inserts a wheel, opens it, seeds the activity's rand and returns the one
 * segment shown as drawn. owned counts the entries in My packs.
 */
package com.solvenix.dogefut19.cards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.SoundPool;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.solvenix.dogefut19.AppHost;
import com.solvenix.dogefut19.PacksUi;
import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.app.MainActivity;
import com.solvenix.dogefut19.app.PlayerPickFragment;
import com.solvenix.dogefut19.cases.Case;
import com.solvenix.dogefut19.draw.DrawFragment;
import com.solvenix.dogefut19.draw.GameViewMulti;
import com.solvenix.dogefut19.game.Card;
import com.solvenix.dogefut19.game.CardService;
import com.solvenix.dogefut19.mycases.MyPack;
import com.solvenix.dogefut19.utils.ActivityUtils;
import com.solvenix.dogefut19.wheel.LuckyWheelFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSoundPool;

import java.lang.reflect.Field;

import java.util.List;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class MyPacksTest {

    /** Opens the owned pack of that name from the My packs tile. */
    private static void openOwned(MainActivity main, String name) {
        // Only laid-out children are searched, so the pack must be among the visible cells; if
        // none shows the name, an AssertionError is thrown.
        AppHost.clickTileFromMainMenu(main, "onClickMyItems");
        GridView grid = main.findViewById(R.id.gridview);
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (PacksUi.text(grid.getChildAt(i), name) != null) {
                grid.performItemClick(grid.getChildAt(i), i, 0);
                AppHost.idleFor(100);
                return;
            }
        }
        throw new AssertionError("no owned " + name);
    }

    private static int owned(MainActivity main) {
        return main.getAppManager().getMyPacksDao().getMyCasesList().size();
    }

    /** Back from a pack's screen leads to My packs. */
    private static void backToMyPacks(MainActivity main) {
        main.onBackPressed();
        AppHost.idleFor(100);
        assertTrue(main.currentFragment instanceof MyItemsTabsFragment);
    }

    /** Opens an owned wheel pack from My packs and spins it with the activity's Random seeded; returns the one segment shown as drawn. */
    private static TextView spinOwned(MainActivity main, String code, String name, long seed) {
        main.getAppManager().getMyPacksDao().insertCase(code);
        openOwned(main, name);
        assertTrue(main.currentFragment instanceof LuckyWheelFragment);
        // Replacing the activity's Random after the wheel opens and before the spin makes the
        // drawn segment the same on every run with that seed.
        main.rand = new Random(seed);
        AppHost.click(main, R.id.spin_button);
        // The drawn segment is told apart by full opacity, and exactly one segment may have it.
        List<View> drawn = AppHost.findAll(main.findViewById(R.id.wheel_segments),
                v -> v instanceof TextView && v.getAlpha() == 1f);
        assertEquals(1, drawn.size());
        return (TextView) drawn.get(0);
    }

    @Test
    public void anOwnedCoinWheelIsUsedAndPaysTheDrawnSegmentsCoins() throws Exception {
        MainActivity main = AppHost.start();
        long coins = main.getCoins();
        // The wheel is used up (0 owned), and the coin gain is exactly the formatted amount in the
        // drawn segment's text.
        TextView drawn = spinOwned(main, "lw_012", "Lucky Wheel 012", 3);
        assertEquals(0, owned(main));
        assertTrue(main.getCoins() > coins);
        assertEquals(main.getString(R.string.wheel_coins, ActivityUtils.formatPrice(main.getCoins() - coins)),
                drawn.getText().toString());
        assertEquals(1, main.getStateService().getOpenedWheelCount());
        backToMyPacks(main);
    }

    @Test
    public void anOwnedPackWheelIsUsedAndGivesTheDrawnSegmentsPack() throws Exception {
        MainActivity main = AppHost.start();
        long coins = main.getCoins();
        // A pack wheel leaves one owned pack whose case name matches the drawn segment. It costs
        // no coins, shows the pack in a dialog, and ok returns to My packs.
        TextView drawn = spinOwned(main, "lw_pack", "Pack Wheel", 1);
        List<MyPack> packs = main.getAppManager().getMyPacksDao().getMyCasesList();
        assertEquals(1, packs.size());
        String won = main.getAppManager().getCaseDao().findByKey(packs.get(0).caseCode).name;
        assertEquals(won, drawn.getText().toString());
        assertEquals(coins, main.getCoins());
        assertTrue(PacksUi.text(PacksUi.dialogView(), won) != null);
        AppHost.click(ShadowDialog.getLatestDialog().findViewById(R.id.ok_button));
        assertTrue(main.currentFragment instanceof MyItemsTabsFragment);
    }

    @Test
    public void redeemedPacksOpenFromMyPacksForNoCoinsAndBackLeadsToMyPacks() throws Exception {
        MainActivity main = AppHost.start();
        CardService cards = main.getAppManager().getCardService();
        // Each redeemed code adds one owned pack, giving 4.
        for (String code : new String[]{"POS1", "LLAMA", "CASE", "PLPICK"}) {
            PacksUi.redeem(main, code);
        }
        assertEquals(4, owned(main));

        openOwned(main, "Position Card Pack");
        // Tapping and clicking the pack frame opens the pack. Coins stay at 1000, so opening is
        // free, and one position card is added.
        AppHost.tap(main.findViewById(R.id.main_panel_frame));
        AppHost.click(main, R.id.main_panel_frame);
        assertEquals(1000, main.getCoins());
        assertEquals(1, cards.getInventoryCardPosList().size());
        AppHost.click(main, R.id.save_all);
        // After saving, the next-pack button is hidden, and going back to My packs leaves 3 packs.
        assertFalse(main.findViewById(R.id.goto_next_pack).isShown());
        AppHost.click(main, R.id.goto_my_packs);
        assertTrue(main.currentFragment instanceof MyItemsTabsFragment);
        assertEquals(3, owned(main));
        // Back from My packs must not land on the collection screen just closed.
        main.onBackPressed();
        AppHost.idleFor(100);
        assertFalse(main.currentFragment instanceof NewCollectionFragment);
        int kept = cards.getPlayersCount();

        openOwned(main, "Legend Llama");
        assertTrue(main.currentFragment instanceof LlamaCollectionFragment);
        // Opening the llama adds one card. Four pendulum taps, each followed by 2000 ms, reveal
        // the sell button. Selling pays coins and removes that card again.
        assertEquals(kept + 1, cards.getPlayersCount());
        for (int tap = 0; tap < 4; tap++) {
            AppHost.click(main, R.id.pendulum);
            AppHost.idleFor(2000);
        }
        Button sellLlama = main.findViewById(R.id.sell_button);
        assertTrue(sellLlama.isShown());
        int coins = (int) main.getCoins();
        AppHost.click(sellLlama);
        assertTrue(main.getCoins() > coins);
        assertEquals(kept, cards.getPlayersCount());
        backToMyPacks(main);
        assertEquals(2, owned(main));

        openOwned(main, "Player Pick 85-87");
        assertTrue(main.currentFragment instanceof PlayerPickFragment);
        // Waits 3000 ms so the pick options are ready. The first option adds a card and costs
        // nothing.
        AppHost.idleFor(3000);
        coins = (int) main.getCoins();
        AppHost.click(main, R.id.draft_player_option1);
        assertEquals(kept + 1, cards.getPlayersCount());
        assertEquals(coins, main.getCoins());
        assertEquals(1, owned(main));

        openOwned(main, "Special Case");
        assertTrue(main.currentFragment instanceof DrawFragment);
        AppHost.click(main, R.id.unlock_button);
        // Waits 8000 ms for the draw to finish. The coins compared after the sale were read before
        // the pick.
        AppHost.idleFor(8000);
        // The case is used up and the pack it drew is kept until it is sold.
        assertEquals(1, owned(main));
        Button sell = ShadowDialog.getLatestDialog().findViewById(R.id.buttonSell);
        AppHost.click(sell);
        assertEquals(0, owned(main));
        assertTrue(main.getCoins() > coins);
        backToMyPacks(main);
    }

    @Test
    public void aPlayerPickedInAPackIsNewOnlyIfItWasNotOwned() throws Exception {
        MainActivity main = AppHost.start();
        CardService cards = main.getAppManager().getCardService();
        Case pick = main.getAppManager().getCaseDao().findByKey("pick");
        Case pick2 = main.getAppManager().getCaseDao().findByKey("pick2");
        // Every card a pick in a gold pick pack can offer is owned already.
        for (Card card : cards.getCardDao().getList()) {
            // Owns every card whose overall lies between the lowest minimum and the highest
            // maximum of the two pick packs.
            if (card.overall >= Math.min(pick.minOverallPlayerPick, pick2.minOverallPlayerPick)
                    && card.overall <= Math.max(pick.maxOverallPlayerPick, pick2.maxOverallPlayerPick)) {
                cards.addToInventory(card);
            }
        }
        // 10,000,000 coins cover buying up to 150 packs in the loop below.
        main.addCoins(10000000);
        PacksUi.buy(main, R.id.classic_packs, "Gold Pick Pack");
        ViewGroup grid = main.findViewById(R.id.pack_panel);
        View pickCell = null;
        // Opens Gold Pick Packs, up to 150 of them, until one leaves an owned pack; cell 11 of
        // that pack's grid is then tapped as the pick.
        for (int pack = 0; pack < 150 && pickCell == null; pack++) {
            if (pack > 0) {
                AppHost.click(main, R.id.goto_next_pack);
            }
            AppHost.tap(main.findViewById(R.id.main_panel_frame));
            AppHost.click(main, R.id.main_panel_frame);
            AppHost.click(main, R.id.save_all);
            pickCell = main.getAppManager().getMyPacksDao().getMyCasesList().isEmpty() ? null : grid.getChildAt(11);
        }
        AppHost.click(pickCell);
        AppHost.idleFor(3000);
        int before = cards.getPlayersCount();
        AppHost.click(main, R.id.draft_player_option2);
        assertEquals(before + 1, cards.getPlayersCount());
        assertTrue(main.getAppManager().getMyPacksDao().getMyCasesList().isEmpty());
        // The last cell is the one checked for the new label, which must be absent because the
        // picked player was already owned.
        View refilled = grid.getChildAt(grid.getChildCount() - 1);
        assertNull(PacksUi.text(refilled, main.getString(R.string.new_info)));
    }

    @Test
    public void aCaseDrawLeftForTheBackgroundShowsItsResultOnReturn() throws Exception {
        MainActivity main = AppHost.start();
        main.getAppManager().getMyPacksDao().insertCase("special");
        openOwned(main, "Special Case");
        AppHost.click(main, R.id.unlock_button);
        AppHost.idleFor(2000);
        // The activity is paused and stopped 2000 ms into the draw and held stopped for 10000 ms.
        // After a restart it must allow back and show the result dialog with its sell button.
        Instrumentation host = InstrumentationRegistry.getInstrumentation();
        host.callActivityOnPause(main);
        host.callActivityOnStop(main);
        AppHost.idleFor(10000);
        host.callActivityOnRestart(main);
        host.callActivityOnStart(main);
        host.callActivityOnResume(main);
        AppHost.idleFor(2000);
        assertTrue(((DrawFragment) main.currentFragment).getCanBeBackPressed());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.buttonSell).isShown());
    }

    @Test
    public void theCaseDrawPlaysNothingWithTheSoundOffAndTicksWithItOn() throws Exception {
        MainActivity main = AppHost.start();
        // The activity's soundPool field is read by reflection so its shadow can report which
        // resources were played.
        Field pool = MainActivity.class.getDeclaredField("soundPool");
        pool.setAccessible(true);
        ShadowSoundPool sounds = shadowOf((SoundPool) pool.get(main));
        // The off run comes first because wasResourcePlayed keeps its record: after an on run, the
        // off run would also report the sounds as played.
        for (boolean soundOn : new boolean[]{false, true}) {
            main.getStateService().setSoundOn(soundOn);
            main.getAppManager().getMyPacksDao().insertCase("special");
            openOwned(main, "Special Case");
            AppHost.click(main, R.id.unlock_button);
            // Robolectric's surfaces give the draw's loop no canvas: the frames are drawn here.
            GameViewMulti draw = main.findViewById(R.id.move_box);
            Canvas screen = new Canvas(Bitmap.createBitmap(draw.getWidth(), draw.getHeight(), Bitmap.Config.ARGB_8888));
            // Sixteen frames 500 ms apart cover 8000 ms of the draw.
            for (int frame = 0; frame < 16; frame++) {
                AppHost.idleFor(500);
                draw.draw(screen);
            }
            assertEquals(soundOn, sounds.wasResourcePlayed(R.raw.case_draw));
            assertEquals(soundOn, sounds.wasResourcePlayed(R.raw.tick));
        }
    }
}
