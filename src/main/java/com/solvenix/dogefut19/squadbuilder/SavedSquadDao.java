package com.solvenix.dogefut19.squadbuilder;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.solvenix.dogefut19.app.MainActivity;
import com.solvenix.dogefut19.game.CardDao;

import java.util.ArrayList;
import java.util.List;

/**
 * Squads the player saved by name from the squad builder, in the "entry" table of Squad.db. The
 * cards are inventory ids, card_id1 .. card_id11 for the starting eleven. Each method opens and
 * closes its own connection. SavedDraftDao reads and writes Drafts.db, whose table has the same
 * columns plus manager_id, through the package-private core below.
 */
public class SavedSquadDao {

    private SQLiteOpenHelper mDbHelper;

    public SavedSquadDao(MainActivity mainActivity, CardDao cardDao) {
        this(new SquadDbHelper(mainActivity));
    }

    SavedSquadDao(SQLiteOpenHelper dbHelper) {
        mDbHelper = dbHelper;
    }

    public void saveSquad(String name, int score, List<Integer> cards, String formation) {
        insert(name, score, cards, formation, new ContentValues());
    }

    /**
     * Rows come in the order they were saved. A row's cards stop at its first empty card column.
     */
    public List<SavedSquad> getSavedSquads() {
        return read(new RowFactory<SavedSquad>() {
            @Override
            public SavedSquad create(Cursor cursor) {
                return new SavedSquad();
            }
        });
    }

    public void removeSavedSquad(int id) {
        remove(id);
    }

    /**
     * Inserts one row with the given columns added to extra.
     */
    void insert(String name, int score, List<Integer> cards, String formation, ContentValues extra) {
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        ContentValues values = new ContentValues(extra);

        values.put(DraftDbContract.InventoryEntry.COLUMN_NAME_NAME, name);
        values.put(DraftDbContract.InventoryEntry.COLUMN_NAME_SCORE, score);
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
     * Every row in the order it was saved. The factory makes each row's object and reads any
     * column beyond the shared ones; the id, name, score, formation and the cards up to the first
     * empty card column are filled in here.
     */
    <T extends SavedSquad> List<T> read(RowFactory<T> rowFactory) {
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

        List<T> results = new ArrayList<>();
        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                T row = rowFactory.create(cursor);
                row.id = cursor.getInt(cursor.getColumnIndex(DraftDbContract.InventoryEntry._ID));
                row.name = cursor.getString(cursor.getColumnIndex(DraftDbContract.InventoryEntry.COLUMN_NAME_NAME));
                row.score = cursor.getInt(cursor.getColumnIndex(DraftDbContract.InventoryEntry.COLUMN_NAME_SCORE));
                row.formation = cursor.getString(cursor.getColumnIndex(DraftDbContract.InventoryEntry.COLUMN_NAME_FORMATION));
                row.cards = new ArrayList<>();
                for (int i = 1; i <= 23; i++) {
                    int column = cursor.getColumnIndex(DraftDbContract.InventoryEntry.COLUMN_NAME_CARD_ID + i);
                    if (cursor.isNull(column)) {
                        break;
                    }
                    row.cards.add(cursor.getInt(column));
                }
                results.add(row);
                cursor.moveToNext();
            }
        }

        cursor.close();
        db.close();
        return results;
    }

    void remove(int id) {
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        db.delete(
                DraftDbContract.InventoryEntry.TABLE_NAME,
                DraftDbContract.InventoryEntry._ID + " = ? ",
                new String[] {String.valueOf(id)});
        db.close();
    }

    interface RowFactory<T extends SavedSquad> {
        T create(Cursor cursor);
    }

    public static class SavedSquad {
        public int id;
        public String name;
        public int score;
        public String formation;
        public List<Integer> cards;
    }
}
