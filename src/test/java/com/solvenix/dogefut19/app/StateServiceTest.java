/*
 * Checks that StateService keeps coins, XP and the user id when it is read again from storage. It
 * also checks that the value under save_time in the state preferences is not the plain coin
 * number, and that spending more coins than are held leaves zero.
 */
package com.solvenix.dogefut19.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;

import com.solvenix.dogefut19.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StateServiceTest {

    @Test
    public void coinsAndXpSurviveARestartAndAreNotStoredPlain() {
        StateService stateService = AppHost.storedState();
        assertEquals(1000, stateService.getCoins());
        // 1000 at start plus 2500 minus 500 gives 3000 coins; 1200 plus 34 gives 1234 XP.
        stateService.addCoins(2500);
        stateService.addCoins(-500);
        stateService.addXP(1200);
        stateService.addXP(34);

        // storedState reads a new StateService from storage, so equal values prove that each
        // change was saved, not only held in memory.
        StateService after = AppHost.storedState();
        assertEquals(stateService.getUserId(), after.getUserId());
        assertEquals(3000, after.getCoins());
        assertEquals(1234, after.getXP());

        // The test treats the value under save_time as the stored coins and only checks that it is
        // not the decimal text 3000.
        String stored = RuntimeEnvironment.getApplication().getSharedPreferences("state", Context.MODE_PRIVATE)
                .getString("save_time", null);
        assertNotEquals("3000", stored);

        // 3000 minus 4000 would be -1000; the stored result must be 0.
        after.addCoins(-4000);
        assertEquals(0, AppHost.storedState().getCoins());
    }
}
