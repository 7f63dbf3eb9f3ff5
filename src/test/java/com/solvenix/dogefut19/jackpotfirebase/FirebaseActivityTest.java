/*
 * Robolectric tests of the card jackpot: each starts MainActivity, puts chosen cards into the
 * CardService inventory, opens FirebaseActivity from its tile, enters a room from the rooms grid
 * and stakes cards picked in the selection grid. AppHost.pass advances time so that the room loads
 * and the server's round runs to a winner. The tests then read the pot, player count, chance and
 * result texts and compare the inventory with what was staked. The room's overall range and the
 * PRO/TOTY exclusion decide which inventory cards the selection grid offers.
 */
package com.solvenix.dogefut19.jackpotfirebase;

import static com.solvenix.dogefut19.AppHost.click;
import static com.solvenix.dogefut19.AppHost.clickTile;
import static com.solvenix.dogefut19.AppHost.pass;
import static com.solvenix.dogefut19.AppHost.start;
import static com.solvenix.dogefut19.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;

import com.solvenix.dogefut19.AppHost;
import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.app.MainActivity;
import com.solvenix.dogefut19.game.Card;
import com.solvenix.dogefut19.game.CardService;
import com.solvenix.dogefut19.game.CardType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FirebaseActivityTest {

    @Test
    public void stakedCardsGoToTheWinnerOfTheServersRound() throws Exception {
        MainActivity main = start();
        CardService cards = main.getAppManager().getCardService();
        List<Integer> staked = new ArrayList<>();
        for (Card card : cards.getCardDao().getList()) {
            // Keeps the inventory ids of at most two cards that are in room 0's overall range of
            // 40–82 and are neither PRO nor TOTY; the selection grid's count of 2 below depends on
            // this.
            if (staked.size() < 2 && card.overall >= 40 && card.overall <= 82
                    && card.cardType != CardType.PRO && card.cardType != CardType.TOTY) {
                staked.add(cards.addToInventory(card));
            }
        }
        int before = cards.getInventoryList().size();
        FirebaseActivity jackpot = open(main);

        GridView rooms = jackpot.findViewById(R.id.rooms_gridview);
        // A room is entered by clicking the adapter's view for its position, and pass(1) lets the
        // room screen appear before jackpot_main is checked.
        rooms.getAdapter().getView(0, null, rooms).performClick();
        pass(1);
        assertEquals(View.VISIBLE, jackpot.findViewById(R.id.jackpot_main).getVisibility());
        click(jackpot, R.id.add_items);
        GridView selection = jackpot.findViewById(R.id.gridview_selection);
        assertEquals(2, selection.getAdapter().getCount());
        for (int i = 0; i < selection.getAdapter().getCount(); i++) {
            selection.performItemClick(null, i, i);
        }
        clickTile(jackpot, "addSelectedSkins");
        // With our 2 cards the pot counts 4 of 20 and the room shows two players, so our chance
        // reads 50%.
        assertEquals("4/20", text(jackpot, R.id.skins_count));
        assertEquals(jackpot.getString(R.string.players_count, 2), text(jackpot, R.id.players_count));
        assertEquals("50%", text(jackpot, R.id.my_chance_view_text));

        // After this wait who_won shows the outcome; either outcome can happen, so the checks
        // below branch on it.
        pass(31 + 8);
        boolean won = text(jackpot, R.id.who_won).equals(jackpot.getString(R.string.you_win));
        // A win adds the other player's 2 items and keeps ours, while a loss removes our 2; the
        // loop checks each staked id the same way.
        assertEquals(won ? before + 2 : before - 2, cards.getInventoryList().size());
        for (int inventoryId : staked) {
            assertEquals(won, cards.getInventoryCard(inventoryId) != null);
        }
    }

    @Test
    public void theChoiceHoldsTheRoomsOverallRangeWithoutProOrTotyAndAtMostAPlayersShare() throws Exception {
        MainActivity main = start();
        CardService cards = main.getAppManager().getCardService();
        int inRange = 0;
        for (Card card : cards.getCardDao().getList()) {
            boolean low = card.overall >= 40 && card.overall <= 82;
            // Post-increment: the first six cards in 40–82 are added (the counter goes from 0 to
            // 5), and every card in 85–94 is added whatever its type, so room 1's choice has to
            // leave out PRO and TOTY by itself.
            if (low ? inRange++ < 6 : card.overall >= 85 && card.overall <= 94) {
                cards.addToInventory(card);
            }
        }
        FirebaseActivity jackpot = open(main);
        GridView rooms = jackpot.findViewById(R.id.rooms_gridview);
        rooms.getAdapter().getView(0, null, rooms).performClick();
        pass(1);
        click(jackpot, R.id.add_items);
        GridView selection = jackpot.findViewById(R.id.gridview_selection);
        assertEquals(6, selection.getAdapter().getCount());
        for (int i = 0; i < 6; i++) {
            selection.performItemClick(null, i, i);
        }
        clickTile(jackpot, "addSelectedSkins");
        // The pot now counts 10 items, six of them ours.
        assertEquals("10/20", text(jackpot, R.id.skins_count));

        // Back leaves the room for the rooms grid, from which room 1 is entered.
        jackpot.onBackPressed();
        AppHost.settle();
        rooms.getAdapter().getView(1, null, rooms).performClick();
        pass(1);
        click(jackpot, R.id.add_items);
        int allowed = 0;
        // Counts the cards of 85–94 that are neither PRO nor TOTY; all of them were added above,
        // so the choice must list exactly these.
        for (Card card : cards.getCardDao().getList()) {
            boolean proOrToty = card.cardType == CardType.PRO || card.cardType == CardType.TOTY;
            allowed += card.overall >= 85 && card.overall <= 94 && !proOrToty ? 1 : 0;
        }
        assertEquals(allowed, selection.getAdapter().getCount());
    }

    @Test
    public void afterWonCardsAndBackTheNextRoundsStakeCountsOnce() throws Exception {
        MainActivity main = start();
        FirebaseActivity jackpot = open(main);
        GridView rooms = jackpot.findViewById(R.id.rooms_gridview);
        rooms.getAdapter().getView(1, null, rooms).performClick();
        pass(1);
        // The server draws the winner at random: rounds of one card each until the player wins one.
        boolean won = false;
        // At most 20 rounds. From the second round on, jackpot_ok_button is clicked to leave the
        // last result before staking again.
        for (int round = 0; round < 20 && !won; round++) {
            if (round > 0) {
                click(jackpot, R.id.jackpot_ok_button);
            }
            stake(jackpot, 1);
            pass(31 + 8);
            won = text(jackpot, R.id.who_won).equals(jackpot.getString(R.string.you_win));
        }
        assertTrue(won);

        // After a win, the won-items screen opens, and back must return to the room without the
        // result's ok button, ready for a new stake.
        click(jackpot, R.id.jackpot_view_won_skins);
        assertEquals(View.VISIBLE, jackpot.findViewById(R.id.screen_winning_skins).getVisibility());
        jackpot.onBackPressed();
        AppHost.settle();
        assertFalse(jackpot.findViewById(R.id.jackpot_ok_button).isShown());
        stake(jackpot, 2);
        // The pot shows 4 items and two players, so the 2 just staked are counted once, beside the
        // other player's 2.
        assertEquals("4/20", text(jackpot, R.id.skins_count));
        assertEquals(jackpot.getString(R.string.players_count, 2), text(jackpot, R.id.players_count));
    }

    /** Puts a card of room 2's range into the inventory, then stakes the first count cards the choice offers. */
    private static void stake(FirebaseActivity jackpot, int count) {
        // Each call adds one more card to the inventory: the first card in the card list with an
        // overall of 83 or more that is neither PRO nor TOTY. The first count entries of the
        // selection grid are then picked.
        CardService cards = AppHost.appManager().getCardService();
        for (Card card : cards.getCardDao().getList()) {
            if (card.overall >= 83 && card.cardType != CardType.PRO && card.cardType != CardType.TOTY) {
                cards.addToInventory(card);
                break;
            }
        }
        click(jackpot, R.id.add_items);
        GridView selection = jackpot.findViewById(R.id.gridview_selection);
        for (int i = 0; i < count; i++) {
            selection.performItemClick(null, i, i);
        }
        clickTile(jackpot, "addSelectedSkins");
    }

    /** The card jackpot tile starts the activity, which signs in to Firebase first. */
    private static FirebaseActivity open(MainActivity main) throws Exception {
        // AppHost.next follows each activity started from the last one. Activities in between are
        // skipped, and so is a FirebaseActivity that is already finishing, until a live one is
        // reached.
        clickTile(main, "onClickCardJackpot");
        Activity activity = AppHost.next(main);
        while (!(activity instanceof FirebaseActivity) || activity.isFinishing()) {
            activity = AppHost.next(activity);
        }
        return (FirebaseActivity) activity;
    }
}
