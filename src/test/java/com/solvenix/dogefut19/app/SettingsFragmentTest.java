/*
 * Robolectric tests that drive the settings screen of a started MainActivity. They cover the sound
 * switch and its stored value, the reset confirmation and the data it wipes, the rate, store and
 * social links with their one-time coin rewards, and the screen after the activity is recreated.
 * Each test enters through openSettings. The opened helper checks the view intent a tap started,
 * and the icon helper reads which drawable a row's icon came from.
 */
package com.solvenix.dogefut19.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ImageView;

import androidx.appcompat.widget.SwitchCompat;

import com.solvenix.dogefut19.AppHost;
import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.career.SeasonsDao;
import com.solvenix.dogefut19.game.CardService;
import com.solvenix.dogefut19.inventory.InventoryDao;
import com.solvenix.dogelogo.db.LevelLogoDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {

    /**
     * Starts the app through AppHost and taps the tile whose click handler is onClickSettings. It
     * fails at once if another fragment is current, so later id lookups always hit the settings
     * rows.
     */
    private static MainActivity openSettings() throws Exception {
        MainActivity main = AppHost.start();
        AppHost.clickTileFromMainMenu(main, "onClickSettings");
        assertTrue(main.currentFragment instanceof SettingsFragment);
        return main;
    }

    @Test
    public void theSoundSwitchIsSavedAndShownWhenSettingsOpenAgain() throws Exception {
        MainActivity main = openSettings();
        // The switch is looked up inside the sound row, so the setting_switch id resolves to that
        // row's switch.
        SwitchCompat sound = main.findViewById(R.id.setting_sound).findViewById(R.id.setting_switch);
        // A fresh start has sound on, and the row icon agrees with the switch.
        assertTrue(sound.isChecked());
        assertEquals(R.drawable.soundon, icon(main, R.id.setting_sound));
        sound.performClick();
        // Checking both the live service and a freshly read StateService shows that the tap is
        // written through to storage, not only held in memory.
        assertFalse(main.getStateService().isSoundOn());
        assertFalse(AppHost.storedState().isSoundOn());
        assertEquals(R.drawable.soundoff, icon(main, R.id.setting_sound));

        // Opening settings again rebuilds the rows, so the switch is looked up again and must now
        // come up unchecked from the stored value.
        AppHost.clickTileFromMainMenu(main, "onClickSettings");
        sound = main.findViewById(R.id.setting_sound).findViewById(R.id.setting_switch);
        assertFalse(sound.isChecked());
        assertEquals(R.drawable.soundoff, icon(main, R.id.setting_sound));
    }

    @Test
    public void resetAsksThenEmptiesCardsPacksCareerQuizAndStateSoTheGameStartsAgain() throws Exception {
        MainActivity main = openSettings();
        StateService state = main.getStateService();
        CardService cards = main.getAppManager().getCardService();
        // Seeds one item of every kind of data a reset must clear: coins (1000 at start plus 5000
        // gives 6000), a card, a gold pack, a career, a season match and a finished logo.
        state.addCoins(5000);
        cards.addToInventory(main.getAppManager().getCardDao().getList().get(0));
        main.getAppManager().getMyPacksDao().insertCase("gold");
        state.createCareerInfo(7, "ST", "Joe Tester");
        new SeasonsDao(main).addMatch(state.getSeason(), 3, 0);
        new LevelLogoDao(main).insertLogoCompleted(0, 0);
        String userId = state.getUserId();
        SwitchCompat sound = main.findViewById(R.id.setting_sound).findViewById(R.id.setting_switch);
        // Sound is turned off here so the reset can be seen to switch it back on.
        sound.performClick();

        AppHost.click(main, R.id.setting_reset);
        // Cancelling the first dialog must change nothing: coins stay at 6000 and the one card
        // stays owned.
        AppHost.click(ShadowDialog.getLatestDialog().findViewById(R.id.cancel));
        assertEquals(6000, state.getCoins());
        assertEquals(1, cards.getPlayersCount());

        // The second reset is confirmed with ok, which must close the dialog, show the reset toast
        // and show 1,000 coins, formatted with a thousands separator, in the menu.
        AppHost.click(main, R.id.setting_reset);
        Dialog dialog = ShadowDialog.getLatestDialog();
        AppHost.click(dialog.findViewById(R.id.ok));
        assertFalse(dialog.isShowing());
        assertEquals(main.getString(R.string.game_was_reseted), ShadowToast.getTextOfLatestToast());
        assertEquals("1,000", AppHost.text(main, R.id.menu_coins));
        assertEquals(0, cards.getPlayersCount());
        assertTrue("the switch shows the sound back on", sound.isChecked());
        assertEquals(R.drawable.soundon, icon(main, R.id.setting_sound));

        // What a new start reads back from storage.
        StateService fresh = AppHost.storedState();
        assertEquals(1000, fresh.getCoins());
        assertFalse(fresh.isCareerPlayerCreated());
        // A reset also gives the player a new user id, so the one saved before must differ.
        assertFalse(userId.equals(fresh.getUserId()));
        assertTrue(new InventoryDao(main, main.getAppManager().getCardDao(), main.getAppManager().getClubDao())
                .getInventoryList().isEmpty());
        assertTrue(main.getAppManager().getMyPacksDao().getMyCasesList().isEmpty());
        assertTrue(new SeasonsDao(main).getSeasonMatches(fresh.getSeason()).isEmpty());
        assertTrue(new LevelLogoDao(main).getFinishedLogos().isEmpty());
    }

    @Test
    public void ratingPaysTheSocialRewardOnceAndEveryStoreLinkOpensItsPage() throws Exception {
        MainActivity main = openSettings();
        // The first rate tap pays the reward (1000 plus 5000 gives 6000) and opens the store page
        // for this package. The second tap opens the page again but pays nothing, and the rated
        // flag is stored.
        AppHost.click(main, R.id.setting_rate);
        assertEquals(6000, main.getStateService().getCoins());
        assertEquals("market://details?id=" + main.getPackageName(), opened(main));
        AppHost.click(main, R.id.setting_rate);
        assertEquals(6000, main.getStateService().getCoins());
        assertEquals("market://details?id=" + main.getPackageName(), opened(main));
        assertTrue(AppHost.storedState().wasRated());

        // The other two store rows open fixed package pages; their coins are not checked.
        AppHost.click(main, R.id.setting_jc);
        assertEquals("market://details?id=com.solvenix.jackpotclicker", opened(main));
        AppHost.click(main, R.id.setting_df);
        assertEquals("market://details?id=com.solvenix.dogefut", opened(main));
    }

    @Test
    public void theSocialLinksOpenTheirPagesAndEachRewardsOnce() throws Exception {
        MainActivity main = openSettings();
        // Facebook pays 5000 (6000), YouTube pays nothing, and Instagram pays 5000 more (11000).
        // Repeat taps on either paying link add nothing, and the stored state holds the same
        // 11000.
        AppHost.click(main, R.id.setting_fb);
        assertEquals("https://social.example/page", opened(main));
        assertEquals(6000, main.getStateService().getCoins());
        // The YouTube entry pays no reward of its own.
        AppHost.click(main, R.id.setting_yt);
        assertEquals("https://social.example/channel", opened(main));
        assertEquals(6000, main.getStateService().getCoins());
        AppHost.click(main, R.id.setting_inst);
        assertEquals("https://social.example/account", opened(main));
        assertEquals(11000, main.getStateService().getCoins());
        AppHost.click(main, R.id.setting_fb);
        AppHost.click(main, R.id.setting_inst);
        assertEquals(11000, main.getStateService().getCoins());
        assertEquals(11000, AppHost.storedState().getCoins());
    }

    @Test
    public void settingsRecreatedWithTheActivityStillShowAndAnswerTaps() throws Exception {
        AppHost.start();
        // The activity is built through a controller so that it can be recreated below; the
        // activity that AppHost.start returns is not used.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        AppHost.settle();
        // clickTile is used here on the controller's activity instead of clickTileFromMainMenu.
        AppHost.clickTile(controller.get(), "onClickSettings");
        // A rotation: the activity is recreated and the fragment manager brings the settings back.
        controller.recreate();
        AppHost.settle();
        MainActivity main = controller.get();
        // The third row's title must read as the social string, which shows the rows were rebuilt
        // and bound after the recreate.
        assertEquals(main.getString(R.string.social), AppHost.text(main.findViewById(R.id.top3), R.id.stat_top_name));
        // Taps on the recreated screen still reach the handlers: the first rate pays 5000 and
        // opens the store page.
        AppHost.click(main, R.id.setting_rate);
        assertEquals(6000, main.getStateService().getCoins());
        assertEquals("market://details?id=" + main.getPackageName(), opened(main));
    }

    /**
     * Takes the next started activity intent that the shadow recorded, asserts it is a view intent
     * and returns its data URI. Each call takes one intent, so calls have to match link taps one
     * for one.
     */
    private static String opened(MainActivity main) {
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    /**
     * Returns the resource id the row's icon drawable was created from, so tests can compare it
     * with R.drawable ids instead of comparing bitmaps.
     */
    private static int icon(MainActivity main, int row) {
        ImageView icon = main.findViewById(row).findViewById(R.id.stat_icon);
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }
}
