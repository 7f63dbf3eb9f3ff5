package com.solvenix.dogefut19;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.solvenix.dogefut19.app.MainActivity;

import java.lang.reflect.Field;
import java.time.Duration;

/**
 * Starts the app to its main menu and clicks the menu tiles the way a player does: the tile is
 * found by the MainActivity method its android:onClick names, on the menu page that shows it.
 */
public final class MiniGamesHost {

    /** The eleven card slots of a squad layout, in slot order. */
    public static final int[] SLOTS = {R.id.card_1, R.id.card_2, R.id.card_3, R.id.card_4, R.id.card_5, R.id.card_6,
            R.id.card_7, R.id.card_8, R.id.card_9, R.id.card_10, R.id.card_11};

    private MiniGamesHost() {
    }

    /** A view of the screen (fragment) now shown. */
    public static View screen(MainActivity main, int id) {
        return main.currentFragment.getView().findViewById(id);
    }

    public static boolean visible(MainActivity main, int id) {
        return screen(main, id).getVisibility() == View.VISIBLE;
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    public static MainActivity start() throws Exception {
        MainActivity main = (MainActivity) AppHost.next(AppHost.launch(), 20000);
        AppHost.settle();
        return main;
    }

    /** Clicks the tile whose android:onClick is onClick, turning the main menu's pages until one shows it. */
    public static void clickTile(MainActivity main, String onClick) {
        View root = main.getWindow().getDecorView();
        View tile = find(root, onClick);
        ViewPager pager = root.findViewById(R.id.viewpager);
        for (int page = 0; tile == null && pager != null && page < pager.getAdapter().getCount(); page++) {
            pager.setCurrentItem(page, false);
            AppHost.settle();
            tile = find(root, onClick);
        }
        if (tile == null) {
            throw new AssertionError("no tile " + onClick);
        }
        tile.performClick();
        AppHost.settle();
    }

    /** Runs the main looper with the clock moving on by ms (animations, delayed posts). */
    public static void idleFor(long ms) {
        for (long t = 0; t < ms; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        AppHost.settle();
    }

    private static View find(View view, String onClick) {
        if (view.isShown() && onClick.equals(onClickName(view))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), onClick);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String onClickName(View view) {
        View.OnClickListener listener = shadowOf(view).getOnClickListener();
        if (listener == null || !listener.getClass().getName().endsWith("DeclaredOnClickListener")) {
            return null;
        }
        try {
            Field name = listener.getClass().getDeclaredField("mMethodName");
            name.setAccessible(true);
            return (String) name.get(listener);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
