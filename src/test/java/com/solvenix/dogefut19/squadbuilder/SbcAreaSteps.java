package com.solvenix.dogefut19.squadbuilder;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.solvenix.dogefut19.AppHost;
import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.app.MainActivity;

import java.lang.reflect.Field;
import java.time.Duration;

/**
 * Steps the tests of the squad builder, SBC, draft, concept squad and upgrader screens share: the
 * start, the menu tiles, the clock for animations.
 */
public final class SbcAreaSteps {

    /** One club's eleven, each in its own position of 4-4-2 (club 7805 of players.json): rating 86, chemistry 100. */
    public static final int[] CLUB_442 = {780510, 780511, 780509, 780507, 780508, 780506, 780505, 780503, 780504, 780502, 780501};

    /** The squad's slots: 11 on the pitch, then the bench. */
    public static final int[] SLOTS = {R.id.card_1, R.id.card_2, R.id.card_3, R.id.card_4, R.id.card_5, R.id.card_6,
            R.id.card_7, R.id.card_8, R.id.card_9, R.id.card_10, R.id.card_11, R.id.card_12, R.id.card_13,
            R.id.card_14, R.id.card_15, R.id.card_16, R.id.card_17, R.id.card_18, R.id.card_19, R.id.card_20,
            R.id.card_21, R.id.card_22, R.id.card_23};

    private SbcAreaSteps() {
    }

    public static MainActivity start() throws Exception {
        MainActivity main = (MainActivity) AppHost.next(AppHost.launch(), 20000);
        AppHost.settle();
        return main;
    }

    /** Clicks the menu tile whose android:onClick names the method, turning the menu's pages to find it. */
    public static void clickTile(MainActivity main, String onClick) {
        View found = find(main.getWindow().getDecorView(), onClick);
        ViewPager pager = main.findViewById(R.id.viewpager);
        for (int i = 0; found == null && pager != null && i < pager.getAdapter().getCount(); i++) {
            pager.setCurrentItem(i, false);
            AppHost.settle();
            found = find(main.getWindow().getDecorView(), onClick);
        }
        if (found == null) {
            throw new AssertionError("no tile " + onClick);
        }
        found.performClick();
        AppHost.settle();
    }

    public static void click(MainActivity main, int id) {
        main.findViewById(id).performClick();
        AppHost.settle();
    }

    /** Fills count slots of the squad builder from slot index from, each with the first card My cards offers. */
    public static void fillFromMyCards(MainActivity main, int from, int count) {
        for (int i = from; i < from + count; i++) {
            click(main, SLOTS[i]);
            shadowOf((GridView) main.findViewById(R.id.gridview)).performItemClick(0);
            AppHost.settle();
        }
    }

    public static String text(View view, int... ids) {
        for (int id : ids) {
            view = view.findViewById(id);
        }
        return ((TextView) view).getText().toString();
    }

    /** Lets the clock run, so that animations end and delayed tasks run. */
    public static void clock(int ms) {
        for (int t = 0; t < ms; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        AppHost.settle();
    }

    private static View find(View view, String onClick) {
        View.OnClickListener listener = shadowOf(view).getOnClickListener();
        if (listener != null && listener.getClass().getName().endsWith("DeclaredOnClickListener")) {
            try {
                Field name = listener.getClass().getDeclaredField("mMethodName");
                name.setAccessible(true);
                if (onClick.equals(name.get(listener)) && view.isShown()) {
                    return view;
                }
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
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
}
