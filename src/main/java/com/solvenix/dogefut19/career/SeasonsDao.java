/*
 * Reads and writes per-match scores in the "seasons" table of the SeasonsDbHelper database. Each
 * method opens the database, runs one operation and closes it again. FUT Champions matches share
 * the table and are kept apart by the season value FUT_CHAMPIONS_SEASON_NUM. Queries filter on
 * season and return rows with the highest match_num first.
 */
package com.solvenix.dogefut19.career;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class SeasonsDao {

    private SeasonsDbHelper mDbHelper;

    /**
     * The season id under which FUT Champions matches are stored, and the filter used by
     * getFutChampionsMatches and clearStatsFutChampions.
     */
    public static int FUT_CHAMPIONS_SEASON_NUM = -1;

    public SeasonsDao(Context context) {
        mDbHelper = new SeasonsDbHelper(context);
    }


    /**
     * goals1 is stored as scored and goals2 as lost. match_num is not supplied, so the table has
     * to provide its value.
     */
    public void addMatch(int season, int goals1, int goals2) {
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put("season", season);
        values.put("scored", goals1);
        values.put("lost", goals2);
        db.insert(
                "seasons",
                null,
                values);


        db.close();
    }

    public List<SeasonMatch> getFutChampionsMatches() {
        return getSeasonMatches(FUT_CHAMPIONS_SEASON_NUM);
    }

    public List<SeasonMatch> getSeasonMatches(int season) {
        SQLiteDatabase db = mDbHelper.getReadableDatabase();
        String[] projection = {
                "match_num",
                "scored",
                "lost",
        };
        String selection = "season = ? ";
        // The season is bound as a string argument, so -1 is sent as "-1".
        String[] selectionArgs = new String[] {String.valueOf(season)};
        // Highest match_num first, so the first list element has the largest match number.
        String sortOrder = "match_num DESC";

        Cursor cursor = db.query(
                "seasons",              // The table to query
                projection,             // The array of columns to return (pass null to get all)
                selection,              // The columns for the WHERE clause
                selectionArgs,          // The values for the WHERE clause
                null,                   // don't group the rows
                null,                   // don't filter by row groups
                sortOrder               // The sort order
        );

        List<SeasonMatch> results = new ArrayList<>();
        // With no matching rows, moveToFirst returns false and an empty list comes back.
        // CareerSquadFragment relies on that empty list at season start.
        if (cursor.moveToFirst()) {
            while(!cursor.isAfterLast()) {
                int scored = cursor.getInt(
                        cursor.getColumnIndex("scored"));
                int lost = cursor.getInt(
                        cursor.getColumnIndex("lost"));

                SeasonMatch match = new SeasonMatch();
                match.scored = scored;
                match.lost = lost;
                results.add(match);
                cursor.moveToNext();
            }
        }

        cursor.close();
        db.close();
        return results;
    }


    public void clearStats() {
        SQLiteDatabase db = mDbHelper.getReadableDatabase();
        // A null where clause removes every row of every season, including FUT Champions rows.
        db.delete(
                "seasons",
                null,
                null);
        db.close();
    }

    public void clearStatsFutChampions() {
        SQLiteDatabase db = mDbHelper.getReadableDatabase();
        String whereCause = "season = ? ";
        // Removes only rows whose season equals FUT_CHAMPIONS_SEASON_NUM and leaves regular
        // seasons untouched.
        db.delete(
                "seasons",
                whereCause,
                new String[] {String.valueOf(FUT_CHAMPIONS_SEASON_NUM)});
        db.close();
    }
}
