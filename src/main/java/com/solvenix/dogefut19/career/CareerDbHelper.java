/*
 * Defines the SQLite schema for per-player career stats, with one row per player card and
 * division, and can empty that table. SQLiteOpenHelper calls onCreate the first time career.db is
 * opened at version 1, and the CREATE statement is built from the InventoryEntry name constants so
 * other code can query with the same names. resetTable opens the writable database, deletes every
 * row while keeping the table, and then closes it.
 */
package com.solvenix.dogefut19.career;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

public class CareerDbHelper extends SQLiteOpenHelper {
    private static final String COMMA_SEP = ",";

    public static final int DATABASE_VERSION = 1;
    public static final String DATABASE_NAME = "career.db";

    /**
     * Every stat column is NOT NULL, so an insert has to supply all nine values or SQLite rejects
     * the row.
     */
    private static final String INT_TYPE = " INTEGER NOT NULL ";
    private static final String STRING_TYPE = " TEXT NOT NULL ";

    /**
     * Holds the table and column names. Implementing BaseColumns adds the _ID and _COUNT name
     * constants, but the CREATE statement below declares no _id column.
     */
    public static abstract class InventoryEntry implements BaseColumns
    {
        public static final String TABLE_NAME = "entry";

        public static final String COLUMN_INVENTORY_ID = "inventory_id";
        public static final String COLUMN_DIVISION = "division";
        public static final String COLUMN_YELLOWS = "yellows";
        public static final String COLUMN_RED = "red";
        public static final String COLUMN_INJURY = "injury";
        public static final String COLUMN_FATIGUE = "fatigue";
        public static final String COLUMN_MORALE = "morale";
        public static final String COLUMN_GOALS = "goals";
        public static final String COLUMN_ASSISTS = "assists";
    }



    /**
     * The composite key (division, inventory_id) lets one card have a separate row in each
     * division, for example card 42 in division 0 and in division 3. A second row for the same
     * pair violates the key constraint. The comma after assists separates the last column from the
     * PRIMARY KEY clause.
     */
    private static final String SQL_CREATE_CARD_TABLE =
            "CREATE TABLE " + InventoryEntry.TABLE_NAME + " (" +
                    InventoryEntry.COLUMN_INVENTORY_ID + INT_TYPE + COMMA_SEP +

                    InventoryEntry.COLUMN_DIVISION + INT_TYPE + COMMA_SEP +

                    InventoryEntry.COLUMN_YELLOWS + INT_TYPE + COMMA_SEP +

                    InventoryEntry.COLUMN_RED + INT_TYPE + COMMA_SEP +

                    InventoryEntry.COLUMN_INJURY + INT_TYPE + COMMA_SEP +

                    InventoryEntry.COLUMN_FATIGUE + INT_TYPE + COMMA_SEP +

                    InventoryEntry.COLUMN_MORALE + INT_TYPE + COMMA_SEP +

                    InventoryEntry.COLUMN_GOALS + INT_TYPE + COMMA_SEP +

                    InventoryEntry.COLUMN_ASSISTS + INT_TYPE + COMMA_SEP +

                    " PRIMARY KEY (" + InventoryEntry.COLUMN_DIVISION + ", " + InventoryEntry.COLUMN_INVENTORY_ID + ")" +
                    ")";

    public CareerDbHelper(Context context) {
        // The null factory means the default cursors are used. DATABASE_VERSION is the number the
        // helper compares with the stored version.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SQL_CREATE_CARD_TABLE);
    }

    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void resetTable() {
        SQLiteDatabase db = getWritableDatabase();
        // A null where clause deletes all rows in all divisions.
        db.delete(InventoryEntry.TABLE_NAME, null, null);

        db.close();
    }
}
