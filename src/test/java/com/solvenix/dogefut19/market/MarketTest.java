/*
 * Robolectric tests of the card market, using the MarketSteps helpers with cards on page 0 of each
 * tabbed screen. The cheapest tradable card is added to the seller's inventory and listed from My
 * cards. The buyer buys it through the market, and the seller then collects in My sales; both
 * activities share one process's storage, state and market server. Other tests check that a price
 * below the card's own price is refused and that a buyer without enough coins gets nothing. They
 * also check that the not-owned filter hides owned cards, and that My sales and the market still
 * work after the activity is recreated.
 */
package com.solvenix.dogefut19.market;

import static com.solvenix.dogefut19.AppHost.start;
import static com.solvenix.dogefut19.AppHost.startAnother;
import static com.solvenix.dogefut19.market.MarketSteps.button;
import static com.solvenix.dogefut19.market.MarketSteps.checkPrice;
import static com.solvenix.dogefut19.market.MarketSteps.mySale;
import static com.solvenix.dogefut19.market.MarketSteps.putOnMarket;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;
import android.widget.GridView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.solvenix.dogefut19.AppHost;
import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.app.MainActivity;
import com.solvenix.dogefut19.game.Card;
import com.solvenix.dogefut19.game.CardService;
import com.solvenix.dogefut19.utils.ActivityUtils;
import com.solvenix.server.MarketServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MarketTest {

    @Test
    public void aCardPutOnSaleIsFoundAndBoughtByAnotherPlayerAndTheSellerFinalizesForTheCoins() throws Exception {
        MainActivity seller = start();
        CardService cards = seller.getAppManager().getCardService();
        Card card = cheapestTradable(cards);
        int onSale = cards.addToInventory(card);
        // The price is 105 over getCardPrice, so the buy button's text can only match the listed
        // price.
        int price = cards.getCardPrice(card) + 105;
        sell(seller, price);
        assertTrue(cards.getInventoryCard(onSale).onSale);

        MainActivity buyer = startAnother();
        // Page 0 of the buyer's market holds cards; checkPrice returns the buy button of the
        // card's dialog.
        Button buy = checkPrice(buyer, 0, card);
        assertEquals(buyer.getString(R.string.buy_for, ActivityUtils.formatPrice(price)), buy.getText().toString());
        AppHost.click(buy);
        assertEquals(1000 - price, buyer.getStateService().getCoins());
        // The storage both activities share holds the seller's card, still on sale, plus the
        // buyer's new copy.
        assertEquals(2, cards.getInventoryList().size());

        AppHost.click(mySale(seller, 0, seller.getString(R.string.market_receive, ActivityUtils.formatPrice(price))));
        // Shared state: 1000 minus the price the buyer paid plus the price the seller received.
        assertEquals(1000, seller.getStateService().getCoins());
        // Collecting removes the sold card by its inventory id, so only the buyer's copy remains.
        assertNull(cards.getInventoryCard(onSale));
        assertEquals(1, cards.getInventoryList().size());
    }

    @Test
    public void anUnsoldCardIsTakenFromSaleInMySalesAndASoldSaleWithoutItsLocalCardStillPays() throws Exception {
        MainActivity seller = start();
        CardService cards = seller.getAppManager().getCardService();
        Card card = cheapestTradable(cards);
        int onSale = cards.addToInventory(card);
        int price = cards.getCardPrice(card) + 10;
        sell(seller, price);
        AppHost.click(mySale(seller, 0, seller.getString(R.string.remove_from_market)));
        assertFalse(cards.getInventoryCard(onSale).onSale);
        // Taking the card off sale clears onSale and leaves the server with no items for this
        // player.
        assertTrue(MarketServer.get().findPlayerItems(seller.getPlayer().getPlayerId()).getItems().isEmpty());

        // Sold again, then the seller's card is gone from this device (a new install keeps the sale).
        sell(seller, price);
        // startAnother signs in a buyer who clicks the buy button, so the card is sold before the
        // local card is removed.
        AppHost.click(checkPrice(startAnother(), 0, card));
        cards.removeFromInventory(onSale);
        // Collecting still pays without the local card: the shared balance returns to 1000 after
        // the buyer's payment.
        AppHost.click(mySale(seller, 0, seller.getString(R.string.market_receive, ActivityUtils.formatPrice(price))));
        assertEquals(1000, seller.getStateService().getCoins());
    }

    @Test
    public void aPriceUnderTheQuickSellPriceIsRefusedAndABuyerShortOfCoinsBuysNothing() throws Exception {
        MainActivity seller = start();
        CardService cards = seller.getAppManager().getCardService();
        Card card = cheapestTradable(cards);
        int onSale = cards.addToInventory(card);
        // One coin under getCardPrice: the price dialog stays open and the card is not put on
        // sale.
        sell(seller, cards.getCardPrice(card) - 1);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(cards.getInventoryCard(onSale).onSale);

        // 1500 is above the buyer's 1000 starting coins, so the purchase is refused with a toast,
        // and the coins and the inventory stay the same.
        sell(seller, 1500);
        MainActivity buyer = startAnother();
        AppHost.click(checkPrice(buyer, 0, card));
        assertEquals(seller.getString(R.string.not_enough_coins), ShadowToast.getTextOfLatestToast());
        assertEquals(1000, buyer.getStateService().getCoins());
        assertEquals(1, cards.getInventoryList().size());
    }

    @Test
    public void theFilterPanelShowsAndItsNotOwnedFilterNarrowsTheGrid() throws Exception {
        MainActivity main = start();
        CardService cards = main.getAppManager().getCardService();
        cards.addToInventory(cheapestTradable(cards));
        AppHost.clickTile(main, "onClickMarket");
        MarketFragmentBase<?> market = (MarketFragmentBase<?>) MarketSteps.page(main, 0);
        // The one card added is owned, so switching on this filter drops exactly one entry from
        // the grid.
        View notOwned = market.getView().findViewById(R.id.choose_duplicates);
        assertTrue(notOwned.isShown());
        int all = market.gridview.getAdapter().getCount();
        AppHost.click(notOwned);
        assertEquals(all - 1, market.gridview.getAdapter().getCount());
    }

    @Test
    public void mySalesListsTheSaleAgainWhenTheActivityIsRecreated() throws Exception {
        // Built through an ActivityController, so that the same activity can later be recreated
        // from its saved state.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        AppHost.settle();
        MainActivity seller = controller.get();
        CardService cards = seller.getAppManager().getCardService();
        Card card = cheapestTradable(cards);
        cards.addToInventory(card);
        sell(seller, cards.getCardPrice(card) + 10);
        AppHost.clickTileFromMainMenu(seller, "onClickMySales");

        // A rotation: the activity and its screens are made again from their saved state.
        MainActivity restored = controller.recreate().get();
        AppHost.settle();
        // restoredPage finds page 0 through the container fragment without turning the tabs.
        GridView grid = (GridView) restoredPage(restored, 0).getView().findViewById(R.id.gridview);
        assertEquals(View.VISIBLE, grid.getVisibility());
        // The single sale listed before recreation is listed again, and it can still be withdrawn
        // from its dialog.
        assertEquals(1, grid.getAdapter().getCount());
        grid.performItemClick(null, 0, 0);
        AppHost.settle();
        AppHost.click(button(ShadowDialog.getLatestDialog(), restored.getString(R.string.remove_from_market)));
        assertTrue(MarketServer.get().findPlayerItems(restored.getPlayer().getPlayerId()).getItems().isEmpty());
    }

    @Test
    public void theMarketStillOpensACardWhenTheActivityIsRecreated() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        AppHost.settle();
        MainActivity main = controller.get();
        AppHost.clickTile(main, "onClickMarket");

        MainActivity restored = controller.recreate().get();
        AppHost.settle();
        MarketFragmentBase<?> market = (MarketFragmentBase<?>) restoredPage(restored, 0);
        GridView grid = (GridView) market.getView().findViewById(R.id.gridview);
        assertNotNull("the grid has its cards", grid.getAdapter());
        // The restored market's card list still holds the cheapest tradable card, so clicking its
        // index opens a dialog with check_price_button.
        grid.performItemClick(null, market.cards.indexOf(cheapestTradable(restored.getAppManager().getCardService())), 0);
        AppHost.settle();
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.check_price_button).isShown());
    }

    /** The page of the tabs screen that the recreated activity shows again. */
    private static Fragment restoredPage(MainActivity main, int position) {
        // The tabs screen is the fragment in fragment_container, and each of its pages is found by
        // a tag built from the pager id and the position.
        Fragment tabs = main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        ViewPager pager = tabs.getView().findViewById(R.id.viewpager);
        return tabs.getChildFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":" + position);
    }

    /**
     * Picks the tradable card with the lowest getCardPrice. On a tie the earlier card is kept, and
     * null comes back if no card is tradable.
     */
    private static Card cheapestTradable(CardService cards) {
        Card card = null;
        for (Card each : cards.getCardDao().getList()) {
            if (each.cardType.isTradable() && (card == null || cards.getCardPrice(each) < cards.getCardPrice(card))) {
                card = each;
            }
        }
        return card;
    }

    /** Puts the first card of My cards on the market from its card dialog, at the price dialed in. */
    private static void sell(MainActivity seller, int price) {
        // My cards lists the seller's inventory, and its first entry opens a dialog that offers
        // put_on_market.
        AppHost.clickTileFromMainMenu(seller, "onClickMyCards");
        ((GridView) AppHost.screen(seller, R.id.gridview)).performItemClick(null, 0, 0);
        AppHost.settle();
        putOnMarket(button(ShadowDialog.getLatestDialog(), seller.getString(R.string.put_on_market)), price);
    }
}
