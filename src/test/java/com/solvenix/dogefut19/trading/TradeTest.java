/*
 * Drives two MainActivity instances through the trading flow and checks what the card inventory
 * and the screens hold afterwards. Each test first calls openTrade, which invites the second
 * activity from the first, accepts on the second and answers both waiting rooms, leaving both on
 * the trade screen. offer then opens a trader's card chooser and adds one card. Every inventory
 * assertion reads only the first activity's CardService.
 */
package com.solvenix.dogefut19.trading;

import static com.solvenix.dogefut19.AppHost.click;
import static com.solvenix.dogefut19.AppHost.clickTile;
import static com.solvenix.dogefut19.AppHost.openStarted;
import static com.solvenix.dogefut19.AppHost.returnResult;
import static com.solvenix.dogefut19.AppHost.start;
import static com.solvenix.dogefut19.AppHost.startAnother;
import static com.solvenix.dogefut19.PlayGamesScreens.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;

import com.solvenix.dogefut19.AppHost;
import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.app.MainActivity;
import com.solvenix.dogefut19.game.CardService;
import com.solvenix.dogefut19.game.InventoryCard;
import com.solvenix.dogefut19.googlegames.ChooseOpponentFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TradeTest {

    /**
     * Both traders offer a card, send and accept. Afterwards neither offered inventory entry
     * exists, yet the inventory holds exactly the two catalogue cards, so each card went out as
     * one entry and came back as a new one.
     */
    @Test
    public void twoTradersOfferACardEachAcceptAndTheCardsChangeHands() throws Exception {
        MainActivity one = start();
        MainActivity two = startAnother();
        CardService cards = one.getAppManager().getCardService();
        // These are catalogue ids from the card list, while addToInventory returns inventory entry
        // ids, which is what getInventoryCard looks up below.
        int cardX = cards.getCardDao().getList().get(0).id;
        int cardY = cards.getCardDao().getList().get(1).id;
        int offeredX = cards.addToInventory(cardX);
        int offeredY = cards.addToInventory(cardY);

        openTrade(one, two);

        // With both cards in the inventory, trader one takes chooser position 0 and trader two
        // position 1, so they offer different cards.
        offer(one, 0);
        offer(two, 1);
        click(one, R.id.send_proposal);
        click(two, R.id.send_proposal);
        click(one, R.id.accept_trade);
        click(two, R.id.accept_trade);
        // Runs posted work so that the accepted trade is applied before the inventory is read.
        AppHost.settle();

        assertNull(cards.getInventoryCard(offeredX));
        assertNull(cards.getInventoryCard(offeredY));
        List<Integer> owned = new ArrayList<>();
        for (InventoryCard card : cards.getInventoryList()) {
            owned.add(card.card.id);
        }
        assertTrue(owned.contains(cardX) && owned.contains(cardY));
        assertEquals(2, owned.size());
        assertEquals(1000, one.getStateService().getCoins());
    }

    /**
     * Trader two rejects after both proposals are sent, so trader one's accept moves nothing and
     * the send button comes back for a new round. When trader two then backs out, both activities
     * end on the opponent chooser.
     */
    @Test
    public void aRejectedProposalMovesNothingAndATraderWhoLeavesSendsTheOtherBack() throws Exception {
        MainActivity one = start();
        MainActivity two = startAnother();
        CardService cards = one.getAppManager().getCardService();
        int offered = cards.addToInventory(cards.getCardDao().getList().get(0).id);
        openTrade(one, two);
        offer(one, 0);
        click(one, R.id.send_proposal);
        click(two, R.id.send_proposal);
        click(two, R.id.reject_trade);
        click(one, R.id.accept_trade);
        AppHost.settle();
        assertNotNull(cards.getInventoryCard(offered));
        assertEquals(1, cards.getInventoryList().size());
        assertEquals(View.VISIBLE, AppHost.screen(one, R.id.send_proposal).getVisibility());

        two.onBackPressed();
        AppHost.settle();
        assertTrue(two.currentFragment instanceof ChooseOpponentFragment);
        assertTrue(one.currentFragment instanceof ChooseOpponentFragment);
    }

    /**
     * Passes as long as neither rotation throws. The first must restore a TradeFragment in the
     * container, and the second recreates that restored screen again.
     */
    @Test
    public void aTradeScreenRecreatedByARotationStopsWithoutACrash() throws Exception {
        MainActivity one = start();
        openTrade(one, startAnother());
        MainActivity rotated = AppHost.rotate(one);
        assertTrue(rotated.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof TradeFragment);
        // Rotated once more, the recreated screen stops.
        AppHost.rotate(rotated);
    }

    /** One invites two from the trader screen, two accepts from the popup, both waiting rooms answer. */
    private static void openTrade(MainActivity one, MainActivity two) throws Exception {
        // The picker that the first trader starts is fetched with openStarted, given trader two as
        // the choice, and its result is returned to the first trader.
        clickTile(one, "onClickTrading");
        click(one, R.id.button_invite_players);
        Activity picker = openStarted(one);
        pick(picker, two);
        returnResult(one, picker);
        assertTrue(one.currentFragment instanceof TradeFragment);

        assertEquals(View.VISIBLE, two.findViewById(R.id.invitation_popup).getVisibility());
        clickTile(two, "onClickAcceptInvitation");
        assertTrue(two.currentFragment instanceof TradeFragment);
        // Both waiting rooms are open; the one opened last answers first.
        for (MainActivity trader : new MainActivity[]{two, one}) {
            returnResult(trader, openStarted(trader));
            assertEquals(View.VISIBLE, AppHost.screen(trader, R.id.screen_trade).getVisibility());
        }
    }

    /** Opens the trader's card chooser, picks the card at the position of its first tab and adds it. */
    private static void offer(MainActivity trader, int position) {
        click(trader, R.id.add_cards);
        View selector = AppHost.screen(trader, R.id.fragment_item_selector);
        GridView grid = selector.findViewById(R.id.gridview);
        // The click carries no child view, so only the position picks the card; add_skins then
        // confirms it.
        grid.performItemClick(null, position, 0);
        click(selector.findViewById(R.id.add_skins));
    }
}
