package com.solvenix.dogefut19;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.solvenix.dogefut19.app.MainActivity;

import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.Predicate;

/**
 * What the pack and card tests do on the screen: start the app, press a menu tile, tap a pack,
 * pick from a popup menu, find views.
 */
public final class PacksUi {

    private PacksUi() {
    }

    public static MainActivity start() throws Exception {
        Activity main = AppHost.next(AppHost.launch(), 20000);
        AppHost.settle();
        return (MainActivity) main;
    }

    /** Presses the main menu tile whose android:onClick names the given MainActivity method. */
    public static void tile(MainActivity main, String onClick) {
        main.gotoMainScreen();
        AppHost.settle();
        ViewPager pager = main.findViewById(R.id.viewpager);
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            pager.setCurrentItem(i, false);
            AppHost.settle();
            View tile = find(main.getWindow().getDecorView(), v -> onClick.equals(onClickName(v)));
            if (tile != null) {
                click(tile);
                return;
            }
        }
        throw new AssertionError("no tile " + onClick);
    }

    public static void click(View view) {
        view.performClick();
        AppHost.settle();
    }

    public static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    /** Runs the main looper's clock forward, so delayed posts and animations play out. */
    public static void play(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        AppHost.settle();
    }

    /** A finger put down on the view and lifted. */
    public static void touch(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, 10, 10, 0));
        AppHost.settle();
    }

    /** Taps the row of a recycler list that shows the given text. */
    public static void row(RecyclerView list, String text) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            AppHost.settle();
            View item = list.findViewHolderForAdapterPosition(i).itemView;
            if (find(item, v -> v instanceof TextView && text.contentEquals(((TextView) v).getText())) != null) {
                click(item);
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** Buys the pack of that name from a pack list: the row, then the prompt's open button. */
    public static void buy(MainActivity main, int storeTile, String name) {
        tile(main, "onClickPackStore");
        click(main, storeTile);
        row(main.findViewById(R.id.list), name);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.openButton));
    }

    /** Types a pack code into the redeem dialog of the menu; the reward dialog's OK goes to My packs. */
    public static void redeem(MainActivity main, String code) {
        tile(main, "onClickRedeemCode");
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_text_field)).setText(code);
        click(dialog.findViewById(R.id.ok_button));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.ok_button));
    }

    /** Picks the entry that starts with text from the popup menu on screen. */
    public static void popup(String text) {
        ListView list = null;
        for (View window : WindowManagerGlobal.getInstance().getWindowViews()) {
            View found = find(window, v -> v instanceof ListView && v.isShown());
            if (found != null) {
                list = (ListView) found;
            }
        }
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item != null && item.toString().startsWith(text)) {
                list.performItemClick(list.getChildAt(i), i, list.getAdapter().getItemId(i));
                AppHost.settle();
                return;
            }
        }
        throw new AssertionError("no popup entry " + text);
    }

    public static View find(View root, Predicate<View> match) {
        if (match.test(root)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), match);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The shown view in the tree whose text is the given one, whatever its case. */
    public static View text(View root, String text) {
        return find(root, v -> v instanceof TextView && v.isShown() && text.equalsIgnoreCase(((TextView) v).getText().toString()));
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static View dialogView() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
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
