/*
 * Creates the local Trade.db schema that TradeDao reads and writes: a chosen-cards table and a
 * wanted-cards table, each with an integer key and one unique id column. The nested entry classes
 * hold the table and column names, so the schema and the DAO's queries share the same constants.
 */
package com.solvenix.dogefut19.trading;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

public class TradeDbHelper extends SQLiteOpenHelper {

    private static final String INT_TYPE = " INTEGER NOT NULL ";
    private static final String COMMA_SEP = ",";

    /**
     * UNIQUE on the inventory id means one inventory card can be chosen only once; a second insert
     * of the same id fails.
     */
    private static final String SQL_CREATE_ENTRIES =
            "CREATE TABLE " + TradeDbHelper.ChosenCardEntry.TABLE_NAME + " (" +
                    ChosenCardEntry._ID + " INTEGER NOT NULL PRIMARY KEY" + COMMA_SEP +
                    ChosenCardEntry.COLUMN_INVENTORY_ID + INT_TYPE + COMMA_SEP +
                    " UNIQUE ( "+ChosenCardEntry.COLUMN_INVENTORY_ID+") " +
            " )";

    private static final String SQL_CREATE_ENTRIES2 =
            "CREATE TABLE " + TradeDbHelper.WantedCardEntry.TABLE_NAME + " (" +
                    WantedCardEntry._ID + " INTEGER NOT NULL PRIMARY KEY" + COMMA_SEP +
                    WantedCardEntry.COLUMN_CARD_ID + INT_TYPE + COMMA_SEP +
                    " UNIQUE ( "+WantedCardEntry.COLUMN_CARD_ID+") " +
            " )";

    // If you change the database schema, you must increment the database version.
    public static final int DATABASE_VERSION = 1;
    public static final String DATABASE_NAME = "Trade.db";

    public TradeDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Runs only when the database file is first created, and creates both tables.
     */
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SQL_CREATE_ENTRIES);
        db.execSQL(SQL_CREATE_ENTRIES2);
    }
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Sends downgrades to onUpgrade instead of the SQLiteOpenHelper default, which throws.
        onUpgrade(db, oldVersion, newVersion);
    }

    /**
     * BaseColumns supplies the _ID name used as the primary key column.
     */
    public static abstract class ChosenCardEntry implements BaseColumns {
        public static final String TABLE_NAME = "chosen_cards";
        public static final String COLUMN_INVENTORY_ID = "inventory_id";
    }

    public static abstract class WantedCardEntry implements BaseColumns {
        public static final String TABLE_NAME = "wanted_cards";
        public static final String COLUMN_CARD_ID = "card_id";
    }
}
