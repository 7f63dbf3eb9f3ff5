package com.solvenix.dogefut19;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): runs the app from its launcher in Robolectric until the activity the
 * app itself started is resumed, and saves that window to target/screens/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Activity splash = AppHost.launch();
        Activity main = AppHost.next(splash);
        assertNotNull("the splash screen started no activity", main);
        System.out.println("Started " + main.getClass().getName() + "; window saved to "
                + AppHost.screenshot(main, "start"));
    }
}
