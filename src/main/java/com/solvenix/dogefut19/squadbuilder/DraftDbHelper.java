/*
 * Creates and migrates the SQLite database that stores saved drafts, one row per draft with its
 * name, score, manager, formation and 23 card ids. SQLiteOpenHelper opens the file named
 * DATABASE_NAME and compares its stored version with DATABASE_VERSION. It calls onCreate for a new
 * file, onUpgrade when the stored version is lower, and onDowngrade when it is higher. The table
 * layout comes from DraftDbContract, so column names must stay in step with that class.
 */
package com.solvenix.dogefut19.squadbuilder;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DraftDbHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "Drafts.db";
    /**
     * Raising this number makes SQLiteOpenHelper run onUpgrade on existing files, so every bump
     * needs a matching branch there.
     */
    public static final int DATABASE_VERSION = 2;


    /**
     * The leading and trailing spaces let these fragments be concatenated straight after a column
     * name, e.g. "score" + INT_TYPE gives "score INTEGER NOT NULL ".
     */
    private static final String INT_TYPE = " INTEGER NOT NULL ";
    private static final String STRING_TYPE = " TEXT NOT NULL ";

    private static final String COMMA_SEP = ",";

    /**
     * Every column is NOT NULL, so an insert must supply all 27 values: _ID, name, score,
     * manager_id, formation and card_id1 to card_id23.
     */
    private static final String SQL_CREATE_DRAFT_TABLE =
            "CREATE TABLE " + DraftDbContract.InventoryEntry.TABLE_NAME
                    + " ("
                    + DraftDbContract.InventoryEntry._ID + INT_TYPE + "PRIMARY KEY" + COMMA_SEP
                    + DraftDbContract.InventoryEntry.COLUMN_NAME_NAME + STRING_TYPE + COMMA_SEP
                    + DraftDbContract.InventoryEntry.COLUMN_NAME_SCORE + INT_TYPE + COMMA_SEP
                    + DraftDbContract.InventoryEntry.COLUMN_NAME_MANAGER_ID + INT_TYPE + COMMA_SEP
                    + DraftDbContract.InventoryEntry.COLUMN_NAME_FORMATION + STRING_TYPE + COMMA_SEP
                    // one card column per draft slot, card_id1 .. card_id23
                    + DraftDbContract.InventoryEntry.COLUMN_NAME_CARD_ID + "1" + INT_TYPE + COMMA_SEP
                    + DraftDbContract.InventoryEntry.COLUMN_NAME_CARD_ID + "2" + INT_TYPE + COMMA_SEP
                    + DraftDbContract.InventoryEntry.COLUMN_NAME_CARD_ID + "3" + INT_TYPE + COMMA_SEP
                    + DraftDbContract.InventoryEntry.COLUMN_NAME_CARD_ID + "4" + INT_TYPE + COMMA_SEP
                    + DraftDbContract.InventoryEntry.COLUMN_NAME_CARD_ID + "5" + INT_TYPE + COMMA_SEP
                    + DraftDbContract.InventoryEntry.COLUMN_NAME_CARD_ID + "6" + INT_TYPE + COMMA_SEP
                    + DraftDbContract.InventoryEntry.COLUMN_NAME_CARD_ID + "7" + INT_TYPE + COMMA_SEP
                    + DraftDbContract.InventoryEntry.COLUMN_NAME_CARD_ID + "8" + INT_TYPE + COMMA_SEP
                    + DraftDbContract.InventoryEntry.COLUMN_NAME_CARD_ID + "9" + INT_TYPE + COMMA_SEP
                    + DraftDbContract.InventoryEntry.COLUMN_NAME_CARD_ID + "10" + INT_TYPE + COMMA_SEP
                    + DraftDbContract.InventoryEntry.COLUMN_NAME_CARD_ID + "11" + INT_TYPE + COMMA_SEP
                    + DraftDbContract.InventoryEntry.COLUMN_NAME_CARD_ID + "12" + INT_TYPE + COMMA_SEP
                    + DraftDbContract.InventoryEntry.COLUMN_NAME_CARD_ID + "13" + INT_TYPE + COMMA_SEP
                    + DraftDbContract.InventoryEntry.COLUMN_NAME_CARD_ID + "14" + INT_TYPE + COMMA_SEP
                    + DraftDbContract.InventoryEntry.COLUMN_NAME_CARD_ID + "15" + INT_TYPE + COMMA_SEP
                    + DraftDbContract.InventoryEntry.COLUMN_NAME_CARD_ID + "16" + INT_TYPE + COMMA_SEP
                    + DraftDbContract.InventoryEntry.COLUMN_NAME_CARD_ID + "17" + INT_TYPE + COMMA_SEP
                    + DraftDbContract.InventoryEntry.COLUMN_NAME_CARD_ID + "18" + INT_TYPE + COMMA_SEP
                    + DraftDbContract.InventoryEntry.COLUMN_NAME_CARD_ID + "19" + INT_TYPE + COMMA_SEP
                    + DraftDbContract.InventoryEntry.COLUMN_NAME_CARD_ID + "20" + INT_TYPE + COMMA_SEP
                    + DraftDbContract.InventoryEntry.COLUMN_NAME_CARD_ID + "21" + INT_TYPE + COMMA_SEP
                    + DraftDbContract.InventoryEntry.COLUMN_NAME_CARD_ID + "22" + INT_TYPE + COMMA_SEP
                    + DraftDbContract.InventoryEntry.COLUMN_NAME_CARD_ID + "23" + INT_TYPE
                    + " )";


    /**
     * No CursorFactory is passed, so queries return the default cursor type.
     */
    public DraftDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }


    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // Runs only when the database file does not exist yet, so a fresh install gets manager_id
        // as INTEGER NOT NULL directly.
        sqLiteDatabase.execSQL(SQL_CREATE_DRAFT_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Files at version 1 have no manager_id column. It is added here as nullable with default
        // 0, so old rows read back 0, and upgraded tables accept nulls that fresh tables reject.
        if(oldVersion < 2) {
            sqLiteDatabase.execSQL("ALTER TABLE " + DraftDbContract.InventoryEntry.TABLE_NAME
                    + " ADD " + DraftDbContract.InventoryEntry.COLUMN_NAME_MANAGER_ID + " INTEGER NULL DEFAULT(0) ");

        }
    }

    // Downgrades keep the existing table untouched.
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
