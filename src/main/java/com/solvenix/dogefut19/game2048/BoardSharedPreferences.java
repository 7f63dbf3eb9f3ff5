/*
 * Saves and restores an unfinished 2048 Board in private SharedPreferences, with cells and points
 * stored under separate keys. serializeBoard writes the cell values row by row, deserializeBoard
 * parses them back into a SIZE by SIZE array, and clearBoard removes both keys.
 */
package com.solvenix.dogefut19.game2048;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.Nullable;

import com.solvenix.dogefut19.game2048.logic.Board;

/**
 * Keeps the unfinished 2048 board between visits: the cell values row by row, comma-separated,
 * under "cells", and the points under "points".
 */
public class BoardSharedPreferences {
    private static final String PREF_NAME = "board_2048_file";
    private static final String PREF_CELLS = "cells";
    private static final String PREF_POINTS = "points";
    private Context context;

    public BoardSharedPreferences(Context context) {
        this.context = context;
    }

    /**
     * Null when no board is saved.
     */
    @Nullable
    public Board deserializeBoard() {
        SharedPreferences sharedPreferences = getSharedPreferences();
        // A missing key, not an empty string, is what marks "no saved board".
        String cells = sharedPreferences.getString(PREF_CELLS, null);
        if (cells == null) {
            return null;
        }
        String[] parts = cells.split(",");
        int[][] values = new int[Board.SIZE][Board.SIZE];
        for (int i = 0; i < Board.SIZE; i++) {
            for (int j = 0; j < Board.SIZE; j++) {
                // Part i * SIZE + j is read because cells were written row by row; with SIZE 4,
                // row 1 column 2 is part 6.
                values[i][j] = Integer.parseInt(parts[i * Board.SIZE + j]);
            }
        }
        return new Board(values, sharedPreferences.getInt(PREF_POINTS, 0));
    }

    public void serializeBoard(Board board) {
        StringBuilder cells = new StringBuilder();
        for (int i = 0; i < Board.SIZE; i++) {
            for (int j = 0; j < Board.SIZE; j++) {
                // The comma goes before every value but the first, so 16 values give 15 commas.
                if (cells.length() > 0) {
                    cells.append(',');
                }
                cells.append(board.getValue(i, j));
            }
        }
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putString(PREF_CELLS, cells.toString());
        editor.putInt(PREF_POINTS, board.getPoints());
        // commit writes synchronously and blocks until the data is stored.
        editor.commit();
    }

    public void clearBoard() {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.remove(PREF_CELLS);
        editor.remove(PREF_POINTS);
        editor.commit();
    }

    private SharedPreferences getSharedPreferences() {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }
}
