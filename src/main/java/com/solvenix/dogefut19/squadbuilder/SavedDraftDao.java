package com.solvenix.dogefut19.squadbuilder;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solvenix.dogefut19.app.MainActivity;
import com.solvenix.dogefut19.game.CardDao;

import java.util.ArrayList;
import java.util.List;

/**
 * Finished drafts saved from the draft summary, in Drafts.db. The cards are the 23 card ids of the
 * draft squad, in slot order. Each method opens and closes its own connection.
 */
public class SavedDraftDao {

    private DraftDbHelper mDbHelper;

    public SavedDraftDao(MainActivity mainActivity, CardDao cardDao) {
        mDbHelper = new DraftDbHelper(mainActivity);
    }

    /**
     * Every card column is NOT NULL, so cards must hold all 23 ids.
     */
    public void saveDraft(String name, int score, List<Integer> cards, String formation, int managerId) {
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put(DraftDbContract.InventoryEntry.COLUMN_NAME_NAME, name);
        values.put(DraftDbContract.InventoryEntry.COLUMN_NAME_SCORE, score);
        values.put(DraftDbContract.InventoryEntry.COLUMN_NAME_MANAGER_ID, managerId);
        values.put(DraftDbContract.InventoryEntry.COLUMN_NAME_FORMATION, formation);
        for (int i = 0; i < cards.size(); i++) {
            values.put(DraftDbContract.InventoryEntry.COLUMN_NAME_CARD_ID + (i + 1), cards.get(i));
        }
        db.insert(
                DraftDbContract.InventoryEntry.TABLE_NAME,
                null,
                values);

        db.close();
    }

    /**
     * Rows come in the order they were saved. A manager_id left NULL by the version 2 upgrade
     * reads as 0, no manager.
     */
    public List<SavedDraft> getSavedDrafts() {
        SQLiteDatabase db = mDbHelper.getReadableDatabase();

        Cursor cursor = db.query(
                DraftDbContract.InventoryEntry.TABLE_NAME,
                null,
                null,
                null,
                null,
                null,
                DraftDbContract.InventoryEntry._ID + " ASC"
        );

        List<SavedDraft> results = new ArrayList<>();
        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                SavedDraft savedDraft = new SavedDraft();
                savedDraft.id = cursor.getInt(cursor.getColumnIndex(DraftDbContract.InventoryEntry._ID));
                savedDraft.name = cursor.getString(cursor.getColumnIndex(DraftDbContract.InventoryEntry.COLUMN_NAME_NAME));
                savedDraft.score = cursor.getInt(cursor.getColumnIndex(DraftDbContract.InventoryEntry.COLUMN_NAME_SCORE));
                savedDraft.managerId = cursor.getInt(cursor.getColumnIndex(DraftDbContract.InventoryEntry.COLUMN_NAME_MANAGER_ID));
                savedDraft.formation = cursor.getString(cursor.getColumnIndex(DraftDbContract.InventoryEntry.COLUMN_NAME_FORMATION));
                savedDraft.cards = new ArrayList<>();
                for (int i = 1; i <= 23; i++) {
                    savedDraft.cards.add(cursor.getInt(cursor.getColumnIndex(DraftDbContract.InventoryEntry.COLUMN_NAME_CARD_ID + i)));
                }
                results.add(savedDraft);
                cursor.moveToNext();
            }
        }

        cursor.close();
        db.close();
        return results;
    }

    public void removeSavedDraft(int id) {
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        db.delete(
                DraftDbContract.InventoryEntry.TABLE_NAME,
                DraftDbContract.InventoryEntry._ID + " = ? ",
                new String[] {String.valueOf(id)});
        db.close();
    }

    /**
     * A saved squad with the draft's manager.
     */
    public static class SavedDraft extends SavedSquadDao.SavedSquad {
        public int managerId;
    }
}
