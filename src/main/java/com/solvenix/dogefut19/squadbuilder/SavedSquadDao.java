package com.solvenix.dogefut19.squadbuilder;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solvenix.dogefut19.app.MainActivity;
import com.solvenix.dogefut19.game.CardDao;

import java.util.ArrayList;
import java.util.List;

/**
 * Squads the player saved by name from the squad builder, in the "entry" table of Squad.db. The
 * cards are inventory ids, card_id1 .. card_id11 for the starting eleven. Each method opens and
 * closes its own connection.
 */
public class SavedSquadDao {

    private SquadDbHelper mDbHelper;

    public SavedSquadDao(MainActivity mainActivity, CardDao cardDao) {
        mDbHelper = new SquadDbHelper(mainActivity);
    }

    public void saveSquad(String name, int score, List<Integer> cards, String formation) {
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put("name", name);
        values.put("score", score);
        values.put("formation", formation);
        for (int i = 0; i < cards.size(); i++) {
            values.put("card_id" + (i + 1), cards.get(i));
        }
        db.insert(
                "entry",
                null,
                values);

        db.close();
    }

    /**
     * Rows come in the order they were saved. A row's cards stop at its first empty card column.
     */
    public List<SavedSquad> getSavedSquads() {
        SQLiteDatabase db = mDbHelper.getReadableDatabase();

        Cursor cursor = db.query(
                "entry",
                null,
                null,
                null,
                null,
                null,
                "_id ASC"
        );

        List<SavedSquad> results = new ArrayList<>();
        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                SavedSquad savedSquad = new SavedSquad();
                savedSquad.id = cursor.getInt(cursor.getColumnIndex("_id"));
                savedSquad.name = cursor.getString(cursor.getColumnIndex("name"));
                savedSquad.score = cursor.getInt(cursor.getColumnIndex("score"));
                savedSquad.formation = cursor.getString(cursor.getColumnIndex("formation"));
                savedSquad.cards = new ArrayList<>();
                for (int i = 1; i <= 23; i++) {
                    int column = cursor.getColumnIndex("card_id" + i);
                    if (cursor.isNull(column)) {
                        break;
                    }
                    savedSquad.cards.add(cursor.getInt(column));
                }
                results.add(savedSquad);
                cursor.moveToNext();
            }
        }

        cursor.close();
        db.close();
        return results;
    }

    public void removeSavedSquad(int id) {
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        db.delete(
                "entry",
                "_id = ? ",
                new String[] {String.valueOf(id)});
        db.close();
    }

    public static class SavedSquad {
        public int id;
        public String name;
        public int score;
        public String formation;
        public List<Integer> cards;
    }
}
