/*
 * Records which level indexes the player has entered, in the single-column level table, and reads
 * them back as a set. Each method opens its own connection through the helper and closes it before
 * it returns, so the calls need no set order.
 */
package com.solvenix.dogelogo.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashSet;
import java.util.Set;

/**
 * The levels (0-based indexes) the player has entered at least once.
 */
public class LevelDao {

    private LogoDbHelper mDbHelper;

    public LevelDao(Context context) {
        mDbHelper = new LogoDbHelper(context);
    }

    public Set<Integer> getLevels() {
        Set<Integer> levels = new HashSet<>();
        SQLiteDatabase db = mDbHelper.getReadableDatabase();
        // With no selection, every stored level is returned, and an empty table gives an empty
        // set.
        Cursor cursor = db.query(LogoDbHelper.TABLE_LEVEL, new String[]{LogoDbHelper.COLUMN_LEVEL},
                null, null, null, null, null);
        while (cursor.moveToNext()) {
            levels.add(cursor.getInt(0));
        }
        cursor.close();
        db.close();
        return levels;
    }

    public void insertLevel(int level) {
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(LogoDbHelper.COLUMN_LEVEL, level);
        // Level is the table's primary key, so CONFLICT_IGNORE makes entering the same level again
        // a no-op rather than an error.
        db.insertWithOnConflict(LogoDbHelper.TABLE_LEVEL, null, values, SQLiteDatabase.CONFLICT_IGNORE);
        db.close();
    }

    /**
     * Deletes all rows but keeps the table, so later inserts work without recreating it.
     */
    public void resetTable() {
        mDbHelper.resetTable(LogoDbHelper.TABLE_LEVEL);
    }
}
