package com.solvenix.dogefut19.market;

import static com.solvenix.dogefut19.AppHost.clickTile;
import static com.solvenix.dogefut19.AppHost.start;
import static com.solvenix.dogefut19.AppHost.startAnother;
import static com.solvenix.dogefut19.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;

import com.solvenix.dogefut19.AppHost;
import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.app.MainActivity;
import com.solvenix.dogefut19.game.Card;
import com.solvenix.dogefut19.game.CardService;
import com.solvenix.dogefut19.utils.ActivityUtils;
import com.solvenix.server.MarketServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MarketTest {

    @Test
    public void aCardPutOnSaleIsFoundAndBoughtByAnotherPlayerAndTheSellerFinalizesForTheCoins() throws Exception {
        MainActivity seller = start();
        CardService cards = seller.getAppManager().getCardService();
        Card card = cheapestTradable(cards);
        int onSale = cards.addToInventory(card);
        int price = cards.getCardPrice(card) + 105;
        sell(seller, price);
        assertTrue(cards.getInventoryCard(onSale).onSale);

        MainActivity buyer = startAnother();
        Button buy = checkPrice(buyer, card);
        assertEquals(buyer.getString(R.string.buy_for, ActivityUtils.formatPrice(price)), buy.getText().toString());
        AppHost.click(buy);
        assertEquals(1000 - price, buyer.getStateService().getCoins());
        assertEquals(2, cards.getInventoryList().size());

        AppHost.click(mySalesButton(seller, seller.getString(R.string.market_receive, ActivityUtils.formatPrice(price))));
        assertEquals(1000, seller.getStateService().getCoins());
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
        AppHost.click(mySalesButton(seller, seller.getString(R.string.remove_from_market)));
        assertFalse(cards.getInventoryCard(onSale).onSale);
        assertTrue(MarketServer.get().findPlayerItems(seller.getPlayer().getPlayerId()).getItems().isEmpty());

        // Sold again, then the seller's card is gone from this device (a new install keeps the sale).
        sell(seller, price);
        AppHost.click(checkPrice(startAnother(), card));
        cards.removeFromInventory(onSale);
        AppHost.click(mySalesButton(seller, seller.getString(R.string.market_receive, ActivityUtils.formatPrice(price))));
        assertEquals(1000, seller.getStateService().getCoins());
    }

    @Test
    public void aPriceUnderTheQuickSellPriceIsRefusedAndABuyerShortOfCoinsBuysNothing() throws Exception {
        MainActivity seller = start();
        CardService cards = seller.getAppManager().getCardService();
        Card card = cheapestTradable(cards);
        int onSale = cards.addToInventory(card);
        sell(seller, cards.getCardPrice(card) - 1);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(cards.getInventoryCard(onSale).onSale);

        sell(seller, 1500);
        MainActivity buyer = startAnother();
        AppHost.click(checkPrice(buyer, card));
        assertEquals(seller.getString(R.string.not_enough_coins), ShadowToast.getTextOfLatestToast());
        assertEquals(1000, buyer.getStateService().getCoins());
        assertEquals(1, cards.getInventoryList().size());
    }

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
        AppHost.clickTileFromMainMenu(seller, "onClickMyCards");
        ((GridView) AppHost.screen(seller, R.id.gridview)).performItemClick(null, 0, 0);
        AppHost.settle();
        AppHost.click(button(ShadowDialog.getLatestDialog(), seller.getString(R.string.put_on_market)));
        Dialog priceDialog = ShadowDialog.getLatestDialog();
        AppHost.setPrice(priceDialog, price);
        AppHost.click(priceDialog.findViewById(R.id.ok_button));
    }

    /** Opens the card in the buyer's market and checks its price: the buy button. */
    private static Button checkPrice(MainActivity buyer, Card card) {
        clickTile(buyer, "onClickMarket");
        MarketFragment market = (MarketFragment) buyer.currentFragment.getChildFragmentManager().getFragments().get(0);
        market.gridview.performItemClick(null, market.cards.indexOf(card), 0);
        AppHost.settle();
        Dialog marketDialog = ShadowDialog.getLatestDialog();
        AppHost.click(marketDialog.findViewById(R.id.check_price_button));
        return marketDialog.findViewById(R.id.buy_button);
    }

    /** Opens the seller's first sale in My sales: the dialog's button with that text. */
    private static Button mySalesButton(MainActivity seller, String text) {
        // Both players share this process's state; the seller's sign-in names the player again.
        seller.getStateService().setPlayer(seller.getPlayer());
        AppHost.clickTileFromMainMenu(seller, "onClickMySales");
        ((GridView) seller.findViewById(R.id.gridview)).performItemClick(null, 0, 0);
        AppHost.settle();
        return button(ShadowDialog.getLatestDialog(), text);
    }

    private static Button button(Dialog dialog, String text) {
        List<View> found = AppHost.findAll(dialog.getWindow().getDecorView(),
                view -> view instanceof Button && text.equalsIgnoreCase(((Button) view).getText().toString()));
        assertEquals(text, 1, found.size());
        return (Button) found.get(0);
    }
}
