/*
 * Keeps per-round, per-pack counts of packs opened on this device in a private SharedPreferences
 * file. Each count lives under a key joining the round id and the pack key, so a new round id
 * reads fresh zero counts for its packs.
 */
package com.solvenix.dogefut19.lighting;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class LightingRoundPreferences {
    private static final String PREF_NAME = "lr_file";
    private Context context;

    public LightingRoundPreferences(Context context) {
        this.context = context;
    }

    public void incPackOpened(String round, String caseKey) {
        SharedPreferences sharedPreferences = getSharedPreferences();
        SharedPreferences.Editor editor = sharedPreferences.edit();
        String id = getPrefId(round, caseKey);
        int value = sharedPreferences.getInt(id, 0);
        value++;
        editor.putInt(id, value);
        // commit() writes synchronously, so a following getOpenedPackCounts sees the increment.
        editor.commit();
    }

    /**
     * Returns counts in the same order as packs, with 0 for packs never opened; an empty packs
     * list gives an empty result.
     */
    public List<Integer> getOpenedPackCounts(String round, List<String> packs) {
        List<Integer> counts = new ArrayList<>();
        for(String packKey : packs) {
            int count = getSharedPreferences().getInt(getPrefId(round, packKey), 0);
            counts.add(count);
        }
        return counts;
    }

    @NotNull
    private String getPrefId(String round, String caseKey) {
        // Example: round "r1" and pack "gold" give the key "r1_gold".
        return round + "_" + caseKey;
    }

    private SharedPreferences getSharedPreferences() {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

}
