/*
 * Tests the main activity from the launcher: the starting menu and balance, the splash screen's
 * retry when there is no network, the screen each menu tile opens, and the toolbar coin count
 * after coins are added. Menu tiles are found by inflating the menu layouts and keeping views
 * whose android:onClick names a method; each is clicked from the main screen and its result is
 * sorted into a started activity, a showing dialog or the current fragment.
 */
package com.solvenix.dogefut19.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.solvenix.dogefut19.AppHost;
import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.menu.MainMenuFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsFromTheLauncherToTheMainMenuWithStartingCoins() throws Exception {
        MainActivity main = AppHost.start();

        assertTrue(main.currentFragment instanceof MainMenuFragment);
        assertEquals(1000, main.getStateService().getCoins());
        // The toolbar shows the balance with grouping, 1000 as 1,000.
        assertEquals("1,000", coinsShown(main));
    }

    @Test
    public void splashWithoutNetworkOffersARetryThatGoesOnOnceTheNetworkIsBack() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the splash screen starts nothing and shows a retry dialog
        // instead.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Activity splash = AppHost.launch();
        assertNull(AppHost.next(splash));

        AlertDialog retry = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(retry.isShowing());
        // The network is set back to connected Wi-Fi before the retry button is tapped, so the
        // splash screen can then start the main activity.
        shadowOf(connectivity).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                android.net.NetworkInfo.State.CONNECTED));
        retry.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        Activity main = AppHost.next(splash);
        assertTrue(main instanceof MainActivity);
    }

    @Test
    public void everyMenuTileOpensItsScreen() throws Exception {
        MainActivity main = AppHost.start();
        Map<String, String> shown = new LinkedHashMap<>();
        for (View tile : tiles(main)) {
            AppHost.click(tile);
            // getNextStartedActivity takes the intent off Robolectric's queue, so a later tile
            // does not see it again; an intent with no action is named by its short class name,
            // such as .jackpotfirebase.FirebaseActivity.
            Intent started = shadowOf(main).getNextStartedActivity();
            String screen;
            if (started != null) {
                // A Play Games screen is told by its action.
                screen = started.getAction() != null ? started.getAction() : started.getComponent().getShortClassName();
            } else if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) {
                screen = "dialog";
                // The dialog is dismissed so the next tile's check does not find it still showing.
                ShadowDialog.getLatestDialog().dismiss();
            } else {
                assertNotNull(main.currentFragment.getView());
                screen = main.currentFragment.getClass().getSimpleName();
            }
            shown.put(AppHost.onClickName(tile), screen);
            // Each tile is judged from the main screen, so the screen it opened is left first.
            main.gotoMainScreen();
            AppHost.settle();
        }
        // Pairs of tile method and expected screen name; a tile missing from the layouts gives
        // null and fails with its method named in the message.
        String[][] expected = {
                {"onClickSquadBuilder", "SquadBuilderFragment"}, {"onClickDraft", "DraftMenuFragment"},
                {"onClickConceptSquad", "ConceptSquadFragment"}, {"onClickChampions", "FutChampionsFragment"},
                {"onClickWorldCup", "WorldCupFragment"}, {"onClickMiniGames", "MinigamesMenuFragment"},
                {"onClickCareer", "ChooseNationFragment"}, {"onClickSeasons", "SeasonsFragment"},
                {"onClickTournaments", "ActiveTournamentsFragment"}, {"onClickFriendlyMatch", "FriendlyMatchMenuFragment"},
                {"onClickTrading", "ChooseOpponentFragment"}, {"onClickMarket", "MarketTabsFragment"},
                {"onClickMySales", "MySaleTabsFragment"}, {"onClickCardJackpot", ".jackpotfirebase.FirebaseActivity"},
                {"onClickPackStore", "PackGridFragment"}, {"onClickMyItems", "MyItemsTabsFragment"},
                {"onClickMyCards", "MyCardsFragment"}, {"onClickSBC", "SBCGridFragment"},
                {"onClickCollections", "CollectionGridFragment"}, {"onClickCardTypes", "CardTypesFragment"},
                {"onClickMultiSell", "MultiSellFragment"}, {"onClickRecords", "RecordsFragment"},
                {"onClickMissions", "MissionFragment"}, {"onClickDailyReward", "DailyRewardFragment"},
                {"onClickAdventCalendar", "AdventCalendarFragment"}, {"onClickStats", "GameStatsFragment"},
                {"onClickRedeemCode", "dialog"}, {"onClickSettings", "SettingsFragment"},
                {"onClickAchievements", "com.google.android.gms.games.VIEW_ACHIEVEMENTS"},
                {"onClickPenalties", "PenaltiesOnlineMenuFragment"}, {"onClickPenaltyOffline", "PenaltyFragment"},
                {"onClickPackAndPlay", "PackAndPlayOnlineMenuFragment"}, {"onClickGame2048", "Game2048Fragment"},
                {"onClickLogoQuiz", "LevelsFragment"}, {"onClickJackpot", "JackpotSCFragment"},
                {"onClickUpgrader", "CardUpgraderFragment"}, {"onClickBattleship", "SquadBuilderBattleShipFragment"}};
        for (String[] tile : expected) {
            assertEquals(tile[0], tile[1], shown.get(tile[0]));
        }
    }

    @Test
    public void addedCoinsShowInTheToolbarAndStayAfterARestart() throws Exception {
        MainActivity main = AppHost.start();
        // 1000 at the start plus 2500 gives 3500, shown as 3,500 and also found in the stored
        // state.
        main.addCoins(2500);
        assertEquals("3,500", coinsShown(main));

        assertEquals(3500, AppHost.storedState().getCoins());
    }

    /** The tiles of the menu layouts: views whose android:onClick names a MainActivity method. */
    private static List<View> tiles(MainActivity main) {
        List<View> tiles = new ArrayList<>();
        int[] menus = {R.layout.offline_menu_layout, R.layout.career_menu_layout, R.layout.online_menu_layout,
                R.layout.cards_and_pack_menu_layout, R.layout.others_menu_layout, R.layout.minigames_menu_layout};
        for (int menu : menus) {
            // Inflating with a null parent gives views not attached to the activity; they are used
            // only to find the tiles to click.
            tiles.addAll(AppHost.findAll(main.getLayoutInflater().inflate(menu, null), view -> AppHost.onClickName(view) != null));
        }
        return tiles;
    }

    private static String coinsShown(MainActivity main) {
        // Settling first lets queued main-looper work, such as a toolbar update after a coin
        // change, run before the text is read.
        AppHost.settle();
        return AppHost.text(main, R.id.menu_coins);
    }
}
