package com.solvenix.dogefut19.draw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.GridView;

import com.solvenix.dogefut19.AppHost;
import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.app.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DrawFragmentTest {

    @Test
    public void anOwnedCaseIsOpenedFromMyItemsAndItsPrizeCanBeSold() throws Exception {
        MainActivity main = AppHost.start();
        // A bronze case the player got earlier, e.g. as a reward.
        main.getAppManager().getMyPacksDao().insertCase("special2");
        AppHost.clickTile(main, "onClickMyItems");
        GridView packs = main.findViewById(R.id.gridview);
        assertEquals(1, packs.getAdapter().getCount());
        packs.performItemClick(packs.getAdapter().getView(0, null, packs), 0, 0);
        AppHost.settle();
        assertTrue(main.currentFragment instanceof DrawFragment);
        assertEquals("an owned case opens alone", View.GONE, main.findViewById(R.id.case_count_button_plus).getVisibility());

        AppHost.click(main, R.id.unlock_button);
        assertEquals("owned cases cost no coins", 1000, main.getStateService().getCoins());
        assertEquals(0, AppHost.packCount(main, "special2"));
        assertEquals("the case's prize is stored at once", 1, AppHost.packCount(main, null));
        main.findViewById(R.id.unlock_button).performClick();
        assertEquals("a second tap during the draw does nothing", 1, AppHost.packCount(main, null));

        AppHost.idleFor(7500);
        Dialog prize = ShadowDialog.getLatestDialog();
        assertTrue(prize.isShowing());
        AppHost.click(prize.findViewById(R.id.buttonSell));
        assertEquals(0, AppHost.packCount(main, null));
        assertTrue("the prize's price is paid", main.getStateService().getCoins() > 1000);
    }
}
