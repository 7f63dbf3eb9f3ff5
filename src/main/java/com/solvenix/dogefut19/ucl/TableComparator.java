package com.solvenix.dogefut19.ucl;

import java.util.Comparator;

/**
 * Orders a group table best first: points, then goal difference, then goals scored. Teams still
 * level keep their order in the group.
 */
public class TableComparator implements Comparator<TableTeam> {

    @Override
    public int compare(TableTeam o1, TableTeam o2) {
        int c = -compareInts(o1.points, o2.points);
        if (c == 0) {
            c = -compareInts(o1.goalsScored - o1.goalsLost, o2.goalsScored - o2.goalsLost);
        }
        if (c == 0) {
            c = -compareInts(o1.goalsScored, o2.goalsScored);
        }
        return c;
    }

    /**
     * Ascending: -1 when i1 is smaller, 0 when equal, 1 when larger. Negate it for descending order.
     */
    public static int compareInts(int i1, int i2) {
        return i1 < i2 ? -1 : (i1 == i2 ? 0 : 1);
    }
}
