/*
 * Stores the world cup state in one Android SharedPreferences file. Lists of ints are joined into
 * comma-separated strings on write and split back on read. Every write opens a fresh editor and
 * commits it. startOver resets only the tournament keys, so the trophy counters survive. The
 * aborted mark is set and removed around a match so that a match left unfinished can be replayed
 * as a loss.
 */
package com.solvenix.dogefut19.ucl;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the world cup in the private "wc_file" preferences: the running tournament (its scores
 * and goal scorers as lists of ints, the single player flag, the aborted and rewarded marks) and
 * the trophy counts, which outlive every tournament.
 */
public class ScoresSerializerImpl {
    /**
     * Tournament keys and trophy counters share this one file, so clearing the whole file would
     * also drop the trophies.
     */
    private static final String PREF_NAME = "wc_file";
    private static final String PREF_SCORES = "scores";
    private static final String PREF_SCORERS = "scorers";
    private static final String PREF_SINGLE_PLAYER = "single";
    private static final String PREF_ABORTED = "aborted";
    private static final String PREF_REWARDED = "rewarded";
    private static final String PREF_FIRST_PLACE = "first";
    private static final String PREF_SECOND_PLACE = "second";
    private static final String PREF_THIRD_PLACE = "third";
    private static final String PREF_TOP_SCORER = "top_scorer";

    private Context context;

    public static class WCTrophies {
        public int firstPlace;
        public int secondPlace;
        public int thirdPlace;
        public int topScorer;
    }

    public ScoresSerializerImpl(Context context) {
        this.context = context;
    }

    /**
     * startOver always writes at least the nation id, so this is true from then on, even before
     * any match is played.
     */
    public boolean hasScores() {
        return getSharedPreferences().contains(PREF_SCORES);
    }

    /**
     * The first number is the player's nation id; ScoresManager writes the results after it.
     */
    public List<Integer> deserializeScores() {
        return readList(PREF_SCORES);
    }

    public List<Integer> deserializeGoalScorers() {
        return readList(PREF_SCORERS);
    }

    public void serializeScores(List<Integer> scores, List<Integer> goalScorers) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        // Both lists go into one editor and one commit. ScoresManager.setScores walks them in step
        // by position, so they must be written together.
        editor.putString(PREF_SCORES, join(scores));
        editor.putString(PREF_SCORERS, join(goalScorers));
        // commit writes synchronously and returns whether it succeeded. That result is ignored
        // here.
        editor.commit();
    }

    public boolean isSinglePlayer() {
        return getSharedPreferences().getBoolean(PREF_SINGLE_PLAYER, false);
    }

    /**
     * A new tournament for myNation with nothing played; the trophies stay.
     */
    public void startOver(int myNation, boolean singlePlayer) {
        List<Integer> scores = new ArrayList<>();
        scores.add(myNation);
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putString(PREF_SCORES, join(scores));
        // An empty string is how join stores an empty list, so readList gives an empty list for
        // it.
        editor.putString(PREF_SCORERS, "");
        editor.putBoolean(PREF_SINGLE_PLAYER, singlePlayer);
        // These marks are removed rather than set to false; getBoolean defaults to false, so both
        // reads give false afterwards.
        editor.remove(PREF_ABORTED);
        editor.remove(PREF_REWARDED);
        editor.commit();
    }

    /**
     * Set while a match is under way, so a match left unfinished counts as lost.
     */
    public boolean isAborted() {
        return getSharedPreferences().getBoolean(PREF_ABORTED, false);
    }

    public void setAbortedTrue() {
        saveBoolean(PREF_ABORTED, true);
    }

    public void removeAborted() {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.remove(PREF_ABORTED);
        editor.commit();
    }

    public boolean isRewarded() {
        return getSharedPreferences().getBoolean(PREF_REWARDED, false);
    }

    public void setRewardedTrue() {
        saveBoolean(PREF_REWARDED, true);
    }

    public void incFirstPlace() {
        incCounter(PREF_FIRST_PLACE);
    }

    public void incSecondPlace() {
        incCounter(PREF_SECOND_PLACE);
    }

    public void incThirdPlace() {
        incCounter(PREF_THIRD_PLACE);
    }

    public void incTopScorer() {
        incCounter(PREF_TOP_SCORER);
    }

    public WCTrophies getThropies() {
        SharedPreferences sharedPreferences = getSharedPreferences();
        WCTrophies trophies = new WCTrophies();
        // A counter that was never incremented reads as 0.
        trophies.firstPlace = sharedPreferences.getInt(PREF_FIRST_PLACE, 0);
        trophies.secondPlace = sharedPreferences.getInt(PREF_SECOND_PLACE, 0);
        trophies.thirdPlace = sharedPreferences.getInt(PREF_THIRD_PLACE, 0);
        trophies.topScorer = sharedPreferences.getInt(PREF_TOP_SCORER, 0);
        return trophies;
    }

    private void incCounter(String key) {
        SharedPreferences sharedPreferences = getSharedPreferences();
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // A missing key defaults to 0, so the first call stores 1.
        editor.putInt(key, sharedPreferences.getInt(key, 0) + 1);
        editor.commit();
    }

    private void saveBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * Numbers are stored comma separated: [7, 0, 2] is "7,0,2" and an empty list "".
     */
    private static String join(List<Integer> list) {
        StringBuilder sb = new StringBuilder();
        for (Integer value : list) {
            // A comma goes only before the second and later values, so a single value has no
            // separator.
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(value);
        }
        return sb.toString();
    }

    private List<Integer> readList(String key) {
        List<Integer> result = new ArrayList<>();
        String value = getSharedPreferences().getString(key, "");
        // Without this check, "".split(",") would give one empty item, and Integer.valueOf("")
        // would throw NumberFormatException.
        if (!value.isEmpty()) {
            for (String item : value.split(",")) {
                // Any item that is not an integer also throws NumberFormatException here.
                result.add(Integer.valueOf(item));
            }
        }
        return result;
    }

    private SharedPreferences getSharedPreferences() {
        // The file is looked up by name on every call, in private mode.
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }
}
