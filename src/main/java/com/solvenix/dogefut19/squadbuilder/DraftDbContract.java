/*
 * Holds the table and column names of the draft database, with no instances.
 */
package com.solvenix.dogefut19.squadbuilder;

import android.provider.BaseColumns;

public final class DraftDbContract {

    /**
     * _ID comes from BaseColumns, and COLUMN_NAME_CARD_ID is only a prefix that DraftDbHelper
     * suffixes with slot numbers 1 to 23 to get the real card columns.
     */
    public static abstract class InventoryEntry implements BaseColumns {
        public static final String TABLE_NAME = "entry";
        public static final String COLUMN_NAME_SCORE = "score";
        public static final String COLUMN_NAME_NAME = "name";
        public static final String COLUMN_NAME_CARD_ID = "card_id";
        public static final String COLUMN_NAME_FORMATION = "formation";
        public static final String COLUMN_NAME_MANAGER_ID = "manager_id";
    }
}
