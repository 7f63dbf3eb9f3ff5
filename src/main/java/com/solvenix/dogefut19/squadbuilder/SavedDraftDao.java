package com.solvenix.dogefut19.squadbuilder;

import android.content.ContentValues;
import android.database.Cursor;

import com.solvenix.dogefut19.app.MainActivity;
import com.solvenix.dogefut19.game.CardDao;

import java.util.List;

/**
 * Finished drafts saved from the draft summary, in Drafts.db. The cards are the 23 card ids of the
 * draft squad, in slot order. Each method opens and closes its own connection. The rows are read
 * and written by a SavedSquadDao over Drafts.db,
 * which shares the saved squads' columns; this class adds manager_id.
 */
public class SavedDraftDao {

    private SavedSquadDao rows;

    public SavedDraftDao(MainActivity mainActivity, CardDao cardDao) {
        rows = new SavedSquadDao(new DraftDbHelper(mainActivity));
    }

    /**
     * Every card column is NOT NULL, so cards must hold all 23 ids.
     */
    public void saveDraft(String name, int score, List<Integer> cards, String formation, int managerId) {
        ContentValues managerValue = new ContentValues();
        managerValue.put(DraftDbContract.InventoryEntry.COLUMN_NAME_MANAGER_ID, managerId);
        rows.insert(name, score, cards, formation, managerValue);
    }

    /**
     * Rows come in the order they were saved, each with all 23 cards. A manager_id left NULL by
     * the version 2 upgrade reads as 0, no manager.
     */
    public List<SavedDraft> getSavedDrafts() {
        return rows.read(new SavedSquadDao.RowFactory<SavedDraft>() {
            @Override
            public SavedDraft create(Cursor cursor) {
                SavedDraft savedDraft = new SavedDraft();
                savedDraft.managerId = cursor.getInt(cursor.getColumnIndex(DraftDbContract.InventoryEntry.COLUMN_NAME_MANAGER_ID));
                return savedDraft;
            }
        });
    }

    public void removeSavedDraft(int id) {
        rows.remove(id);
    }

    /**
     * A saved squad with the draft's manager.
     */
    public static class SavedDraft extends SavedSquadDao.SavedSquad {
        public int managerId;
    }
}
