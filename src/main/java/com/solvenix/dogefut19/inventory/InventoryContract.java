/*
 * Names the tables and columns of the inventory database, one nested class per table. Each class
 * gets _ID from BaseColumns, and InventoryDbHelper and InventoryDao build their SQL from these
 * constants.
 */
package com.solvenix.dogefut19.inventory;

import android.provider.BaseColumns;

public final class InventoryContract {

    /**
     * Has the same column set as InventoryEntry, under the wc_entry table name.
     */
    public static abstract class WCInventoryEntry implements BaseColumns {
        public static final String TABLE_NAME = "wc_entry";
        public static final String COLUMN_NAME_CARD_ID = "card_id";
        public static final String COLUMN_NAME_GUID = "guid";
        public static final String COLUMN_NAME_FAVORITE = "favorite";
        public static final String COLUMN_NAME_ON_SALE = "on_sale";
        public static final String COLUMN_CHANGED_POSITION = "changed_position";
    }

    public static abstract class InventoryEntry implements BaseColumns {
        public static final String TABLE_NAME = "entry";
        public static final String COLUMN_NAME_CARD_ID = "card_id";
        public static final String COLUMN_NAME_GUID = "guid";
        public static final String COLUMN_NAME_FAVORITE = "favorite";
        public static final String COLUMN_NAME_ON_SALE = "on_sale";
        public static final String COLUMN_CHANGED_POSITION = "changed_position";
    }

    /**
     * item_type selects how item_id is resolved: InventoryDao treats 0 as a club id and 1 as a
     * position-change card number.
     */
    public static abstract class InventoryItemEntry implements BaseColumns {
        public static final String TABLE_NAME = "items";
        public static final String COLUMN_NAME_ITEM_ID = "item_id";
        public static final String COLUMN_NAME_ON_SALE = "on_sale";
        public static final String COLUMN_NAME_TYPE_ID = "item_type";
    }

    /**
     * Holds a set of player ids, one id per row.
     */
    public static abstract class PlayerEntry implements BaseColumns {
        public static final String TABLE_NAME = "names";
        public static final String COLUMN_NAME_PLAYER_ID = "player_id";
    }


}
