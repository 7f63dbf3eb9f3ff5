/*
 * Creates and migrates the SQLite database Players.db that InventoryDao reads and writes, with the
 * four tables named in InventoryContract. A new install runs onCreate, which builds all tables at
 * version 6. An older install runs onUpgrade, which checks each step against the old version so
 * every missing step runs in order. resetTable empties tables in place without dropping them.
 */
package com.solvenix.dogefut19.inventory;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.solvenix.dogefut19.inventory.InventoryContract.InventoryEntry;
import com.solvenix.dogefut19.inventory.InventoryContract.InventoryItemEntry;
import com.solvenix.dogefut19.inventory.InventoryContract.PlayerEntry;
import com.solvenix.dogefut19.inventory.InventoryContract.WCInventoryEntry;

public class InventoryDbHelper extends SQLiteOpenHelper {


    private static final String COMMA_SEP = ",";
    /**
     * Columns built with these types reject NULL; only changed_position is declared nullable at
     * create time.
     */
    private static final String INT_TYPE = " INTEGER NOT NULL ";
    private static final String STRING_TYPE = " TEXT NOT NULL ";
    /**
     * An _ID declared INTEGER PRIMARY KEY becomes SQLite's rowid, so inserts that omit it get a
     * new id, which insertOrThrow returns to InventoryDao.
     */
    private static final String SQL_CREATE_CARD_TABLE =
            "CREATE TABLE " + InventoryEntry.TABLE_NAME + " (" +
                    InventoryEntry._ID + INT_TYPE + "PRIMARY KEY" + COMMA_SEP +
                    InventoryEntry.COLUMN_NAME_CARD_ID + INT_TYPE + COMMA_SEP +
                    InventoryEntry.COLUMN_NAME_GUID + STRING_TYPE + COMMA_SEP +
                    InventoryEntry.COLUMN_NAME_FAVORITE + INT_TYPE + COMMA_SEP +
                    InventoryEntry.COLUMN_NAME_ON_SALE + INT_TYPE + COMMA_SEP +
                    InventoryEntry.COLUMN_CHANGED_POSITION + " TEXT NULL  )";

    private static final String SQL_CREATE_WC_CARD_TABLE =
            "CREATE TABLE " + WCInventoryEntry.TABLE_NAME + " (" +
                    WCInventoryEntry._ID + INT_TYPE + "PRIMARY KEY" + COMMA_SEP +
                    WCInventoryEntry.COLUMN_NAME_CARD_ID + INT_TYPE + COMMA_SEP +
                    WCInventoryEntry.COLUMN_NAME_GUID + STRING_TYPE + COMMA_SEP +
                    WCInventoryEntry.COLUMN_NAME_FAVORITE + INT_TYPE + COMMA_SEP +
                    WCInventoryEntry.COLUMN_NAME_ON_SALE + INT_TYPE + COMMA_SEP +
                    WCInventoryEntry.COLUMN_CHANGED_POSITION + " TEXT NULL  )";

    private static final String SQL_CREATE_INVENTORY_CLUB_TABLE =
            "CREATE TABLE " + InventoryItemEntry.TABLE_NAME + " (" +
                    InventoryItemEntry._ID + INT_TYPE + "PRIMARY KEY" + COMMA_SEP +
                    InventoryItemEntry.COLUMN_NAME_ITEM_ID + INT_TYPE + COMMA_SEP +
                    InventoryItemEntry.COLUMN_NAME_ON_SALE + INT_TYPE + COMMA_SEP +
                    InventoryItemEntry.COLUMN_NAME_TYPE_ID + INT_TYPE + " )";


    private static final String SQL_CREATE_PLAYERS_TRUE_NAMES_TABLE =
            "CREATE TABLE " + PlayerEntry.TABLE_NAME + " (" +
                    InventoryEntry._ID + INT_TYPE + "PRIMARY KEY" + COMMA_SEP +
                    PlayerEntry.COLUMN_NAME_PLAYER_ID + INT_TYPE + " )";

    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade with the stored version as oldVersion.
     */
    public static final int DATABASE_VERSION = 6;
    public static final String DATABASE_NAME = "Players.db";

    public InventoryDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SQL_CREATE_WC_CARD_TABLE);
        db.execSQL(SQL_CREATE_CARD_TABLE);
        db.execSQL(SQL_CREATE_PLAYERS_TRUE_NAMES_TABLE);
        db.execSQL(SQL_CREATE_INVENTORY_CLUB_TABLE);

    }

    /**
     * Deletes every row of entry, items and names; wc_entry is not touched, and the schema stays
     * as is.
     */
    public void resetTable(){
        SQLiteDatabase db = getWritableDatabase();
        db.delete(InventoryEntry.TABLE_NAME, null, null);
        db.delete(InventoryItemEntry.TABLE_NAME, null, null);
        db.delete(PlayerEntry.TABLE_NAME, null, null);
        db.close();
    }

    /**
     * Overrides SQLiteOpenHelper's default, which throws on downgrade, so opening the database
     * with a lower version leaves it unchanged.
     */
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion < 2) {
            // Columns added here are nullable with default 0, unlike the NOT NULL columns of a
            // fresh create, and existing rows take the default.
            String columnName = InventoryEntry.COLUMN_NAME_ON_SALE;
            String alter = "ALTER TABLE " + InventoryEntry.TABLE_NAME + " ADD " +
                    columnName + " INTEGER NULL DEFAULT(0) ";
            db.execSQL(alter);
        }
        if (oldVersion < 3) {
            db.execSQL(SQL_CREATE_INVENTORY_CLUB_TABLE);
        }
        if (oldVersion < 4) {
            // The default gives rows that existed before this step the text 0 rather than NULL, so
            // InventoryDao's null test does not skip them, and isInOneGroup decides whether the
            // value applies.
            String columnName = InventoryEntry.COLUMN_CHANGED_POSITION;
            String alter = "ALTER TABLE " + InventoryEntry.TABLE_NAME + " ADD " +
                    columnName + " TEXT NULL DEFAULT(0) ";
            db.execSQL(alter);
        }

        if (oldVersion < 5) {
            db.execSQL(SQL_CREATE_WC_CARD_TABLE);
        }

        // The oldVersion >= 3 guard skips databases that the version-3 step above just created;
        // that statement already includes on_sale, and adding the column again would fail.
        if (oldVersion >= 3 && oldVersion < 6) {
            String columnName = InventoryItemEntry.COLUMN_NAME_ON_SALE;
            String alter = "ALTER TABLE " + InventoryItemEntry.TABLE_NAME + " ADD " +
                    columnName + " INTEGER NULL DEFAULT(0) ";
            db.execSQL(alter);
        }
    }
}
