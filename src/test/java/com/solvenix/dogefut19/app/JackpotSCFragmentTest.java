package com.solvenix.dogefut19.app;

import static com.solvenix.dogefut19.OnlineSteps.openStarted;
import static com.solvenix.dogefut19.OnlineSteps.pick;
import static com.solvenix.dogefut19.OnlineSteps.views;
import static com.solvenix.dogefut19.OnlineSteps.pass;
import static com.solvenix.dogefut19.OnlineSteps.returnResult;
import static com.solvenix.dogefut19.OnlineSteps.start;
import static com.solvenix.dogefut19.OnlineSteps.startAnother;
import static com.solvenix.dogefut19.OnlineSteps.tap;
import static com.solvenix.dogefut19.OnlineSteps.tapOnClick;
import static com.solvenix.dogefut19.OnlineSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

import com.solvenix.dogefut19.AppHost;
import com.solvenix.dogefut19.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JackpotSCFragmentTest {

    @Test
    public void botGameTakesTheStakeDrawsAWinnerAndPaysThePot() throws Exception {
        MainActivity main = start();
        tapOnClick(main, "onClickMiniGames");
        tapOnClick(main, "onClickJackpot");
        tapOnClick(main, "onClickJackpotBots");
        tap(main, R.id.bot_level_1);
        View game = main.currentFragment.getView().findViewById(R.id.screen_game);
        assertEquals(View.VISIBLE, game.getVisibility());

        tap(main, R.id.add_button_100);
        tap(main, R.id.add_button_100);
        assertEquals(800, main.getStateService().getCoins());

        pass(16);
        String total = text(game, R.id.total_sc);
        int pot = Integer.parseInt(total.replaceAll("[^0-9]", ""));
        assertTrue(total, pot >= 200 + 3 * 1000);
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
            tap(player, R.id.button_quick_game);
        }
        View game1 = one.currentFragment.getView().findViewById(R.id.screen_game);
        View game2 = two.currentFragment.getView().findViewById(R.id.screen_game);
        assertEquals(View.VISIBLE, game1.getVisibility());
        assertEquals(View.VISIBLE, game2.getVisibility());

        tap(one, R.id.add_button_100);
        tap(two, R.id.add_button_100);
        tap(two, R.id.add_button_100);
        assertEquals(one.getString(R.string.total, "300"), text(game1, R.id.total_sc));
        assertEquals(text(game1, R.id.total_sc), text(game2, R.id.total_sc));

        pass(27);
        String result1 = text(game1, R.id.result_text);
        String result2 = text(game2, R.id.result_text);
        String winnerOne = one.getString(R.string.you_win) + " +300";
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
        tap(one, R.id.button_invite_players);
        Activity picker = openStarted(one);
        pick(picker, two);
        returnResult(one, picker);

        View popup = two.findViewById(R.id.invitation_popup);
        assertEquals(View.VISIBLE, popup.getVisibility());
        tapOnClick(two, "onClickAcceptInvitation");

        assertTrue(two.currentFragment instanceof JackpotSCFragment);
        for (MainActivity player : new MainActivity[]{one, two}) {
            View game = player.currentFragment.getView().findViewById(R.id.screen_game);
            assertEquals(View.VISIBLE, game.getVisibility());
        }
        tap(two, R.id.add_button_1000);
        assertEquals(one.getString(R.string.total, "1,000"),
                text(one.currentFragment.getView(), R.id.total_sc));
    }

    @Test
    public void leavingTheWaitingRoomLeavesTheRoomSoALaterPlayerIsNotMatchedWithIt() throws Exception {
        MainActivity one = start();
        one.onClickJackpot(null);
        AppHost.settle();
        tap(one, R.id.button_quick_game);
        Activity waitingRoom = openStarted(one);
        views(waitingRoom, Button.class).get(0).performClick();
        returnResult(one, waitingRoom);

        MainActivity two = startAnother();
        two.onClickJackpot(null);
        AppHost.settle();
        tap(two, R.id.button_quick_game);
        View game1 = one.currentFragment.getView().findViewById(R.id.screen_game);
        View wait2 = two.currentFragment.getView().findViewById(R.id.screen_wait);
        assertEquals(View.GONE, game1.getVisibility());
        assertEquals(View.VISIBLE, wait2.getVisibility());
    }

    @Test
    public void stakesStopAtTheBalanceAndTheLevelLimit() throws Exception {
        MainActivity main = start();
        main.addCoins(1500);
        tapOnClick(main, "onClickMiniGames");
        tapOnClick(main, "onClickJackpot");
        tapOnClick(main, "onClickJackpotBots");
        tap(main, R.id.bot_level_1);
        tap(main, R.id.add_button_1000);
        tap(main, R.id.add_button_1000);
        tap(main, R.id.add_button_1000);
        // The level allows 2,000 at most.
        assertEquals(500, main.getStateService().getCoins());
        main.onBackPressed();
        AppHost.settle();
        assertEquals(View.VISIBLE, main.currentFragment.getView().findViewById(R.id.screen_bot_levels).getVisibility());
        tap(main, R.id.bot_level_4);
        tap(main, R.id.add_button_10000);
        tap(main, R.id.add_button_100);
        assertEquals(400, main.getStateService().getCoins());
    }

    @Test
    public void aPlayerWhoLeavesDuringTheGameDropsOutAndTheOtherStillDraws() throws Exception {
        MainActivity one = start();
        MainActivity two = startAnother();
        for (MainActivity player : new MainActivity[]{one, two}) {
            player.onClickJackpot(null);
            AppHost.settle();
            tap(player, R.id.button_quick_game);
        }
        tap(one, R.id.add_button_100);
        one.onBackPressed();
        AppHost.settle();
        tap(two, R.id.add_button_100);
        tap(two, R.id.add_button_100);

        pass(27);
        View game2 = two.currentFragment.getView().findViewById(R.id.screen_game);
        assertEquals(two.getString(R.string.you_win) + " +200", text(game2, R.id.result_text));
        assertEquals(900, two.getStateService().getCoins());
    }
}
