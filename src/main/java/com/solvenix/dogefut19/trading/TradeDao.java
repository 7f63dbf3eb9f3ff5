/*
 * Stores a trade's local selection in two SQLite tables: inventory ids of cards the player chose
 * to give, and catalogue card ids the player wants. Each method opens a database from
 * TradeDbHelper, runs one statement or query and closes it, so no connection is held between
 * calls. Both id columns are UNIQUE, so inserting an id that is already stored fails.
 */
package com.solvenix.dogefut19.trading;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class TradeDao {

    private TradeDbHelper mDbHelper;

    public TradeDao(Context context) {
        this.mDbHelper = new TradeDbHelper(context);
    }

    /**
     * Empties both tables but keeps their schema.
     */
    public void resetTable(){
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        db.delete(TradeDbHelper.ChosenCardEntry.TABLE_NAME, null, null);
        db.delete(TradeDbHelper.WantedCardEntry.TABLE_NAME, null, null);
        db.close();
    }

    public int insertChosenCard(int inventoryId) {
        SQLiteDatabase db = mDbHelper.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(TradeDbHelper.ChosenCardEntry.COLUMN_INVENTORY_ID, inventoryId);
        // SQLiteDatabase.insert returns -1 on failure, such as a duplicate inventory id under the
        // UNIQUE constraint; the cast keeps that -1.
        long newRowId = db.insert(TradeDbHelper.ChosenCardEntry.TABLE_NAME, null, values);
        db.close();

        return (int) newRowId;
    }

    /**
     * Works like insertChosenCard but on the wanted table, keyed by catalogue card id.
     */
    public int insertWantedCard(int cardId) {
        SQLiteDatabase db = mDbHelper.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(TradeDbHelper.WantedCardEntry.COLUMN_CARD_ID, cardId);
        long newRowId = db.insert(TradeDbHelper.WantedCardEntry.TABLE_NAME, null, values);
        db.close();

        return (int) newRowId;
    }

    public List<Integer> getChosenCards(){
        SQLiteDatabase db = mDbHelper.getReadableDatabase();
        // No ordering is requested, so rows come back in whatever order SQLite returns.
        Cursor cursor = db.query(TradeDbHelper.ChosenCardEntry.TABLE_NAME,
                new String[] {TradeDbHelper.ChosenCardEntry.COLUMN_INVENTORY_ID},
                null, null, null, null, null);

        List<Integer> cards = new ArrayList<>();

        // An empty table skips the loop and yields an empty list.
        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast())
            {
                int id = cursor.getInt(cursor.getColumnIndex(TradeDbHelper.ChosenCardEntry.COLUMN_INVENTORY_ID));
                cards.add(id);
                cursor.moveToNext();
            }
        }

        cursor.close();
        db.close();

        return cards;
    }

    public List<Integer> getWantedCards(){
        SQLiteDatabase db = mDbHelper.getReadableDatabase();
        Cursor cursor = db.query(TradeDbHelper.WantedCardEntry.TABLE_NAME,
                new String[] {TradeDbHelper.WantedCardEntry.COLUMN_CARD_ID},
                null, null, null, null, null);

        List<Integer> cards = new ArrayList<>();

        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast())
            {
                int id = cursor.getInt(cursor.getColumnIndex(TradeDbHelper.WantedCardEntry.COLUMN_CARD_ID));
                cards.add(id);
                cursor.moveToNext();
            }
        }

        cursor.close();
        db.close();
        return cards;
    }

    public void deleteFromChosen(int inventoryId) {
        SQLiteDatabase db = mDbHelper.getReadableDatabase();

        String where = TradeDbHelper.ChosenCardEntry.COLUMN_INVENTORY_ID + " = ? ";

        // The id is passed as a bound argument; an id that is not stored deletes nothing.
        db.delete(TradeDbHelper.ChosenCardEntry.TABLE_NAME, where, new String[] { String.valueOf(inventoryId) });
        db.close();
    }
    public void deleteFromWanted(int cardId) {
        SQLiteDatabase db = mDbHelper.getReadableDatabase();

        String where = TradeDbHelper.WantedCardEntry.COLUMN_CARD_ID + " = ? ";

        // Same bound-argument delete as deleteFromChosen, on the wanted table by card id.
        db.delete(TradeDbHelper.WantedCardEntry.TABLE_NAME, where, new String[] { String.valueOf(cardId) });
        db.close();
    }
}
