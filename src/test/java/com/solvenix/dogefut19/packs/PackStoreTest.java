/*
 * Exercises buying and opening packs through the pack store screens with PacksUi and AppHost,
 * checking coins, inventory and owned packs after each step. Classic packs are charged when the
 * opened pack is tapped. Scratch cards, player picks and lightning-round packs are charged as
 * their screen opens. The lightning-round test fixes MarketServer.clock, a static field shared
 * across tests, and the After method puts the system clock back. Other tests cover refusals for
 * too few coins or too many stored cards, and selling duplicates while keeping favourites.
 */
package com.solvenix.dogefut19.packs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.solvenix.dogefut19.AppHost;
import com.solvenix.dogefut19.PacksUi;
import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.app.MainActivity;
import com.solvenix.dogefut19.app.PlayerPickFragment;
import com.solvenix.dogefut19.cards.MyCardsFragment;
import com.solvenix.dogefut19.cards.MyItemsTabsFragment;
import com.solvenix.dogefut19.cards.NewCollectionFragment;
import com.solvenix.dogefut19.game.Card;
import com.solvenix.dogefut19.game.CardService;
import com.solvenix.dogefut19.game.CardType;
import com.solvenix.dogefut19.game.InventoryCard;
import com.solvenix.dogefut19.inventory.InventoryDbHelper;
import com.solvenix.dogefut19.lighting.LightingRoundFragment;
import com.solvenix.dogefut19.scratches.ScratchesFragment;
import com.solvenix.server.MarketServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Clock;
import java.time.Instant;
import java.time.ZoneOffset;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class PackStoreTest {

    @After
    public void serverClockBack() {
        // Without this reset, the fixed clock of the lightning-round test would carry over into
        // any later test in the same process.
        MarketServer.clock = Clock.systemUTC();
    }

    @Test
    public void aPackBoughtFromTheStoreIsPaidOnTheTapThenSoldOrKept() throws Exception {
        MainActivity main = AppHost.start();
        CardService cards = main.getAppManager().getCardService();
        AppHost.clickTileFromMainMenu(main, "onClickPackStore");
        assertTrue(main.currentFragment instanceof PackGridFragment);
        PacksUi.buy(main, R.id.classic_packs, "Bronze Pack");
        assertTrue(main.currentFragment instanceof NewCollectionFragment);
        // Still 1000: buying alone moves to the collection screen without charging.
        assertEquals(1000, main.getCoins());
        AppHost.tap(main.findViewById(R.id.main_panel_frame));
        // The tap opens the pack and charges it: 1000 minus 400 leaves 600.
        assertEquals(600, main.getCoins());
        assertEquals(1, main.getStateService().getOpenedPackCount());

        AppHost.click(main, R.id.main_panel_frame);
        ViewGroup grid = main.findViewById(R.id.pack_panel);
        // The opened pack lays out 12 entries, and because nothing was owned before, sell_dups is
        // not shown.
        assertEquals(12, grid.getChildCount());
        assertFalse(main.findViewById(R.id.sell_dups).isShown());
        // The first pack is the best one, and its score is what its entries sell for.
        int packValue = cards.getBestPackScore();
        assertTrue(packValue > 0);
        AppHost.click(main, R.id.sell_all);
        // Selling everything adds exactly the pack score and leaves no players and no club items
        // in the inventory.
        assertEquals(600 + packValue, main.getCoins());
        assertEquals(0, cards.getPlayersCount());
        assertEquals(0, cards.getInventoryClubList().size());

        AppHost.click(main, R.id.goto_next_pack);
        AppHost.tap(main.findViewById(R.id.main_panel_frame));
        // The next pack is charged another 400 when tapped: 600 minus 400, plus the earlier sale,
        // gives 200 plus packValue.
        assertEquals(200 + packValue, main.getCoins());
        AppHost.click(main, R.id.main_panel_frame);
        AppHost.click(main, R.id.save_all);
        // Keeping everything stores the cards, so the inventory is no longer empty.
        assertTrue(cards.getPlayersCount() > 0);
        AppHost.click(main, R.id.goto_cards);
        assertTrue(main.currentFragment instanceof MyCardsFragment);
    }

    @Test
    public void scratchAndPlayerPickPacksArePaidWhenTheirScreenOpensAndGoBackToTheirList() throws Exception {
        MainActivity main = AppHost.start();
        // The 1000 coins of a fresh start plus 20000 make 21000.
        main.addCoins(20000);
        PacksUi.buy(main, R.id.scratch_packs, "Scratch Card");
        assertTrue(main.currentFragment instanceof ScratchesFragment);
        // 21000 minus 18000: the scratch card cost 3000 as its screen opened.
        assertEquals(18000, main.getCoins());
        main.onBackPressed();
        AppHost.idleFor(100);
        assertTrue(main.currentFragment instanceof PackListFragment);

        PacksUi.buy(main, R.id.player_picks, "Player Pick 80-84");
        assertTrue(main.currentFragment instanceof PlayerPickFragment);
        // 18000 minus 6000: the player pick cost 12000 as its screen opened.
        assertEquals(6000, main.getCoins());
        AppHost.idleFor(3000);
        AppHost.click(main, R.id.draft_player_option3);
        CardService cards = main.getAppManager().getCardService();
        // The chosen option adds one player, whose overall must lie in the pack's 80-84 range.
        assertEquals(1, cards.getPlayersCount());
        int overall = cards.getInventoryList().get(0).card.overall;
        assertTrue(overall >= 80 && overall <= 84);
        main.onBackPressed();
        AppHost.idleFor(100);
        assertTrue(main.currentFragment instanceof PackListFragment);
        // Leaving the pick screen charges nothing more.
        assertEquals(6000, main.getCoins());
    }

    @Test
    public void theLightningRoundSellsTheServersPacksUntilTheirCountIsUsedUp() throws Exception {
        // This day's round sells one 85+ pack, player picks and five silver llamas.
        MarketServer.clock = Clock.fixed(Instant.parse("2026-03-12T15:00:00Z"), ZoneOffset.UTC);
        MainActivity main = AppHost.start();
        main.addCoins(100000);
        AppHost.clickTileFromMainMenu(main, "onClickPackStore");
        AppHost.click(main, R.id.lighting_round);
        assertTrue(main.currentFragment instanceof LightingRoundFragment);
        RecyclerView list = main.findViewById(R.id.list);
        // The fixed day yields three offers, one of which shows the count 5.
        assertEquals(3, list.getAdapter().getItemCount());
        assertNotNull(PacksUi.text(list, "5"));

        String pack = main.getAppManager().getCaseDao().findByKey("85+").name;
        PacksUi.row(list, pack);
        AppHost.click(ShadowDialog.getLatestDialog().findViewById(R.id.openButton));
        assertTrue(main.currentFragment instanceof NewCollectionFragment);
        // Opening from the dialog charges at once: 1000 plus 100000 minus 51000 means the 85+ pack
        // cost 50000.
        assertEquals(51000, main.getCoins());
        AppHost.tap(main.findViewById(R.id.main_panel_frame));
        // The tap charges nothing more, unlike a classic pack.
        assertEquals(51000, main.getCoins());
        // Its best card walks out: the flags are drawn on the screens.
        assertNotNull(((ImageView) main.findViewById(R.id.flag)).getDrawable());
        // The bought pack is opened on the spot and is not kept among the owned packs.
        assertEquals(0, main.getAppManager().getMyPacksDao().getMyCasesList().size());
        AppHost.click(main, R.id.main_panel_frame);
        AppHost.click(main, R.id.save_all);

        main.onBackPressed();
        AppHost.idleFor(100);
        assertTrue(main.currentFragment instanceof LightingRoundFragment);
        // Back on the round, the 85+ row is gone once its count is used up, leaving two rows.
        assertEquals(2, ((RecyclerView) main.findViewById(R.id.list)).getAdapter().getItemCount());
    }

    @Test
    public void noPackIsOpenedWithoutTheCoinsOrPastTheCardLimit() throws Exception {
        MainActivity main = AppHost.start();
        // Redeems POS1 before the refused purchases; the check at the end expects one owned pack.
        PacksUi.redeem(main, "POS1");
        PacksUi.buy(main, R.id.plus_packs, "80+ Pack");
        // With 1000 coins the 80+ pack is refused: the list screen stays, a not_enough_coins toast
        // is shown and no coins are taken.
        assertTrue(main.currentFragment instanceof PackListFragment);
        assertEquals(main.getString(R.string.not_enough_coins), ShadowToast.getTextOfLatestToast());
        assertEquals(1000, main.getCoins());

        // 150000 stored cards; rows of a card id the game has replaced are read without their guid.
        SQLiteDatabase db = new InventoryDbHelper(main).getWritableDatabase();
        // All CARD_LIMIT inserts share one compiled statement and one transaction, which is
        // committed only after setTransactionSuccessful.
        db.beginTransaction();
        SQLiteStatement insert = db.compileStatement("INSERT INTO entry (card_id, guid, favorite, on_sale) VALUES (?, ?, 0, 0)");
        for (int i = 0; i < NewCollectionFragment.CARD_LIMIT; i++) {
            insert.bindLong(1, 319605);
            insert.bindString(2, "-");
            insert.executeInsert();
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        db.close();
        // Called after the direct database writes, which go around CardService.
        main.getAppManager().getCardService().purgeCardsFromMem();

        PacksUi.buy(main, R.id.classic_packs, "Bronze Pack");
        assertTrue(main.currentFragment instanceof PackListFragment);
        // A Bronze Pack, affordable at 1000 coins, is still refused because the stored cards reach
        // the limit, shown as 150000.
        assertEquals(main.getString(R.string.card_limit_exceeded, 150000), ShadowToast.getTextOfLatestToast());
        assertEquals(1000, main.getCoins());

        // The toast is reset so the next assert sees only a toast raised by opening the owned
        // pack.
        ShadowToast.reset();
        AppHost.clickTileFromMainMenu(main, "onClickMyItems");
        GridView owned = main.findViewById(R.id.gridview);
        owned.performItemClick(owned.getChildAt(0), 0, 0);
        AppHost.idleFor(100);
        assertTrue(main.currentFragment instanceof MyItemsTabsFragment);
        assertEquals(main.getString(R.string.card_limit_exceeded, 150000), ShadowToast.getTextOfLatestToast());
        // The owned pack is refused the same way and is not used up.
        assertEquals(1, main.getAppManager().getMyPacksDao().getMyCasesList().size());
    }

    @Test
    public void sellDuplicatesSellsOnlyCardsOwnedBeforeThePackAndNeverAFavourite() throws Exception {
        MainActivity main = AppHost.start();
        CardService cards = main.getAppManager().getCardService();
        // index counts bronze cards only, because && skips index++ for other cards. Every fifth
        // bronze card (indexes 0, 5, 10 and so on) stays out of the inventory, so the pack can
        // hold both new and owned cards.
        int index = 0;
        for (Card card : cards.getCardDao().getList()) {
            boolean bronze = card.cardType == CardType.RARE_BRONZE || card.cardType == CardType.NONRARE_BRONZE;
            if (bronze && index++ % 5 != 0) {
                cards.addToInventory(card);
            }
        }
        Set<Integer> ownedBefore = cards.getUniqueCardIds();
        // Cards from the pack get inventory ids above lastId, which is how they are told apart
        // from cards owned before.
        int lastId = cards.getInventoryList().stream().mapToInt(c -> c.inventoryId).max().getAsInt();
        PacksUi.buy(main, R.id.classic_packs, "Bronze Pack");
        AppHost.tap(main.findViewById(R.id.main_panel_frame));
        AppHost.click(main, R.id.main_panel_frame);

        // A cell without the NEW mark holds a card owned before; it becomes a favourite.
        ViewGroup grid = main.findViewById(R.id.pack_panel);
        String newMark = main.getString(R.string.new_info);
        int cell = 0;
        // Skips cells with the NEW mark to reach the first card that was owned before; this needs
        // at least one such card in the pack.
        while (PacksUi.text(grid.getChildAt(cell), newMark) != null) {
            cell++;
        }
        AppHost.click(grid.getChildAt(cell));
        // The star in the card dialog is found by its off-star drawable, and clicking it makes the
        // card a favourite.
        View star = AppHost.find(PacksUi.dialogView(), v -> v instanceof ImageView
                && shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId() == R.drawable.star_off2);
        AppHost.click(star);
        ShadowDialog.getLatestDialog().dismiss();

        int dupValue = 0;
        InventoryCard favourite = null;
        // The expected sale is the sum of the prices of cards from this pack whose card id was
        // owned before, leaving out the favourite.
        for (InventoryCard card : cards.getInventoryList()) {
            if (card.favorite) {
                favourite = card;
            } else if (card.inventoryId > lastId && ownedBefore.contains(card.card.id)) {
                dupValue += cards.getCardPrice(card.card);
            }
        }
        assertNotNull(favourite);
        AppHost.click(main, R.id.sell_dups);
        // The 1000 start coins, minus 400 for the pack, plus the duplicates' prices.
        assertEquals(1000 - 400 + dupValue, main.getCoins());
        assertNotNull(cards.getInventoryCard(favourite.inventoryId));
        // Every remaining card is old inventory, the favourite, or a card new to the collection.
        for (InventoryCard card : cards.getInventoryList()) {
            assertTrue(card.inventoryId <= lastId || card.favorite || !ownedBefore.contains(card.card.id));
        }
    }
}
