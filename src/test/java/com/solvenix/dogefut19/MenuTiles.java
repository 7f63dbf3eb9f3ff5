package com.solvenix.dogefut19;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Field;

/** Clicks a menu tile of the window the way a finger would: the view whose android:onClick names the method. */
public final class MenuTiles {

    private MenuTiles() {
    }

    public static void click(Activity activity, String onClick) {
        View tile = find(activity.getWindow().getDecorView(), onClick);
        assertNotNull(onClick, tile);
        tile.performClick();
        AppHost.settle();
    }

    private static View find(View view, String onClick) {
        View.OnClickListener listener = shadowOf(view).getOnClickListener();
        if (listener != null && listener.getClass().getName().endsWith("DeclaredOnClickListener")) {
            try {
                Field name = listener.getClass().getDeclaredField("mMethodName");
                name.setAccessible(true);
                if (onClick.equals(name.get(listener))) {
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
