package com.solvenix.dogefut19;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;
import androidx.viewpager.widget.ViewPager;

import com.solvenix.dogefut19.app.AppManager;
import com.solvenix.dogefut19.app.MainActivity;
import com.solvenix.dogefut19.app.OpenPackApplication;
import com.solvenix.dogefut19.app.StateService;
import com.solvenix.dogefut19.game.InventoryCard;
import com.solvenix.dogefut19.mycases.MyPack;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/**
 * Plays Android's part and the player's for the tests: starts the launcher activity from the manifest, runs the
 * main looper and the app's background tasks in turn until both are done, starts each activity the app asks for,
 * lets the clock run, clicks the views the way a finger would and reads them.
 */
public final class AppHost {

    /** The squad's slots: 11 on the pitch, then the bench. */
    public static final int[] SLOTS = {R.id.card_1, R.id.card_2, R.id.card_3, R.id.card_4, R.id.card_5, R.id.card_6,
            R.id.card_7, R.id.card_8, R.id.card_9, R.id.card_10, R.id.card_11, R.id.card_12, R.id.card_13,
            R.id.card_14, R.id.card_15, R.id.card_16, R.id.card_17, R.id.card_18, R.id.card_19, R.id.card_20,
            R.id.card_21, R.id.card_22, R.id.card_23};

    /** The app's AsyncTasks, waiting until settle() runs them; one executor for each test's application. */
    private static PausedExecutorService background;
    private static Application backgroundOf;

    private AppHost() {
    }

    /**
     * Makes the app's AsyncTasks wait in the test's executor until settle() runs them; Robolectric drops the
     * override after each test.
     */
    private static PausedExecutorService background() {
        if (backgroundOf != RuntimeEnvironment.getApplication()) {
            if (background != null) {
                background.shutdown();
            }
            background = new PausedExecutorService();
            backgroundOf = RuntimeEnvironment.getApplication();
        }
        ShadowPausedAsyncTask.overrideExecutor(background);
        return background;
    }

