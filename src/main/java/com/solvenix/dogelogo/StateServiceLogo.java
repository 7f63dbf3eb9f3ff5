package com.solvenix.dogelogo;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The logo quiz's hint balance, kept in the private SharedPreferences file "logo_state". Call
 * readState before getHints; useHints commits the new balance right away.
 */
public class StateServiceLogo {

    private static final String PREF_NAME = "logo_state";
    private static final String PREF_HINTS = "hints";
    /**
     * Nothing in the game adds hints, so this starting balance is all a player gets.
     */
    private static final int START_HINTS = 10;

    private final Context context;
    private int hints;

    public StateServiceLogo(Context context) {
        this.context = context;
    }

    public void readState() {
        hints = getSharedPreferences().getInt(PREF_HINTS, START_HINTS);
    }

    public int getHints() {
        return hints;
    }

    /**
     * The caller checks the balance first; no bound is applied here.
     */
    public void useHints(int price) {
        hints -= price;
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putInt(PREF_HINTS, hints);
        editor.commit();
    }

    private SharedPreferences getSharedPreferences() {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }
}
