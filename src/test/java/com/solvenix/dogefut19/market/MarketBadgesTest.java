/*
 * Robolectric tests of selling club badges on the market between a seller and a buyer MainActivity
 * in the same process. A badge goes into the seller's inventory through CardService and is listed
 * from My items at a dialed price. The buyer finds it on market page 1 and buys it, and the seller
 * then collects the coins from My sales. Both activities share storage and state, so the inventory
 * holds both parties' badges, and the coin balance nets the buyer's payment against the seller's
 * receipt. setPlayer makes the seller current again before seller-side steps.
 */
package com.solvenix.dogefut19.market;

import static com.solvenix.dogefut19.AppHost.start;
import static com.solvenix.dogefut19.AppHost.startAnother;
import static com.solvenix.dogefut19.market.MarketSteps.button;
import static com.solvenix.dogefut19.market.MarketSteps.checkPrice;
import static com.solvenix.dogefut19.market.MarketSteps.mySale;
import static com.solvenix.dogefut19.market.MarketSteps.page;
import static com.solvenix.dogefut19.market.MarketSteps.putOnMarket;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Button;
import android.widget.GridView;

import com.solvenix.dogefut19.AppHost;
import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.app.MainActivity;
import com.solvenix.dogefut19.game.CardService;
import com.solvenix.dogefut19.game.Club;
import com.solvenix.dogefut19.game.InventoryItem;
import com.solvenix.dogefut19.utils.ActivityUtils;
import com.solvenix.server.MarketServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Club badges on the market: two MainActivity instances of one app share its storage and the market server. */
@RunWith(RobolectricTestRunner.class)
public class MarketBadgesTest {

    @Test
    public void aBadgePutOnSaleIsBoughtByAnotherPlayerAndTheSellerFinalizesForTheCoins() throws Exception {
        MainActivity seller = start();
        CardService cards = seller.getAppManager().getCardService();
        Club club = cheapestBadge(seller);
        cards.addToInventoryItemInner(club);
        // The price is 123 above getClubPrice, so the buy button's text can only match the price
        // of the offer.
        int price = Club.getClubPrice(club) + 123;
        sell(seller, price);
        assertTrue(cards.getInventoryClubList().get(0).onSale);

        MainActivity buyer = startAnother();
        buy(buyer, club, price);
        assertEquals(1000 - price, buyer.getStateService().getCoins());
        // Shared storage: the seller's badge, still on sale, and the buyer's new copy.
        assertEquals(2, cards.getInventoryClubList().size());

        AppHost.click(mySale(seller, 1, seller.getString(R.string.market_receive, ActivityUtils.formatPrice(price))));
        // Shared state: 1000 minus the buyer's payment of price plus the seller's receipt of the
        // same price gives 1000 again.
        assertEquals(1000, seller.getStateService().getCoins());
        List<InventoryItem> left = cards.getInventoryClubList();
        assertEquals("the bought badge stays, the sold one is gone", 1, left.size());
        assertFalse(left.get(0).onSale);
    }

    @Test
    public void aBadgeIsTakenFromSaleInMyItemsOrMySalesButOnceSoldItStaysOnSaleAndPaysEvenWithoutItsLocalItem() throws Exception {
        MainActivity seller = start();
        CardService cards = seller.getAppManager().getCardService();
        Club club = cheapestBadge(seller);
        cards.addToInventoryItemInner(club);
        int price = Club.getClubPrice(club) + 7;
        sell(seller, price);
        // Removing from My items clears the local onSale flag and also withdraws the offer on the
        // server.
        AppHost.click(myItem(seller, seller.getString(R.string.remove_from_market)));
        assertFalse(cards.getInventoryClubList().get(0).onSale);
        assertTrue(MarketServer.get().findPlayerItems(seller.getPlayer().getPlayerId()).getItems().isEmpty());

        sell(seller, price);
        // The same removal also works from My sales, on the badge page.
        AppHost.click(mySale(seller, 1, seller.getString(R.string.remove_from_market)));
        assertFalse(cards.getInventoryClubList().get(0).onSale);
        assertTrue(MarketServer.get().findPlayerItems(seller.getPlayer().getPlayerId()).getItems().isEmpty());

        sell(seller, price);
        buy(startAnother(), club, price);
        // The buyer's start made another player current, so the seller's player is set again
        // before the seller's screens are used.
        seller.getStateService().setPlayer(seller.getPlayer());
        InventoryItem sold = cards.getInventoryClubList().get(0);
        // Once the badge is bought, removal is refused: a toast says it was sold, and the same
        // inventory item stays on sale until collected.
        AppHost.click(myItem(seller, seller.getString(R.string.remove_from_market)));
        assertEquals(seller.getString(R.string.item_was_sold), ShadowToast.getTextOfLatestToast());
        assertTrue(cards.getInventoryClubList().get(0).onSale);
        assertEquals(sold.inventoryItemId, cards.getInventoryClubList().get(0).inventoryItemId);

        // The seller's badge is gone from this device (a new install keeps the sale): the sale still pays.
        cards.removeInventoryItem(sold);
        // Coins are read after the buyer has paid, so collecting adds exactly the price.
        long coins = seller.getStateService().getCoins();
        AppHost.click(mySale(seller, 1, seller.getString(R.string.market_receive, ActivityUtils.formatPrice(price))));
        assertEquals(coins + price, seller.getStateService().getCoins());
    }

    /** Puts the first badge of My items on the market from its dialog, at the price dialed in. */
    private static void sell(MainActivity seller, int price) {
        putOnMarket(myItem(seller, seller.getString(R.string.put_on_market)), price);
    }

    /** Opens the first badge of My items: the button of its dialog with that text. */
    private static Button myItem(MainActivity seller, String text) {
        // Page 1 of My items holds badges. Its first grid entry is clicked, and settle lets the
        // dialog show before its button is searched for.
        AppHost.clickTileFromMainMenu(seller, "onClickMyItems");
        ((GridView) page(seller, 1).getView().findViewById(R.id.gridview)).performItemClick(null, 0, 0);
        AppHost.settle();
        return button(ShadowDialog.getLatestDialog(), text);
    }

    /** Finds the badge in the buyer's market, checks its price (the offer's) and buys it. */
    private static void buy(MainActivity buyer, Club club, int price) {
        // checkPrice opens the badge on market page 1 and shows the buy button, whose text must
        // name the offered price.
        Button buy = checkPrice(buyer, 1, club);
        assertEquals(buyer.getString(R.string.buy_for, ActivityUtils.formatPrice(price)), buy.getText().toString());
        AppHost.click(buy);
    }

    /**
     * Scans for the club with badges that has the lowest getClubPrice. On a tie the earlier club
     * is kept, and an empty list gives null.
     */
    private static Club cheapestBadge(MainActivity main) {
        Club club = null;
        for (Club each : main.getAppManager().getClubDao().getClubWithBadgesList()) {
            if (club == null || Club.getClubPrice(each) < Club.getClubPrice(club)) {
                club = each;
            }
        }
        return club;
    }
}
