/*
 * Opens MyCases.db and creates its mycases table, where each row holds a row id, a case code and a
 * guid; MyPacksDao does all reads and writes through it.
 */
package com.solvenix.dogefut19.mycases;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MyPacksDbHelper extends SQLiteOpenHelper {
    private static final String COMMA_SEP = ",";
    private static final String STRING_TYPE = " TEXT NOT NULL ";
    private static final String INT_TYPE = " INTEGER NOT NULL ";
    /**
     * The table name is written literally and must match MyPacksDao.InventoryEntry.TABLE_NAME.
     * Both text columns are NOT NULL, so an insert lacking either fails.
     */
    private static final String SQL_CREATE_PACK_TABLE =
            "CREATE TABLE mycases" +
                    " (_id INTEGER NOT NULL PRIMARY KEY," +
                    MyPacksDao.InventoryEntry.COLUMN_NAME_CASE_CODE + STRING_TYPE + COMMA_SEP +
                    MyPacksDao.InventoryEntry.COLUMN_NAME_GUID + STRING_TYPE+
                    " )";

    public static final int DATABASE_VERSION = 1;
    public static final String DATABASE_NAME = "MyCases.db";

    public MyPacksDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Deletes all rows but keeps the table and its schema.
     */
    public void resetTable() {
        SQLiteDatabase db = getWritableDatabase();
        db.delete(MyPacksDao.InventoryEntry.TABLE_NAME, null, null);
        db.close();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SQL_CREATE_PACK_TABLE);
    }

    /**
     * Empty, so a change of DATABASE_VERSION leaves the existing schema and data untouched.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Overriding with an empty body stops SQLiteOpenHelper's default downgrade behaviour, which
     * throws.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }


}
