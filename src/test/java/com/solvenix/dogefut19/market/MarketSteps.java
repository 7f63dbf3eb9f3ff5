package com.solvenix.dogefut19.market;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.solvenix.dogefut19.AppHost;
import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.app.MainActivity;

import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** What the market tests do on the screen besides AppHost's steps; page 0 of each screen holds cards, page 1 badges. */
final class MarketSteps {

    private MarketSteps() {
    }

    /** Taps the item dialog's put-on-market button, dials the price into the price dialog and confirms it. */
    static void putOnMarket(Button putOnMarket, int price) {
        AppHost.click(putOnMarket);
        Dialog priceDialog = ShadowDialog.getLatestDialog();
        AppHost.setPrice(priceDialog, price);
        AppHost.click(priceDialog.findViewById(R.id.ok_button));
    }

    /** Opens the item on that page of the buyer's market and checks its price: the buy button. */
    static Button checkPrice(MainActivity buyer, int page, Object item) {
        AppHost.clickTile(buyer, "onClickMarket");
        MarketFragmentBase<?> market = (MarketFragmentBase<?>) page(buyer, page);
        market.gridview.performItemClick(null, market.cards.indexOf(item), 0);
        AppHost.settle();
        Dialog marketDialog = ShadowDialog.getLatestDialog();
        AppHost.click(marketDialog.findViewById(R.id.check_price_button));
        return marketDialog.findViewById(R.id.buy_button);
    }

    /** Opens the seller's first sale on that page of My sales: the dialog's button with that text. */
    static Button mySale(MainActivity seller, int page, String text) {
        // Both players share this process's state; the seller's sign-in names the player again.
        seller.getStateService().setPlayer(seller.getPlayer());
        AppHost.clickTileFromMainMenu(seller, "onClickMySales");
        ((GridView) page(seller, page).getView().findViewById(R.id.gridview)).performItemClick(null, 0, 0);
        AppHost.settle();
        return button(ShadowDialog.getLatestDialog(), text);
    }

    /** Turns the tabs of the screen shown to that page and returns the page's fragment. */
    static Fragment page(MainActivity main, int position) {
        ViewPager pager = AppHost.screen(main, R.id.viewpager);
        pager.setCurrentItem(position, false);
        AppHost.settle();
        String tag = "android:switcher:" + pager.getId() + ":" + position;
        return main.currentFragment.getChildFragmentManager().findFragmentByTag(tag);
    }

    /** The dialog's only button with that text, whatever its case. */
    static Button button(Dialog dialog, String text) {
        List<View> found = AppHost.findAll(dialog.getWindow().getDecorView(),
                view -> view instanceof Button && text.equalsIgnoreCase(((Button) view).getText().toString()));
        assertEquals(text, 1, found.size());
        return (Button) found.get(0);
    }
}
