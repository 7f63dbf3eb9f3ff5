/*
 * Central names for the seasons table and its columns, shared with SeasonsDbHelper when it builds
 * the schema.
 */
package com.solvenix.dogefut19.career;

import android.provider.BaseColumns;

public final class SeasonsDbContract {
    public SeasonsDbContract() {}

    /* Inner class that defines the table contents */
    public static abstract class SeasonMatchEntry implements BaseColumns {
        public static final String TABLE_NAME = "seasons";
        /**
         * Holds the row key that SQLite fills in itself when a match is inserted.
         */
        public static final String COLUMN_MATCH_NUM_NAME = "match_num";
        public static final String COLUMN_SEASON_NAME = "season";
        public static final String COLUMN_SCORED_NAME = "scored";
        public static final String COLUMN_LOST_NAME = "lost";
    }
}
