package com.solvenix.dogefut19;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.solvenix.dogefut19.app.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The steps the online tests share: start the app, tap a tile or button, let time pass. */
public final class OnlineSteps {

    private OnlineSteps() {
    }

    /** The MainActivity the splash screen started, settled. */
    public static MainActivity start() throws Exception {
        Activity main = AppHost.next(AppHost.launch(), 20000);
        AppHost.settle();
        return (MainActivity) main;
    }

    /** A second MainActivity in the same process (another signed-in player), as Android would start it. */
    public static MainActivity startAnother() {
        MainActivity other = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppHost.settle();
        return other;
    }

    /** Taps the view whose android:onClick names the method, turning the main menu's pages until one shows it. */
    public static void tapOnClick(Activity activity, String method) {
        View root = activity.getWindow().getDecorView();
        View tile = findOnClick(root, method);
        ViewPager pager = findPager(root);
        for (int page = 0; tile == null && pager != null && page < pager.getAdapter().getCount(); page++) {
            pager.setCurrentItem(page, false);
            AppHost.settle();
            tile = findOnClick(root, method);
        }
        if (tile == null) {
            throw new AssertionError("no view calls " + method);
        }
        tile.performClick();
        AppHost.settle();
    }

    /** Taps a view of the activity's window. */
    public static void tap(Activity activity, int id) {
        View view = activity.findViewById(id);
        if (view == null) {
            throw new AssertionError("no view " + activity.getResources().getResourceEntryName(id));
        }
        view.performClick();
        AppHost.settle();
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Runs the main looper's clock forward a second at a time. */
    public static void pass(int seconds) {
        for (int i = 0; i < seconds; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            AppHost.settle();
        }
    }

    /**
     * Builds the activity last started for a result (Robolectric keeps one list for all
     * activities, newest first) so the caller can act on it. Null when nothing was started.
     */
    public static Activity openStarted(Activity from) throws ClassNotFoundException {
        ShadowActivity.IntentForResult next = shadowOf(from).peekNextStartedActivityForResult();
        if (next == null) {
            return null;
        }
        Class<? extends Activity> type = Class.forName(next.intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, next.intent).setup();
        AppHost.settle();
        return controller.get();
    }

    /** Hands the finished activity's result to the activity that started it, with the request code it was started with. */
    public static void returnResult(Activity from, Activity started) {
        int requestCode = shadowOf(from).getNextStartedActivityForResult().requestCode;
        ReflectionHelpers.callInstanceMethod(Activity.class, from, "onActivityResult",
                ReflectionHelpers.ClassParameter.from(int.class, requestCode),
                ReflectionHelpers.ClassParameter.from(int.class, shadowOf(started).getResultCode()),
                ReflectionHelpers.ClassParameter.from(Intent.class, shadowOf(started).getResultIntent()));
        AppHost.settle();
    }

    /** The views of exactly this class in the activity's window, in layout order. */
    public static <T extends View> List<T> views(Activity activity, Class<T> type) {
        List<T> found = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), type, found);
        return found;
    }

    private static <T extends View> void collect(View view, Class<T> type, List<T> found) {
        if (view.getClass() == type) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
    }

    /** Taps the only check box of the player picker for that player, then its Play button. */
    public static void pick(Activity picker, MainActivity player) {
        for (android.widget.CheckBox box : views(picker, android.widget.CheckBox.class)) {
            box.setChecked(player.getPlayer().getPlayerId().equals(box.getTag()));
        }
        views(picker, android.widget.Button.class).get(0).performClick();
    }

    private static View findOnClick(View view, String method) {
        if (method.equals(onClickName(view)) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findOnClick(((ViewGroup) view).getChildAt(i), method);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static ViewPager findPager(View view) {
        if (view instanceof ViewPager) {
            return (ViewPager) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ViewPager found = findPager(((ViewGroup) view).getChildAt(i));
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
