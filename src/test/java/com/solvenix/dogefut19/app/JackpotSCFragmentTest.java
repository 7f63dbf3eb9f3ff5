/*
 * Plays the jackpot mini-game against bots and between two players started in the same Robolectric
 * application, with PlayGamesScreens answering the Play Games picker and waiting room where a test
 * needs them. Stakes leave the coin balance as soon as they are placed, pass moves the game's
 * timers on, and results are read from the game screen's total and result texts. Both players read
 * the same stored balance, so coin checks in the two-player tests cover them together.
 */
package com.solvenix.dogefut19.app;

import static com.solvenix.dogefut19.AppHost.click;
import static com.solvenix.dogefut19.AppHost.clickTile;
import static com.solvenix.dogefut19.AppHost.pass;
import static com.solvenix.dogefut19.AppHost.start;
import static com.solvenix.dogefut19.AppHost.startAnother;
import static com.solvenix.dogefut19.AppHost.text;
import static com.solvenix.dogefut19.PlayGamesScreens.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.solvenix.dogefut19.AppHost;
import com.solvenix.dogefut19.PlayGamesScreens;
import com.solvenix.dogefut19.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JackpotSCFragmentTest {

    @Test
    public void botGameTakesTheStakeDrawsAWinnerAndPaysThePot() throws Exception {
        MainActivity main = start();
        clickTile(main, "onClickMiniGames");
        clickTile(main, "onClickJackpot");
        clickTile(main, "onClickJackpotBots");
        click(main, R.id.bot_level_1);
        View game = AppHost.screen(main, R.id.screen_game);
        assertEquals(View.VISIBLE, game.getVisibility());

        click(main, R.id.add_button_100);
        click(main, R.id.add_button_100);
        // The stake buttons take coins at once: two 100 stakes leave 1000 - 200 = 800.
        assertEquals(800, main.getStateService().getCoins());

        // By now the bots have staked too; the pot must hold at least the player's 200 plus 1000
        // from each of three bots, 3200.
        pass(16);
        String total = text(game, R.id.total_sc);
        // Only digits are kept, so a grouped total such as 3,200 parses as 3200.
        int pot = Integer.parseInt(total.replaceAll("[^0-9]", ""));
        assertTrue(total, pot >= 200 + 3 * 1000);
        // A further pass reaches the draw; the result line ends with the whole pot whoever wins,
        // and only a win for the player adds it to the 800 left.
        pass(11);
        String result = text(game, R.id.result_text);
        boolean won = result.startsWith(main.getString(R.string.you_win));
        assertTrue(result, result.endsWith("+" + com.solvenix.dogefut19.utils.ActivityUtils.formatPrice(pot)));
        assertEquals(won ? 800 + pot : 800, main.getStateService().getCoins());
    }

    @Test
    public void twoPlayersMatchedByQuickGameSeeEachOthersStakesAndTheSameWinner() throws Exception {
        MainActivity one = start();
        MainActivity two = startAnother();
        for (MainActivity player : new MainActivity[]{one, two}) {
            player.onClickJackpot(null);
            AppHost.settle();
            click(player, R.id.button_quick_game);
        }
        View game1 = AppHost.screen(one, R.id.screen_game);
        View game2 = AppHost.screen(two, R.id.screen_game);
        assertEquals(View.VISIBLE, game1.getVisibility());
        assertEquals(View.VISIBLE, game2.getVisibility());

        click(one, R.id.add_button_100);
        click(two, R.id.add_button_100);
        click(two, R.id.add_button_100);
        // One staked 100 and two staked 200, so both screens must show the same total of 300.
        assertEquals(one.getString(R.string.total, "300"), text(game1, R.id.total_sc));
        assertEquals(text(game1, R.id.total_sc), text(game2, R.id.total_sc));

        pass(27);
        String result1 = text(game1, R.id.result_text);
        String result2 = text(game2, R.id.result_text);
        String winnerOne = one.getString(R.string.you_win) + " +300";
        // Exactly one screen shows its own win; the other must name that winner by display name
        // with the same +300.
        assertTrue(result1 + " / " + result2, result1.equals(winnerOne) ? result2.equals(one.getPlayer().getDisplayName() + ": +300")
                : result2.equals(winnerOne) && result1.equals(two.getPlayer().getDisplayName() + ": +300"));
        // Both players share the app's balance here: the stakes left it and the pot came back once.
        assertEquals(1000, one.getStateService().getCoins());
    }

    @Test
    public void anInvitedPlayerAcceptsFromThePopupAndJoinsTheInvitersGame() throws Exception {
        MainActivity one = start();
        MainActivity two = startAnother();
        one.onClickJackpot(null);
        AppHost.settle();
        click(one, R.id.button_invite_players);
        // The inviter's picker is answered by ticking only player two and tapping Play; exactly
        // one picker screen must answer, after which player two's invitation popup is expected.
        assertEquals(1, PlayGamesScreens.answer(PlayGamesScreens.PICKER, screen -> pick(screen, two), one, two));

        View popup = two.findViewById(R.id.invitation_popup);
        assertEquals(View.VISIBLE, popup.getVisibility());
        clickTile(two, "onClickAcceptInvitation");

        assertTrue(two.currentFragment instanceof JackpotSCFragment);
        for (MainActivity player : new MainActivity[]{one, two}) {
            View game = AppHost.screen(player, R.id.screen_game);
            assertEquals(View.VISIBLE, game.getVisibility());
        }
        click(two, R.id.add_button_1000);
        // Player two's 1000 stake must show in player one's total, so both play the same game.
        assertEquals(one.getString(R.string.total, "1,000"),
                text(one.currentFragment.getView(), R.id.total_sc));
    }

    @Test
    public void leavingTheWaitingRoomLeavesTheRoomSoALaterPlayerIsNotMatchedWithIt() throws Exception {
        MainActivity one = start();
        one.onClickJackpot(null);
        AppHost.settle();
        click(one, R.id.button_quick_game);
        // Tapping the waiting room's first button leaves it, so player one's game never shows and
        // player two, quick-matching later, is left waiting alone.
        assertEquals(1, PlayGamesScreens.answer(PlayGamesScreens.WAITING_ROOM, PlayGamesScreens.FIRST_BUTTON, one));

        MainActivity two = startAnother();
        two.onClickJackpot(null);
        AppHost.settle();
        click(two, R.id.button_quick_game);
        View game1 = AppHost.screen(one, R.id.screen_game);
        View wait2 = AppHost.screen(two, R.id.screen_wait);
        assertEquals(View.GONE, game1.getVisibility());
        assertEquals(View.VISIBLE, wait2.getVisibility());
    }

    @Test
    public void stakesStopAtTheBalanceAndTheLevelLimit() throws Exception {
        MainActivity main = start();
        // 1000 + 1500 = 2500; three 1000 stakes at level 1 stop at the level's 2,000, leaving 500.
        main.addCoins(1500);
        clickTile(main, "onClickMiniGames");
        clickTile(main, "onClickJackpot");
        clickTile(main, "onClickJackpotBots");
        click(main, R.id.bot_level_1);
        click(main, R.id.add_button_1000);
        click(main, R.id.add_button_1000);
        click(main, R.id.add_button_1000);
        // The level allows 2,000 at most.
        assertEquals(500, main.getStateService().getCoins());
        // Back returns to the list of bot levels so another level can be picked.
        main.onBackPressed();
        AppHost.settle();
        assertEquals(View.VISIBLE, AppHost.screen(main, R.id.screen_bot_levels).getVisibility());
        click(main, R.id.bot_level_4);
        // With 500 left the 10,000 stake takes nothing while the 100 goes through, leaving 400.
        click(main, R.id.add_button_10000);
        click(main, R.id.add_button_100);
        assertEquals(400, main.getStateService().getCoins());
    }

    @Test
    public void aPlayerWhoLeavesDuringTheGameDropsOutAndTheOtherStillDraws() throws Exception {
        MainActivity one = start();
        MainActivity two = startAnother();
        for (MainActivity player : new MainActivity[]{one, two}) {
            player.onClickJackpot(null);
            AppHost.settle();
            click(player, R.id.button_quick_game);
        }
        click(one, R.id.add_button_100);
        // Player one backs out after staking 100; its stake is not returned and player two draws
        // alone, so two wins only its own 200 and the shared balance ends at 1000 - 100 - 200 +
        // 200 = 900.
        one.onBackPressed();
        AppHost.settle();
        click(two, R.id.add_button_100);
        click(two, R.id.add_button_100);

        pass(27);
        View game2 = AppHost.screen(two, R.id.screen_game);
        assertEquals(two.getString(R.string.you_win) + " +200", text(game2, R.id.result_text));
        assertEquals(900, two.getStateService().getCoins());
    }
}
