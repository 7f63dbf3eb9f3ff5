/*
 * Creates the quiz database's two tables the first time the file is opened and supplies the table
 * and column names the DAOs query by. The level table holds one row per level index. The
 * level_logo table is keyed by level and logo number together, and fails and finished default to
 * 0, which the DAOs rely on when they insert only the key. Each DAO builds its own helper on the
 * same database file.
 */
package com.solvenix.dogelogo.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The logo quiz's database: the levels the player has entered and, per logo, its fails and
 * whether it is finished.
 */
public class LogoDbHelper extends SQLiteOpenHelper {

    static final String TABLE_LEVEL = "level";
    static final String TABLE_LEVEL_LOGO = "level_logo";
    static final String COLUMN_LEVEL = "level";
    static final String COLUMN_LOGO_NUM = "logo_num";
    static final String COLUMN_FAILS = "fails";
    static final String COLUMN_FINISHED = "finished";

    /**
     * Making level the primary key makes a repeat insert conflict, and LevelDao ignores that
     * conflict.
     */
    private static final String SQL_CREATE_LEVEL_TABLE =
            "CREATE TABLE " + TABLE_LEVEL +
                    " (" + COLUMN_LEVEL + " INTEGER NOT NULL PRIMARY KEY)";

    /**
     * Finished is stored as the integer 0 or 1, and the readers select rows where it equals 1.
     */
    private static final String SQL_CREATE_LEVEL_LOGO_TABLE =
            "CREATE TABLE " + TABLE_LEVEL_LOGO +
                    " (" + COLUMN_LEVEL + " INTEGER NOT NULL," +
                    COLUMN_LOGO_NUM + " INTEGER NOT NULL," +
                    COLUMN_FAILS + " INTEGER NOT NULL DEFAULT 0," +
                    COLUMN_FINISHED + " INTEGER NOT NULL DEFAULT 0," +
                    " PRIMARY KEY (" + COLUMN_LEVEL + "," + COLUMN_LOGO_NUM + "))";

    public static final int DATABASE_VERSION = 1;
    public static final String DATABASE_NAME = "LogoQuiz.db";

    public LogoDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Deletes every row of the table but keeps it.
     */
    public void resetTable(String tableName) {
        SQLiteDatabase db = getWritableDatabase();
        db.delete(tableName, null, null);
        db.close();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLiteOpenHelper calls this only when the database file does not exist yet, so both
        // tables are created together once.
        db.execSQL(SQL_CREATE_LEVEL_TABLE);
        db.execSQL(SQL_CREATE_LEVEL_LOGO_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
