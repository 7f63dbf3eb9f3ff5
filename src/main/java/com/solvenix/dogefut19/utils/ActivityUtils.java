package com.solvenix.dogefut19.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;

import com.solvenix.dogefut19.game.CardType;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

/**
 * Asset images, string resources by name, screen sizes and view clean-up. Every asset image is
 * assets/&lt;folder&gt;/&lt;name&gt;.png.
 */
public class ActivityUtils {

    private final Activity activity;

    public ActivityUtils(Activity activity) {
        this.activity = activity;
    }

    /**
     * Groups thousands with commas: 1234567 gives "1,234,567".
     */
    public static String formatPrice(long price) {
        return String.format(Locale.US, "%,d", price);
    }

    public static void removeGlobalLayoutListener(View view, ViewTreeObserver.OnGlobalLayoutListener listener) {
        view.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
    }

    /**
     * Detaches the backgrounds of the view and all its children from their views; the views stay
     * in place. A null view is skipped.
     */
    public static void unbindDrawablesOnStop(View view) {
        if (view != null) {
            unbind(view, false);
        }
    }

    /**
     * Detaches the backgrounds of the view and all its children, and removes every child view
     * (adapter views keep theirs, as their adapter owns them).
     */
    public static void unbindDrawables(View view) {
        unbind(view, true);
    }

    private static void unbind(View view, boolean removeChildren) {
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                unbind(viewGroup.getChildAt(i), removeChildren);
            }
            if (removeChildren && !(view instanceof AdapterView)) {
                viewGroup.removeAllViews();
            }
        }
    }

    public static void showSimpleDialog(Activity activity, String title, String message) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setNeutralButton(android.R.string.ok, null)
                .show();
    }

    /**
     * Converts a length in pixels to dp for the context's screen density.
     */
    public static float convertPxToDp(Context context, float px) {
        return px / context.getResources().getDisplayMetrics().density;
    }

    public int dpToPixel(int dp) {
        return Math.round(dp * activity.getResources().getDisplayMetrics().density);
    }

    public int getWidthInDp() {
        return (int) convertPxToDp(activity, activity.getResources().getDisplayMetrics().widthPixels);
    }

    public void hideSoftKeyboard() {
        View focused = activity.getCurrentFocus();
        if (focused == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(focused.getWindowToken(), 0);
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * 0 when there is no string resource of that name.
     */
    public int getStringResourceId(String name) {
        return activity.getResources().getIdentifier(name, "string", activity.getPackageName());
    }

    /**
     * Throws Resources.NotFoundException when there is no string resource of that name.
     */
    public String getStringResourceByName(String name) {
        return activity.getString(getStringResourceId(name));
    }

    /**
     * Null when there is no string resource of that name, so the caller can show something else.
     */
    public String getStringResourceByNameOrEmpty(String name) {
        int id = getStringResourceId(name);
        return id == 0 ? null : activity.getString(id);
    }

    private Bitmap readBitmap(String path) throws IOException {
        try (InputStream is = activity.getAssets().open(path)) {
            Bitmap bitmap = BitmapFactory.decodeStream(is);
            if (bitmap == null) {
                throw new IOException("Not an image: " + path);
            }
            return bitmap;
        }
    }

    private static String pngPath(String dir, String name) {
        return dir + "/" + name + ".png";
    }

    /**
     * Null, with a log line, when the file is missing.
     */
    public Bitmap getPngBitmapFromAsset(String dir, String name) {
        try {
            return readBitmap(pngPath(dir, name));
        } catch (IOException e) {
            Log.i("smok", "no asset image " + pngPath(dir, name) + ": " + e);
            return null;
        }
    }

    /**
     * Null when the file is missing (an expected case, so nothing is logged).
     */
    public Bitmap getPngBitmapFromAssetOrNull(String dir, String name) {
        try {
            return readBitmap(pngPath(dir, name));
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Null, with a log line, when the file is missing.
     */
    public Drawable getPngImageFromAsset(String dir, String name) {
        Bitmap bitmap = getPngBitmapFromAsset(dir, name);
        return bitmap == null ? null : new BitmapDrawable(activity.getResources(), bitmap);
    }

    public Drawable getPackFromAsset(String fileName) {
        return getPngImageFromAsset("packs", fileName);
    }

    public Drawable getPngFlagNationId(int nationId) {
        return getPngImageFromAsset("flags", "f_" + nationId);
    }

    public Drawable getPngBadge(int clubId) {
        return getPngImageFromAsset("badges", String.valueOf(clubId));
    }

    /**
     * Null when the club has no badge.
     */
    public Bitmap getPngBadgeBitmapFromAsset(int clubId) {
        return getPngBitmapFromAssetOrNull("badges", String.valueOf(clubId));
    }

    /**
     * A negative id is the badge of club -id, any other id the flag of that nation.
     */
    public Drawable getPngBadgeOrFlag(int id) {
        return id < 0 ? getPngBadge(-id) : getPngFlagNationId(id);
    }

    public Drawable getPngLeague(int leagueId) {
        return getPngImageFromAsset("leagues", String.valueOf(leagueId));
    }

    public Drawable getPngDivision(int division) {
        return getPngImageFromAsset("div", "d" + division);
    }

    public Drawable getPngPrize(String fileName) {
        return getPngImageFromAsset("prizes", fileName);
    }

    /**
     * The player's photo players/&lt;playerId&gt;.png, or the default players/0.png when the
     * player has none. Every card of a player shares the photo.
     */
    public Drawable getPngPlayerImageFromAsset(int cardId, int playerId, CardType cardType) {
        Bitmap bitmap = getPngBitmapFromAssetOrNull("players", String.valueOf(playerId));
        if (bitmap == null) {
            return getPngImageFromAsset("players", "0");
        }
        return new BitmapDrawable(activity.getResources(), bitmap);
    }
}
