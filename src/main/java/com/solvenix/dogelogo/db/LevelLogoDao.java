/*
 * Tracks progress per logo in the level_logo table, keyed by level and logo number. Both writers
 * first insert a bare key row if none exists, which takes fails 0 and finished 0 from the column
 * defaults, and then update that row. So a logo's first fail or finish needs no separate create
 * step. The readers return only finished logos, either as a set for one level or as a list for all
 * levels. Each public method opens and closes its own connection.
 */
package com.solvenix.dogelogo.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * One row per logo the player has tried, keyed by level and logo number: the count of wrong full
 * answers and whether the logo is finished.
 */
public class LevelLogoDao {

    private LogoDbHelper mDbHelper;

    public LevelLogoDao(Context context) {
        mDbHelper = new LogoDbHelper(context);
    }

    /**
     * The numbers of the finished logos of one level.
     */
    public Set<Integer> getLevelLogos(int level) {
        Set<Integer> logos = new HashSet<>();
        SQLiteDatabase db = mDbHelper.getReadableDatabase();
        // The level is bound as text, and the INTEGER column's affinity turns it back into a
        // number, so the comparison is numeric.
        Cursor cursor = db.query(LogoDbHelper.TABLE_LEVEL_LOGO, new String[]{LogoDbHelper.COLUMN_LOGO_NUM},
                LogoDbHelper.COLUMN_LEVEL + " = ? AND " + LogoDbHelper.COLUMN_FINISHED + " = 1",
                new String[]{String.valueOf(level)}, null, null, null);
        while (cursor.moveToNext()) {
            logos.add(cursor.getInt(0));
        }
        cursor.close();
        db.close();
        return logos;
    }

    public List<DbLevelLogo> getFinishedLogos() {
        List<DbLevelLogo> logos = new ArrayList<>();
        SQLiteDatabase db = mDbHelper.getReadableDatabase();
        // Ordered by level, then logo number, so rows come out as (0,2), (0,5), (1,0) and never
        // grouped by logo number.
        Cursor cursor = db.query(LogoDbHelper.TABLE_LEVEL_LOGO,
                new String[]{LogoDbHelper.COLUMN_LEVEL, LogoDbHelper.COLUMN_LOGO_NUM},
                LogoDbHelper.COLUMN_FINISHED + " = 1", null, null, null,
                LogoDbHelper.COLUMN_LEVEL + "," + LogoDbHelper.COLUMN_LOGO_NUM);
        while (cursor.moveToNext()) {
            DbLevelLogo logo = new DbLevelLogo();
            logo.level = cursor.getInt(0);
            logo.logoNum = cursor.getInt(1);
            logos.add(logo);
        }
        cursor.close();
        db.close();
        return logos;
    }

    /**
     * The arguments are logoNum first, but the bind array below follows the placeholders, with
     * level first.
     */
    public void increaseLogoFails(int logoNum, int level) {
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        insertRowIfMissing(db, logoNum, level);
        // The increment runs inside SQL, so no value is read back first; a row with fails 2
        // becomes 3.
        db.execSQL("UPDATE " + LogoDbHelper.TABLE_LEVEL_LOGO + " SET " + LogoDbHelper.COLUMN_FAILS + " = "
                        + LogoDbHelper.COLUMN_FAILS + " + 1 WHERE " + LogoDbHelper.COLUMN_LEVEL + " = ? AND "
                        + LogoDbHelper.COLUMN_LOGO_NUM + " = ?",
                new Object[]{level, logoNum});
        db.close();
    }

    /**
     * Only finished is set, and fails keeps its count. Calling this again on a finished logo
     * changes nothing.
     */
    public void insertLogoCompleted(int logoNum, int level) {
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        insertRowIfMissing(db, logoNum, level);
        ContentValues values = new ContentValues();
        values.put(LogoDbHelper.COLUMN_FINISHED, 1);
        db.update(LogoDbHelper.TABLE_LEVEL_LOGO, values,
                LogoDbHelper.COLUMN_LEVEL + " = ? AND " + LogoDbHelper.COLUMN_LOGO_NUM + " = ?",
                new String[]{String.valueOf(level), String.valueOf(logoNum)});
        db.close();
    }

    public void resetTable() {
        mDbHelper.resetTable(LogoDbHelper.TABLE_LEVEL_LOGO);
    }

    /**
     * The caller passes in its open connection and closes it afterwards. CONFLICT_IGNORE on the
     * composite key leaves an existing row's fails and finished untouched.
     */
    private void insertRowIfMissing(SQLiteDatabase db, int logoNum, int level) {
        ContentValues values = new ContentValues();
        values.put(LogoDbHelper.COLUMN_LEVEL, level);
        values.put(LogoDbHelper.COLUMN_LOGO_NUM, logoNum);
        db.insertWithOnConflict(LogoDbHelper.TABLE_LEVEL_LOGO, null, values, SQLiteDatabase.CONFLICT_IGNORE);
    }
}
