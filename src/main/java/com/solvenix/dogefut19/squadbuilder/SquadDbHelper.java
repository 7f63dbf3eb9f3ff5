/*
 * Creates and opens the local SQLite file that stores saved squads, in a single table named entry.
 * Each row holds a name, a score, a formation string and 23 card id columns. The first 11 card
 * columns are required and the other 12 may be null. The CREATE statement runs once, when the file
 * does not yet exist. The upgrade and downgrade hooks do nothing, so the table keeps the shape it
 * was first built with.
 */
package com.solvenix.dogefut19.squadbuilder;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SquadDbHelper extends SQLiteOpenHelper {

    private static final String COMMA_SEP = ",";
    private static final String STRING_TYPE = " TEXT NOT NULL ";
    private static final String INT_TYPE = " INTEGER NOT NULL ";
    private static final String INT_TYPE_NULL = " INTEGER NULL ";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on the next open; since that hook is
     * empty, the existing table and its rows stay as they are.
     */
    public static final int DATABASE_VERSION = 1;
    // Cards 1-11 are the starting line-up, cards 12-23 the optional bench and reserves
    private static final String SQL_CREATE_DRAFT_TABLE =
            "CREATE TABLE entry (_id INTEGER NOT NULL PRIMARY KEY,name TEXT NOT NULL ,score INTEGER NOT NULL ,formation TEXT NOT NULL ,card_id1 INTEGER NOT NULL ,card_id2 INTEGER NOT NULL ,card_id3 INTEGER NOT NULL ,card_id4 INTEGER NOT NULL ,card_id5 INTEGER NOT NULL ,card_id6 INTEGER NOT NULL ,card_id7 INTEGER NOT NULL ,card_id8 INTEGER NOT NULL ,card_id9 INTEGER NOT NULL ,card_id10 INTEGER NOT NULL ,card_id11 INTEGER NOT NULL ,card_id12 INTEGER NULL ,card_id13 INTEGER NULL ,card_id14 INTEGER NULL ,card_id15 INTEGER NULL ,card_id16 INTEGER NULL ,card_id17 INTEGER NULL ,card_id18 INTEGER NULL ,card_id19 INTEGER NULL ,card_id20 INTEGER NULL ,card_id21 INTEGER NULL ,card_id22 INTEGER NULL ,card_id23 INTEGER NULL  )";
    public static final String DATABASE_NAME = "Squad.db";


    public SquadDbHelper(Context context) {
        // A null cursor factory makes queries return the platform's default cursor.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file is first created; because _id is declared INTEGER
        // PRIMARY KEY it aliases the SQLite rowid, so an insert that leaves _id out gets a value
        // assigned.
        db.execSQL(SQL_CREATE_DRAFT_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * The SQLiteOpenHelper default for this hook throws when the stored version is newer than
     * DATABASE_VERSION; the empty override opens the file unchanged instead.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

}
