/*
 * Keeps per-division match stats for career squad players in the SQLite table entry, with one row
 * per division and inventory id. getStatsForDivision reads yellows, red and injury for one
 * division, and clearStats zeroes those three columns for a whole division. finalizeMatch applies
 * one match: it reads the current rows, then in a single transaction updates players already
 * present and inserts new ones. Each of the three methods opens its own database handle from
 * CareerDbHelper and closes it before returning.
 */
package com.solvenix.dogefut19.career;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CareerDao {

    private CareerDbHelper mDbHelper;

    public CareerDao(Context context) {
        mDbHelper = new CareerDbHelper(context);
    }

    /**
     * Returns an empty list when the division has no rows. Only these four fields of each
     * CareerSquadPlayer are set here.
     */
    public List<CareerSquadPlayer> getStatsForDivision(int division) {
        Log.i("smok", "getStatsForDivision: " + division);
        SQLiteDatabase db = mDbHelper.getReadableDatabase();
        Cursor cursor = db.query("entry",
                new String[]{"inventory_id", "yellows", "red", "injury"},
                "division = ? ",
                new String[]{String.valueOf(division)},
                null,
                null,
                null
        );
        List<CareerSquadPlayer> statsList = new ArrayList<>();
        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {

                int inventoryId = cursor.getInt(cursor.getColumnIndex("inventory_id"));
                int yellows = cursor.getInt(cursor.getColumnIndex("yellows"));
                int red = cursor.getInt(cursor.getColumnIndex("red"));
                int injury = cursor.getInt(cursor.getColumnIndex("injury"));

                CareerSquadPlayer careerSquadPlayer = new CareerSquadPlayer();
                careerSquadPlayer.inventoryId = inventoryId;
                careerSquadPlayer.yellows = yellows;
                careerSquadPlayer.red = red;
                careerSquadPlayer.injury = injury;

                statsList.add(careerSquadPlayer);

                cursor.moveToNext();
            }
        }
        cursor.close();
        db.close();
        return statsList;
    }

    public void clearStats(int division) {
        // Columns other than red, yellows and injury, such as goals and fatigue, are left
        // untouched by this reset.
        SQLiteDatabase db = mDbHelper.getReadableDatabase();

        // Reset cards and injuries for the whole division
        ContentValues values = new ContentValues();
        values.put("red", 0);
        values.put("yellows", 0);
        values.put("injury", 0);

        db.update(
                "entry",
                values,
                "division = ? ",
                new String[]{String.valueOf(division)});
        db.close();
    }

    public void finalizeMatch(int division, List<Integer> inventoryIdLineup, Map<Integer, Integer> fixedCardIds,
                              List<Integer> yellowIds, List<Integer> redIds) {

        // The current stats are loaded before the write transaction begins, through a separate
        // handle that getStatsForDivision closes itself.
        List<CareerSquadPlayer> lineupForDivision = getStatsForDivision(division);

        Map<Integer, CareerSquadPlayer> map = new HashMap<>();
        for (CareerSquadPlayer careerSquadPlayer : lineupForDivision) {
            map.put(careerSquadPlayer.inventoryId, careerSquadPlayer);
        }

        SQLiteDatabase db = mDbHelper.getWritableDatabase();

        try {
            db.beginTransaction();
            // Only players in inventoryIdLineup are touched; rows for players outside the lineup
            // keep their stats.
            for (int cardId : inventoryIdLineup) {
                if (map.containsKey(cardId)) {
                    CareerSquadPlayer entry = map.get(cardId);
                    ContentValues values = new ContentValues();
                    // A red card lasts one match: red is 1 only for players sent off in this match
                    // and is reset to 0 for everyone else in the lineup.
                    values.put("red", redIds.contains(cardId) ? 1 : 0);
                    // With a new yellow, the count simply increments (1 becomes 2). Without one,
                    // the count is reduced mod 2, so an even total clears: 2 becomes 0, 1 stays 1
                    // and 3 becomes 1.
                    values.put("yellows", yellowIds.contains(cardId) ? entry.yellows + 1 : entry.yellows % 2);
                    // An id in fixedCardIds sets injury to the given value. Otherwise the injury
                    // counts down by one per match, so 3 becomes 2.
                    values.put("injury", fixedCardIds.containsKey(cardId) ? fixedCardIds.get(cardId) : Integer.valueOf(entry.injury - 1));
                    db.update(
                            "entry",
                            values,
                            "division = ? AND inventory_id = ? ",
                            new String[]{String.valueOf(division), String.valueOf(cardId)});
                } else {

                    // First appearance in this division: the inserted row gets this match's cards
                    // and injury, with zeroes for assists, fatigue, goals and morale.
                    ContentValues values = new ContentValues();

                    values.put("division", division);
                    values.put("inventory_id", cardId);
                    values.put("red", redIds.contains(cardId) ? 1 : 0);
                    values.put("yellows", yellowIds.contains(cardId) ? 1 : 0);
                    values.put("injury", fixedCardIds.containsKey(cardId) ? fixedCardIds.get(cardId) : Integer.valueOf(0));
                    values.put("assists", 0);
                    values.put("fatigue", 0);
                    values.put("goals", 0);
                    values.put("morale", 0);

                    // insertOrThrow throws if the insert fails. That skips
                    // setTransactionSuccessful, so none of this match's writes are committed.
                    db.insertOrThrow("entry", null, values);
                }
            }
            db.setTransactionSuccessful();
        } finally {
            // endTransaction commits only if setTransactionSuccessful has run, and the database is
            // closed either way.
            db.endTransaction();
            db.close();
        }
    }
}
