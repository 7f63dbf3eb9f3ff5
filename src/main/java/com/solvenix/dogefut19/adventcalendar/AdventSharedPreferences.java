/*
 * Keeps one flag per calendar day in a private preferences file, under keys day0 to day23 for days
 * 1 to 24. getDays reads all 24 with a default of true, which the adapter draws as a closed cell,
 * and setDayRewardAvailable stores false for one day after a claim.
 */
package com.solvenix.dogefut19.adventcalendar;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public class AdventSharedPreferences {
    private static final String PREF_NAME = "adv_file";
    private static final String PREF_DAY = "day";
    private Context context;

    public AdventSharedPreferences(Context context) {
        this.context = context;
    }

    @Nullable
    public List<Boolean> getDays() {
        List<Boolean> days = new ArrayList<>();
        SharedPreferences sharedPreferences = getSharedPreferences();
        for (int i = 0; i < 24; i++) {
            days.add(sharedPreferences.getBoolean(PREF_DAY + i, true));
        }
        return days;
    }

    public void setDayRewardAvailable(int day) {
        SharedPreferences sharedPreferences = getSharedPreferences();
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Day 3 writes key day2; commit writes synchronously on the calling thread.
        editor.putBoolean(PREF_DAY + (day - 1), false);
        editor.commit();
    }

    private SharedPreferences getSharedPreferences() {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }
}
