package com.solvenix.dogefut19.lighting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.solvenix.dogefut19.AppHost;
import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.PacksUi;
import com.solvenix.dogefut19.app.MainActivity;
import com.solvenix.dogefut19.cases.Case;
import com.solvenix.dogefut19.draw.DrawFragment;
import com.solvenix.server.MarketServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Clock;
import java.time.Duration;
import java.time.Instant;
import java.time.ZoneOffset;

@RunWith(RobolectricTestRunner.class)
public class LightingRoundTest {

    /**
     * The presenter keeps the last answer in a static field: each test is a fresh process, and leaves none for the
     * tests after it.
     */
    @Before
    @After
    public void freshProcess() throws ReflectiveOperationException {
        Field last = LightingRoundPresenter.class.getDeclaredField("lastRequestResult");
        last.setAccessible(true);
        last.set(null, null);
    }

    @After
    public void realClock() {
        MarketServer.clock = Clock.systemUTC();
    }

    private static void serverTime(String instant) {
        MarketServer.clock = Clock.fixed(Instant.parse(instant), ZoneOffset.UTC);
    }

    private static void open(MainActivity main) {
        AppHost.clickTileFromMainMenu(main, "onClickPackStore");
        AppHost.click(main, R.id.lighting_round);
        assertTrue(main.currentFragment instanceof LightingRoundFragment);
    }

    private static void deviceTimePasses(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    @Test
    public void theRemainingTimeCountsDownFromTheServersAnswerUntilTheRoundEnds() throws Exception {
        serverTime("2026-03-09T22:30:00Z");
        MainActivity main = AppHost.start();
        open(main);
        assertEquals("1 hour remaining", AppHost.text(main, R.id.remaining_text));
        RecyclerView list = main.findViewById(R.id.list);
        assertEquals(3, list.getAdapter().getItemCount());
        // The round sells one case, its last kind: once bought, it is gone from the list.
        main.addCoins(1000000);
        list.getChildAt(2).performClick();
        AppHost.click(ShadowDialog.getLatestDialog().findViewById(R.id.openButton));

        // An hour later the answer kept is still good: the server is not asked (it would say 23:30).
        deviceTimePasses(Duration.ofHours(1));
        serverTime("2026-03-09T12:00:00Z");
        open(main);
        assertEquals("30 minutes remaining", AppHost.text(main, R.id.remaining_text));
        assertEquals(2, ((RecyclerView) main.findViewById(R.id.list)).getAdapter().getItemCount());

        // Past the end the server is asked again, and the round is over.
        deviceTimePasses(Duration.ofMinutes(31));
        serverTime("2026-03-10T00:01:00Z");
        open(main);
        assertEquals(main.getString(R.string.no_lighting_round),
                AppHost.text(main, R.id.no_lighting_round_text));
    }

    @Test
    public void aCaseOfTheRoundIsPaidItsPriceAndDrawnOnTheCaseScreen() throws Exception {
        // This day's round sells a scratch card, a wheel and one special case.
        serverTime("2026-03-03T15:00:00Z");
        MainActivity main = AppHost.start();
        main.addCoins(100000);
        open(main);
        Case special = main.getAppManager().getCaseDao().findByKey("special");
        PacksUi.row(main.findViewById(R.id.list), special.name);
        AppHost.click(ShadowDialog.getLatestDialog().findViewById(R.id.openButton));
        assertTrue(main.currentFragment instanceof DrawFragment);
        assertEquals(101000 - special.getPrice(), main.getCoins());

        AppHost.click(main, R.id.unlock_button);
        AppHost.idleFor(8000);
        // The case bought is used up for the pack it drew, and nothing more is paid.
        assertEquals(1, AppHost.packCount(main, null));
        assertEquals(101000 - special.getPrice(), main.getCoins());
        ShadowDialog.getLatestDialog().dismiss();
        main.onBackPressed();
        AppHost.idleFor(100);
        assertTrue(main.currentFragment instanceof LightingRoundFragment);
        assertEquals(2, ((RecyclerView) main.findViewById(R.id.list)).getAdapter().getItemCount());
    }
}
