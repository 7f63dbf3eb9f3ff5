/*
 * Opens the Seasons.db SQLite file through SQLiteOpenHelper and creates the seasons table when the
 * file is first made. Each row keeps an automatic match number plus non-null season, scored and
 * lost integers; callers reach the database through the inherited getters.
 */
package com.solvenix.dogefut19.career;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SeasonsDbHelper extends SQLiteOpenHelper {

    private static final String INT_TYPE = " INTEGER NOT NULL ";
    private static final String COMMA_SEP = ",";

    /**
     * INT_TYPE carries its own spaces, so "season" + INT_TYPE joins as "season INTEGER NOT NULL "
     * and the commas need no padding.
     */
    private static final String SQL_CREATE_DRAFT_TABLE =
            "CREATE TABLE " + SeasonsDbContract.SeasonMatchEntry.TABLE_NAME + " (" +
                    SeasonsDbContract.SeasonMatchEntry.COLUMN_MATCH_NUM_NAME + " INTEGER PRIMARY KEY  AUTOINCREMENT NOT NULL" + COMMA_SEP +
                    SeasonsDbContract.SeasonMatchEntry.COLUMN_SEASON_NAME + INT_TYPE + COMMA_SEP +
                    SeasonsDbContract.SeasonMatchEntry.COLUMN_SCORED_NAME + INT_TYPE + COMMA_SEP +
                    SeasonsDbContract.SeasonMatchEntry.COLUMN_LOST_NAME + INT_TYPE +
                    " )";

    // If you change the database schema, you must increment the database version.
    public static final int DATABASE_VERSION = 1;
    public static final String DATABASE_NAME = "Seasons.db";

    public SeasonsDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }
    /**
     * SQLiteOpenHelper calls this only when the database file does not exist yet, so an existing
     * install never reruns it.
     */
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SQL_CREATE_DRAFT_TABLE);
    }
    /**
     * Empty, so raising DATABASE_VERSION leaves an existing table as it is.
     */
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}
    /**
     * Overriding with an empty body replaces the default, which throws, so opening with a lower
     * version keeps the data.
     */
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {}
}