    /** The activity the manifest's launcher intent resolves to, created and resumed. */
    public static Activity launch() throws ClassNotFoundException {
        background();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launcher, 0);
        Class<? extends Activity> type = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, launcher).setup().get();
    }

    /** Settles the activity, then creates and resumes the activity it asked for, settled; null when it asked for none. */
    public static Activity next(Activity from) throws ClassNotFoundException {
        settle();
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity next = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return next;
    }

    /** The MainActivity the splash screen started, settled. */
    public static MainActivity start() throws ClassNotFoundException {
        return (MainActivity) next(launch());
    }

    /** A second MainActivity in the same process (another signed-in player), as Android would start it. */
    public static MainActivity startAnother() {
        background();
        MainActivity other = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        return other;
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
        settle();
        return controller.get();
    }

    /** Hands the finished activity's result to the activity that started it, with the request code it was started with. */
    public static void returnResult(Activity from, Activity started) {
        int requestCode = shadowOf(from).getNextStartedActivityForResult().requestCode;
        ReflectionHelpers.callInstanceMethod(Activity.class, from, "onActivityResult",
                ReflectionHelpers.ClassParameter.from(int.class, requestCode),
                ReflectionHelpers.ClassParameter.from(int.class, shadowOf(started).getResultCode()),
                ReflectionHelpers.ClassParameter.from(Intent.class, shadowOf(started).getResultIntent()));
        settle();
    }

    /** Runs the main looper, then the background tasks it started, and again until no task is left. */
    public static void settle() {
        PausedExecutorService background = background();
        do {
            shadowOf(Looper.getMainLooper()).idle();
        } while (background.runAll() > 0);
    }

    /** The activity Android makes in place of this one after a rotation, from its saved state, settled. */
    public static MainActivity rotate(MainActivity main) {
        Instrumentation host = InstrumentationRegistry.getInstrumentation();
        Bundle state = new Bundle();
        host.callActivityOnPause(main);
        host.callActivityOnStop(main);
        host.callActivityOnSaveInstanceState(main, state);
        host.callActivityOnDestroy(main);
        MainActivity rotated = Robolectric.buildActivity(MainActivity.class).setup(state).get();
        idleFor(100);
        return rotated;
    }

    /** Runs the main looper with the clock moving on by ms, 100 ms at a time (animations, delayed posts), then settles. */
    public static void idleFor(long ms) {
        for (long t = 0; t < ms; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        settle();
    }

    /** Runs the main looper's clock forward a second at a time, letting the background tasks run after each second. */
    public static void pass(int seconds) {
        for (int i = 0; i < seconds; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            settle();
        }
    }

    public static void click(View view) {
        view.performClick();
        settle();
    }

    /** A finger's event (down, move, up) on the view at (x, y). */
    public static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** A finger put down on the view and lifted, near its top left corner. */
    public static void tap(View view) {
        touch(view, MotionEvent.ACTION_DOWN, 10, 10);
        touch(view, MotionEvent.ACTION_UP, 10, 10);
        settle();
    }

    /**
     * Plays a penalty screen's turn when its prompt asks for one: a shot is a finger put down and lifted at aim of the
     * goal's width, a save the lift at dive of it, both at height of the goal's height. 1 when the screen asked.
     */
    public static int kick(View screen, float aim, float dive, float height) {
        String prompt = text(screen, R.id.goal_text);
        View goal = screen.findViewById(R.id.goal);
        if (prompt.equals(screen.getContext().getString(R.string.click_to_shoot))) {
            touch(goal, MotionEvent.ACTION_DOWN, goal.getWidth() * aim, goal.getHeight() * height);
            touch(goal, MotionEvent.ACTION_UP, goal.getWidth() * aim, goal.getHeight() * height);
            return 1;
        } else if (prompt.equals(screen.getContext().getString(R.string.click_to_save))) {
            touch(goal, MotionEvent.ACTION_UP, goal.getWidth() * dive, goal.getHeight() * height);
            return 1;
        }
        return 0;
    }

    /** Clicks a view of the activity's window. */
    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        if (view == null) {
            throw new AssertionError("no view " + activity.getResources().getResourceEntryName(id));
        }
        click(view);
    }

    /**
     * Clicks the menu tile (or any shown view) whose android:onClick names the method, turning the main menu's
     * pages until one shows it.
     */
    public static void clickTile(Activity activity, String onClick) {
        View root = activity.getWindow().getDecorView();
        Predicate<View> calls = view -> view.isShown() && onClick.equals(onClickName(view));
        View tile = find(root, calls);
        ViewPager pager = root.findViewById(R.id.viewpager);
        for (int page = 0; tile == null && pager != null && page < pager.getAdapter().getCount(); page++) {
            pager.setCurrentItem(page, false);
            settle();
            tile = find(root, calls);
        }
        if (tile == null) {
            throw new AssertionError("no view calls " + onClick);
        }
        click(tile);
    }

    /** Goes back to the main menu, then clicks its tile whose android:onClick names the method. */
    public static void clickTileFromMainMenu(MainActivity main, String onClick) {
        main.gotoMainScreen();
        settle();
        clickTile(main, onClick);
    }

    /** The name of the MainActivity method the view's android:onClick calls; null for other views. */
    public static String onClickName(View view) {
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

    /** A view of the screen (fragment) now shown. */
    public static <T extends View> T screen(MainActivity main, int id) {
        return main.currentFragment.getView().findViewById(id);
    }

    public static boolean visible(MainActivity main, int id) {
        return screen(main, id).getVisibility() == View.VISIBLE;
    }

    /** The text of the view, or of the view found from it by the ids in turn. */
    public static String text(View view, int... ids) {
        for (int id : ids) {
            view = view.findViewById(id);
        }
        return ((TextView) view).getText().toString();
    }

    public static String text(Activity activity, int id, int... ids) {
        return text(activity.findViewById(id), ids);
    }

    /** The first view of the tree, in layout order, that matches. */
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

    /** The views of the tree that match, in layout order. */
    public static List<View> findAll(View root, Predicate<View> match) {
        List<View> found = new ArrayList<>();
        if (match.test(root)) {
            found.add(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(findAll(((ViewGroup) root).getChildAt(i), match));
            }
        }
        return found;
    }

    /** The views of exactly this class in the activity's window, in layout order. */
    public static <T extends View> List<T> views(Activity activity, Class<T> type) {
        List<T> views = new ArrayList<>();
        for (View view : findAll(activity.getWindow().getDecorView(), view -> view.getClass() == type)) {
            views.add(type.cast(view));
        }
        return views;
    }

    /** Dials the price into the eight number pickers of the price dialog, units first. */
    public static void setPrice(Dialog dialog, int price) {
        for (int digit = 1; digit <= 8; digit++, price /= 10) {
            ((NumberPicker) dialog.findViewById(dialog.getContext().getResources()
                    .getIdentifier("numberPicker" + digit, "id", dialog.getContext().getPackageName()))).setValue(price % 10);
        }
    }

    /** The app's AppManager, as the application holds it. */
    public static AppManager appManager() {
        return ((OpenPackApplication) RuntimeEnvironment.getApplication()).getAppManager();
    }

    /** The state as the app reads it from storage when it starts again. */
    public static StateService storedState() {
        StateService state = new StateService(RuntimeEnvironment.getApplication());
        state.readState();
        return state;
    }

    /** The player's unopened packs of this code; null counts them all. */
    public static int packCount(MainActivity main, String packCode) {
        int count = 0;
        for (MyPack pack : main.getAppManager().getMyPacksDao().getMyCasesList()) {
            if (packCode == null || pack.caseCode.equals(packCode)) {
                count += pack.count;
            }
        }
        return count;
    }

    /** The player's cards of this card id. */
    public static int cardCount(MainActivity main, int cardId) {
        int count = 0;
        for (InventoryCard card : main.getAppManager().getCardService().getInventoryList()) {
            count += card.card.id == cardId ? 1 : 0;
        }
        return count;
    }

    /** Saves the activity's window as a PNG. */
    public static File screenshot(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        int width = root.getWidth() > 0 ? root.getWidth() : 480;
        int height = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
