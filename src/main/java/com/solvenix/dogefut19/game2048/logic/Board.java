package com.solvenix.dogefut19.game2048.logic;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * The 4x4 board. Values are exponents: 0 is an empty cell, 1 the 2 tile, 2 the 4 tile and so on.
 * Row 0 is the top row and column 0 the left column.
 */
public class Board {

    public static final int SIZE = 4;

    private final int[][] values;
    private int points;
    private final Random random;

    public Board() {
        this(new int[SIZE][SIZE], 0, new Random());
    }

    /**
     * A board restored from saved values (rows of SIZE exponents) and points.
     */
    public Board(int[][] values, int points) {
        this(values, points, new Random());
    }

    private Board(int[][] values, int points, Random random) {
        this.values = values;
        this.points = points;
        this.random = random;
    }

    public int getValue(int row, int column) {
        return values[row][column];
    }

    /**
     * The sum of the face values of all tiles made by merges, e.g. two 8 tiles merging add 16.
     */
    public int getPoints() {
        return points;
    }

    /**
     * Puts a new tile on a random empty cell: the 4 tile (value 2) if isFour, else the 2 tile
     * (value 1).
     */
    public PopUpInfo drawTwoOrFour(boolean isFour) {
        List<PopUpInfo> emptyCells = new ArrayList<>();
        for (int i = 0; i < SIZE; i++) {
            for (int j = 0; j < SIZE; j++) {
                if (values[i][j] == 0) {
                    emptyCells.add(new PopUpInfo(i, j));
                }
            }
        }
        PopUpInfo cell = emptyCells.get(random.nextInt(emptyCells.size()));
        values[cell.row][cell.column] = isFour ? 2 : 1;
        return cell;
    }

    /**
     * True when the swipe would move at least one tile.
     */
    public boolean canSwipe(SwipeType type) {
        int[][] copy = copyValues();
        return !move(copy, type).translationList.isEmpty();
    }

    /**
     * Moves every tile as far as it goes in the swipe's direction. Two equal tiles that meet merge
     * into one of the next value; a tile made by a merge does not merge again in the same swipe.
     * The tiles nearest the wall merge first, so 2 2 2 swiped right gives _ 2 4. A swipe that
     * moves nothing changes nothing.
     */
    public SwipeResult swipe(SwipeType type) {
        SwipeResult result = move(values, type);
        for (PopUpInfo popUpInfo : result.popUpList) {
            points += 1 << values[popUpInfo.row][popUpInfo.column];
        }
        return result;
    }

    private SwipeResult move(int[][] cells, SwipeType type) {
        SwipeResult result = new SwipeResult();
        for (int line = 0; line < SIZE; line++) {
            // Tiles of this line, ordered from the wall they move towards; d is the distance from
            // that wall.
            List<int[]> tiles = new ArrayList<>();
            for (int d = 0; d < SIZE; d++) {
                int[] cell = cellAt(type, line, d);
                int value = cells[cell[0]][cell[1]];
                if (value != 0) {
                    tiles.add(new int[]{d, value});
                    cells[cell[0]][cell[1]] = 0;
                }
            }
            int target = 0;
            int t = 0;
            while (t < tiles.size()) {
                int[] newCell = cellAt(type, line, target);
                int value = tiles.get(t)[1];
                boolean merge = t + 1 < tiles.size() && tiles.get(t + 1)[1] == value;
                int count = merge ? 2 : 1;
                for (int k = t; k < t + count; k++) {
                    int from = tiles.get(k)[0];
                    if (from != target) {
                        int[] oldCell = cellAt(type, line, from);
                        result.translationList.add(new TranslationInfo(oldCell[0], oldCell[1], newCell[0], newCell[1], value));
                    }
                }
                if (merge) {
                    cells[newCell[0]][newCell[1]] = value + 1;
                    result.popUpList.add(new PopUpInfo(newCell[0], newCell[1]));
                } else {
                    cells[newCell[0]][newCell[1]] = value;
                }
                t += count;
                target++;
            }
        }
        return result;
    }

    /**
     * Row and column of the cell at distance d from the wall the swipe moves towards, in the given
     * row (left/right) or column (up/down).
     */
    private static int[] cellAt(SwipeType type, int line, int d) {
        switch (type) {
            case SWIPE_RIGHT:
                return new int[]{line, SIZE - 1 - d};
            case SWIPE_LEFT:
                return new int[]{line, d};
            case SWIPE_DOWN:
                return new int[]{SIZE - 1 - d, line};
            default:
                return new int[]{d, line};
        }
    }

    private int[][] copyValues() {
        int[][] copy = new int[SIZE][SIZE];
        for (int i = 0; i < SIZE; i++) {
            System.arraycopy(values[i], 0, copy[i], 0, SIZE);
        }
        return copy;
    }

    /**
     * A copy with its own cells, kept for one level of undo.
     */
    @Override
    public Board clone() {
        return new Board(copyValues(), points, random);
    }
}
