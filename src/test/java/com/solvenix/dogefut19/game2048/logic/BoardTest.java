/*
 * Unit tests of Board's swipe rules: each builds a Board from a 4×4 grid and a starting score,
 * swipes or asks canSwipe, then reads cells back through getValue and the score through getPoints.
 */
package com.solvenix.dogefut19.game2048.logic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class BoardTest {

    /**
     * Copies row r from left to right, so a whole row can be compared in one assertArrayEquals.
     */
    private static int[] row(Board board, int r) {
        int[] values = new int[Board.SIZE];
        for (int c = 0; c < Board.SIZE; c++) {
            values[c] = board.getValue(r, c);
        }
        return values;
    }

    @Test
    public void eachTileMergesOnceASwipeAndTheWallSideMergesFirst() {
        Board board = new Board(new int[][]{{1, 1, 1, 1}, {2, 1, 1, 0}, {1, 1, 1, 0}, {3, 0, 0, 3}}, 0);
        SwipeResult result = board.swipe(SwipeType.SWIPE_LEFT);

        assertArrayEquals(new int[]{2, 2, 0, 0}, row(board, 0));
        assertArrayEquals("a merged 4 does not merge again with the 4 beside it", new int[]{2, 2, 0, 0}, row(board, 1));
        // Of three equal tiles only the pair nearest the left wall merges, and the third slides in
        // beside the result.
        assertArrayEquals(new int[]{2, 1, 0, 0}, row(board, 2));
        assertArrayEquals(new int[]{4, 0, 0, 0}, row(board, 3));
        // One pop-up per merge: two in row 0 and one each in rows 1, 2 and 3 make 5.
        assertEquals(5, result.popUpList.size());
        // The face values of the merged tiles: 4 + 4, 4, 4 and 16.
        assertEquals(32, board.getPoints());

        // Swiping down, the wall is row 3: rows 1 and 2 merge into row 3, and row 0's tile slides
        // to row 2.
        Board column = new Board(new int[][]{{1, 0, 0, 0}, {1, 0, 0, 0}, {1, 0, 0, 0}, {0, 0, 0, 0}}, 0);
        column.swipe(SwipeType.SWIPE_DOWN);
        assertEquals(2, column.getValue(3, 0));
        assertEquals(1, column.getValue(2, 0));
        assertEquals(0, column.getValue(1, 0));
    }

    @Test
    public void aSwipeThatMovesNothingIsRefusedAndAFullBoardWithoutPairsCannotMove() {
        // The tiles already touch the left and top walls and have no equal neighbour, so left and
        // up move nothing; the second constructor argument is the score, which stays 8.
        Board board = new Board(new int[][]{{1, 2, 0, 0}, {3, 0, 0, 0}, {0, 0, 0, 0}, {0, 0, 0, 0}}, 8);
        assertFalse(board.canSwipe(SwipeType.SWIPE_LEFT));
        assertFalse(board.canSwipe(SwipeType.SWIPE_UP));
        assertTrue(board.canSwipe(SwipeType.SWIPE_RIGHT));
        assertTrue(board.swipe(SwipeType.SWIPE_LEFT).translationList.isEmpty());
        assertEquals(1, board.getValue(0, 0));
        assertEquals(8, board.getPoints());

        // A checkerboard of 1s and 2s has no empty cell and no equal neighbours, so no direction
        // is allowed.
        Board full = new Board(new int[][]{{1, 2, 1, 2}, {2, 1, 2, 1}, {1, 2, 1, 2}, {2, 1, 2, 1}}, 0);
        for (SwipeType type : SwipeType.values()) {
            assertFalse(type.name(), full.canSwipe(type));
        }
        // Setting the last cell to 2 gives it an equal neighbour to its left in row 3 and above it
        // in column 3, so right and down are allowed.
        Board pair = new Board(new int[][]{{1, 2, 1, 2}, {2, 1, 2, 1}, {1, 2, 1, 2}, {2, 1, 2, 2}}, 0);
        assertTrue(pair.canSwipe(SwipeType.SWIPE_RIGHT));
        assertTrue(pair.canSwipe(SwipeType.SWIPE_DOWN));
    }
}
