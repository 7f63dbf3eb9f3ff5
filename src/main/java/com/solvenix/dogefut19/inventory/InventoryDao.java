/*
 * Reads and writes the inventory database opened by InventoryDbHelper: owned cards in the entry
 * table, owned clubs and position-change cards in the items table, and a set of player ids in the
 * names table. Card rows are turned back into objects through cardDao, clubs through clubDao, and
 * position-change cards through CardPosModifiersDao. Each card row carries a guid made of a random
 * UUID plus a checksum over the row and card ids. The guid is written at insert and rechecked when
 * cards are listed, so rows whose guid does not match are left out. Most methods open the database
 * per call and close it before returning.
 */
package com.solvenix.dogefut19.inventory;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.util.Pair;

import com.solvenix.dogefut19.cards.CardPosModifiersDao;
import com.solvenix.dogefut19.game.CardDao;
import com.solvenix.dogefut19.game.ClubDao;
import com.solvenix.dogefut19.game.InventoryCard;
import com.solvenix.dogefut19.game.InventoryItem;
import com.solvenix.dogefut19.game.InventoryItem.InventoryItemKind;
import com.solvenix.dogefut19.game.PositionChangeCard;
import com.solvenix.dogefut19.inventory.InventoryContract.InventoryEntry;
import com.solvenix.dogefut19.inventory.InventoryContract.InventoryItemEntry;
import com.solvenix.dogefut19.inventory.InventoryContract.PlayerEntry;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class InventoryDao {

    private InventoryDbHelper mDbHelper;
    private CardDao cardDao;
    private ClubDao clubDao;

    public InventoryDao(Context context, CardDao cardDao, ClubDao clubDao) {
        mDbHelper = new InventoryDbHelper(context);
        this.cardDao = cardDao;
        this.clubDao = clubDao;
    }


    /**
     * Inserts the card, stores the new row id and guid on inventoryCard, and returns the id. The
     * guid depends on the row id, which exists only after the insert, so the row is first written
     * with a fixed guid value and then updated in the same transaction. If insertOrThrow or the
     * update throws, setTransactionSuccessful is never reached, and endTransaction rolls both
     * back.
     */
    public int insertInventory(InventoryCard inventoryCard) {
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        try {
            db.beginTransaction();
            int card_id = inventoryCard.card.id;


            ContentValues values = new ContentValues();
            values.put(InventoryEntry.COLUMN_NAME_CARD_ID, card_id);
            values.put(InventoryEntry.COLUMN_NAME_GUID, "guidguidguid");
            values.put(InventoryEntry.COLUMN_NAME_FAVORITE, 0);
            values.put(InventoryEntry.COLUMN_NAME_ON_SALE, 0);
            // changed_position is written only when set; otherwise the column stays NULL.
            if (inventoryCard.changedPosition != null) {
                values.put(InventoryEntry.COLUMN_CHANGED_POSITION, inventoryCard.changedPosition);
            }
            long newRowId = db.insertOrThrow(
                    InventoryEntry.TABLE_NAME,
                    null,
                    values);
            // The new row id is narrowed to int to match the int ids used everywhere else in this
            // class.
            int id = (int) newRowId;
            String guid = generateGuid(id, card_id);

            ContentValues valuesUpdate = new ContentValues();
            valuesUpdate.put(InventoryEntry.COLUMN_NAME_GUID, guid);

            String whereClause = InventoryEntry._ID + " = ? ";
            db.update(InventoryEntry.TABLE_NAME, valuesUpdate, whereClause, new String[]{String.valueOf(newRowId)});
            inventoryCard.inventoryId = id;
            inventoryCard.guid = guid;
            db.setTransactionSuccessful();
            return id;
        } finally {
            db.endTransaction();
            db.close();
        }
    }

    public List<InventoryCard> getInventoryList() {
        return getInventoryList(null);
    }

    /**
     * Lists card rows, or only the row whose _ID equals id when id is non-null, and returns an
     * empty list when nothing matches or passes the filters. A row is kept only if its card_id
     * resolves through cardDao and its guid passes isGuidOK. If card_id no longer resolves, the
     * row is kept only when getRemapId maps it to an id that does; remapped rows are added without
     * the guid check.
     */
    public List<InventoryCard> getInventoryList(Integer id) {
        Log.i("smok", "getInventoryList: ");
        SQLiteDatabase db = mDbHelper.getReadableDatabase();

        String[] projection = {
                InventoryEntry._ID,
                InventoryEntry.COLUMN_NAME_CARD_ID,
                InventoryEntry.COLUMN_NAME_GUID,
                InventoryEntry.COLUMN_NAME_FAVORITE,
                InventoryEntry.COLUMN_NAME_ON_SALE,
                InventoryEntry.COLUMN_CHANGED_POSITION,

        };

        String selection = null;
        String[] selectionArgs = null;
        if (id != null) {
            selection = InventoryEntry._ID + " = ? ";
            selectionArgs = new String[]{String.valueOf(id)};
        }

        String sortOrder = null;

        Cursor cursor = db.query(
                InventoryEntry.TABLE_NAME,
                projection,
                selection,
                selectionArgs,
                null,
                null,
                sortOrder
        );

        List<InventoryCard> inventoryCards = new ArrayList<InventoryCard>();

        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                int inventoryId = cursor.getInt(cursor.getColumnIndex(InventoryEntry._ID));
                int cardId = cursor.getInt(cursor.getColumnIndex(InventoryEntry.COLUMN_NAME_CARD_ID));
                String guid = cursor.getString(cursor.getColumnIndex(InventoryEntry.COLUMN_NAME_GUID));
                // Flags are stored as 0/1 integers; any value other than 1 reads as false.
                boolean favorite = cursor.getInt(cursor.getColumnIndex(InventoryEntry.COLUMN_NAME_FAVORITE)) == 1;
                boolean onSale = cursor.getInt(cursor.getColumnIndex(InventoryEntry.COLUMN_NAME_ON_SALE)) == 1;
                String changedPosition = cursor.getString(cursor.getColumnIndex(InventoryEntry.COLUMN_CHANGED_POSITION));

                InventoryCard inventoryCard = new InventoryCard();
                inventoryCard.guid = guid;
                inventoryCard.favorite = favorite;
                inventoryCard.inventoryId = inventoryId;
                inventoryCard.card = cardDao.findById(cardId);
                inventoryCard.onSale = onSale;
                if (inventoryCard.card == null) {
                    Log.i("smok", "Remap!!: " + cardId);
                    int remapId = getRemapId(cardId);
                    if (remapId != -1) {
                        inventoryCard.card = cardDao.findById(remapId);
                        if (inventoryCard.card != null) {
                            // A stored changed position is applied only when
                            // CardPosModifiersDao.isInOneGroup accepts it for the card's own
                            // position; otherwise the card is listed with no changed position.
                            if (changedPosition != null && CardPosModifiersDao.isInOneGroup(inventoryCard.card.position, changedPosition)) {
                                inventoryCard.changedPosition = changedPosition;

                            }
                            inventoryCards.add(inventoryCard);
                        }
                    }
                } else if (inventoryCard.card != null && isGuidOK(inventoryCard.inventoryId, cardId, inventoryCard.guid)) {
                    if (changedPosition != null && CardPosModifiersDao.isInOneGroup(inventoryCard.card.position, changedPosition)) {
                        inventoryCard.changedPosition = changedPosition;
                        Log.i("smok", "Changed position: " + changedPosition);
                    }
                    inventoryCards.add(inventoryCard);

                }
                cursor.moveToNext();
            }
        }
        cursor.close();
        db.close();

        return inventoryCards;
    }

    /**
     * Adds one row per call with no uniqueness check, so the same id can be stored more than once;
     * getTrueNamesList folds duplicates into its set.
     */
    public void insertTrueNamePlayer(int playerId) {
        SQLiteDatabase db = mDbHelper.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(PlayerEntry.COLUMN_NAME_PLAYER_ID, playerId);
        db.insert(
                PlayerEntry.TABLE_NAME,
                null,
                values);

        db.close();
    }

    /**
     * Collects every player_id in the names table into a set; an empty table gives an empty set.
     */
    public Set<Integer> getTrueNamesList() {
        SQLiteDatabase db = mDbHelper.getReadableDatabase();

        String[] projection = {
                PlayerEntry.COLUMN_NAME_PLAYER_ID,
        };

        String selection = null;
        String[] selectionArgs = null;

        String sortOrder = null;

        Cursor cursor = db.query(
                PlayerEntry.TABLE_NAME,
                projection,
                selection,
                selectionArgs,
                null,
                null,
                sortOrder
        );

        Set<Integer> trueNames = new HashSet<Integer>();

        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                int playerId = cursor.getInt(cursor.getColumnIndex(PlayerEntry.COLUMN_NAME_PLAYER_ID));
                trueNames.add(playerId);
                cursor.moveToNext();
            }
        }
        cursor.close();
        db.close();

        return trueNames;
    }

    /**
     * Returns the column as an Integer, or null when the stored value is SQL NULL, so callers can
     * tell NULL apart from 0.
     */
    public Integer getNullColumValue(Cursor cursor, String colName) {
        if (!cursor.isNull(cursor.getColumnIndex(colName))) {

            return cursor.getInt(cursor.getColumnIndex(colName));
        }
        return null;
    }

    /**
     * Deletes the card row with this _ID and returns true only when exactly one row was removed;
     * an unknown id gives false.
     */
    public boolean removeItem(int id) {
        SQLiteDatabase db = mDbHelper.getReadableDatabase();
        String selection = InventoryEntry._ID + " = ? ";
        String[] selectionArgs = {String.valueOf(id)};

        int result = db.delete(InventoryEntry.TABLE_NAME, selection, selectionArgs);
        db.close();

        return result == 1;
    }

    private String generateGuid(int inventoryId, int cardId) {
        String uuid = UUID.randomUUID().toString();
        return hashGuid(uuid, inventoryId, cardId);
    }

    // Appends an 8-character hex checksum of the uuid and ids to the uuid
    private String hashGuid(String uuid, int inventoryId, int cardId) {
        // The checksum input repeats inventoryId on both sides of cardId, so for uuid U, row 5 and
        // card 100 it hashes the string U51005; isGuidOK must rebuild exactly this string.
        String hex = Integer.toHexString((uuid + inventoryId + cardId + inventoryId).hashCode());
        int len = hex.length();
        // Pads and cuts the hex to exactly 8 characters. For hex abc (len 3) the padded string is
        // 000000000abc, and characters 3 to 10 give 000000ab, so the suffix is leading zeros
        // followed by all but the last hex digit.
        hex = ("000000000" + hex).substring(len, len + 8);
        String guid = uuid + hex;
        return guid;
    }

    /**
     * Recomputes the checksum from the guid's UUID part and the given ids, then compares the whole
     * string, so a guid paired with another row id or card id fails. The guid must be non-null and
     * at least 8 characters long, or substring throws.
     */
    public boolean isGuidOK(int inventoryId, int cardId, String guid) {
        int ulen = guid.length() - 8;
        String uuid = guid.substring(0, ulen);
        String hguid = hashGuid(uuid, inventoryId, cardId);
        return hguid.equals(guid);
    }

    /**
     * Writes favorite as 1 or 0 on the card row with this _ID; an unknown id updates nothing.
     */
    public void updateFavorite(int id, boolean favorite) {
        SQLiteDatabase db = mDbHelper.getReadableDatabase();
        ContentValues values = new ContentValues();
        values.put(InventoryEntry.COLUMN_NAME_FAVORITE, favorite ? 1 : 0);

        String where = InventoryEntry._ID + " = ? ";
        db.update(
                InventoryEntry.TABLE_NAME,
                values,
                where,
                new String[]{String.valueOf(id)});
    }

    /**
     * Stores changedPosition as given, including null, which sets the column to NULL.
     */
    public void updateChangedPosition(int id, String changedPosition) {
        SQLiteDatabase db = mDbHelper.getReadableDatabase();
        ContentValues values = new ContentValues();
        values.put(InventoryEntry.COLUMN_CHANGED_POSITION, changedPosition);

        String where = InventoryEntry._ID + " = ? ";
        db.update(
                InventoryEntry.TABLE_NAME,
                values,
                where,
                new String[]{String.valueOf(id)});
    }

    /**
     * Follows the same pattern as updateFavorite, for the on_sale column.
     */
    public void updateOnSale(int id, boolean onSale) {
        SQLiteDatabase db = mDbHelper.getReadableDatabase();
        ContentValues values = new ContentValues();
        values.put(InventoryEntry.COLUMN_NAME_ON_SALE, onSale ? 1 : 0);

        String where = InventoryEntry._ID + " = ? ";
        db.update(
                InventoryEntry.TABLE_NAME,
                values,
                where,
                new String[]{String.valueOf(id)});
    }

    /**
     * Inserts one items row with on_sale 0, writes the new row id into
     * inventoryItem.inventoryItemId, and returns it. insertOrThrow raises SQLException on failure,
     * and the finally block still closes the database.
     */
    public int insertItemToInventory(InventoryItem inventoryItem) {
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        try {
            int itemId = inventoryItem.getItemId();
            int itemTypeId = inventoryItem.getTypeId();

            ContentValues values = new ContentValues();
            values.put(InventoryItemEntry.COLUMN_NAME_ITEM_ID, itemId);
            values.put(InventoryItemEntry.COLUMN_NAME_TYPE_ID, itemTypeId);
            values.put(InventoryItemEntry.COLUMN_NAME_ON_SALE, 0);

            long newRowId = db.insertOrThrow(
                    InventoryItemEntry.TABLE_NAME,
                    null,
                    values);

            int id = (int) newRowId;

            inventoryItem.inventoryItemId = id;
            return id;
        } finally {
            db.close();
        }

    }

    /**
     * Lists items rows: by _ID when id is non-null (the kind is then ignored), otherwise by the
     * kind's item_type when kind is non-null, otherwise all rows. Type 0 rows become clubs via
     * clubDao, and type 1 rows become position-change cards via CardPosModifiersDao. Rows of any
     * other type, and rows whose club or card number no longer resolves, are left out of the
     * result.
     */
    public List<InventoryItem> getInventoryItemList(Integer id, InventoryItemKind inventoryItemKind) {
        SQLiteDatabase db = mDbHelper.getReadableDatabase();

        String[] projection = {
                InventoryItemEntry._ID,
                InventoryItemEntry.COLUMN_NAME_ITEM_ID,
                InventoryItemEntry.COLUMN_NAME_TYPE_ID,
                InventoryItemEntry.COLUMN_NAME_ON_SALE,
        };

        String selection = null;
        String[] selectionArgs = null;
        if (id != null) {
            selection = InventoryItemEntry._ID + " = ? ";
            selectionArgs = new String[]{String.valueOf(id)};
        } else if (inventoryItemKind != null) {
            selection = InventoryItemEntry.COLUMN_NAME_TYPE_ID + " = ? ";
            int typeId = inventoryItemKind.itemKindToTypeId();
            selectionArgs = new String[]{String.valueOf(typeId)};
        }

        String sortOrder = null;

        Cursor cursor = db.query(
                InventoryItemEntry.TABLE_NAME,
                projection,
                selection,
                selectionArgs,
                null,
                null,
                sortOrder
        );

        List<InventoryItem> inventoryItems = new ArrayList<InventoryItem>();

        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                int inventoryId = cursor.getInt(cursor.getColumnIndex(InventoryItemEntry._ID));
                int itemId = cursor.getInt(cursor.getColumnIndex(InventoryItemEntry.COLUMN_NAME_ITEM_ID));
                int typeId = cursor.getInt(cursor.getColumnIndex(InventoryItemEntry.COLUMN_NAME_TYPE_ID));
                boolean onSale = cursor.getInt(cursor.getColumnIndex(InventoryItemEntry.COLUMN_NAME_ON_SALE)) == 1;

                InventoryItem inventoryItem = new InventoryItem();
                inventoryItem.inventoryItemId = inventoryId;
                inventoryItem.onSale = onSale;

                // type 0: club, type 1: position change card
                if (typeId == 0) {
                    inventoryItem.club = clubDao.findById(itemId);
                    if (inventoryItem.club != null) {
                        inventoryItems.add(inventoryItem);
                    }
                } else if (typeId == 1) {
                    // The pair's first and second values become the card's from and to positions.
                    Pair<String, String> cardByNum = CardPosModifiersDao.getCardByNum(itemId);
                    if (cardByNum != null) {
                        PositionChangeCard changeCard = new PositionChangeCard();
                        changeCard.id = itemId;
                        changeCard.positionFrom = cardByNum.first;
                        changeCard.positionTo = cardByNum.second;

                        inventoryItem.positionChangeCard = changeCard;
                        inventoryItems.add(inventoryItem);
                    }
                }

                cursor.moveToNext();
            }
        }
        cursor.close();
        db.close();

        return inventoryItems;
    }

    /**
     * Deletes the items row with this _ID and returns true only when exactly one row was removed.
     */
    public boolean removeInventoryItem(int id) {
        SQLiteDatabase db = mDbHelper.getReadableDatabase();
        String selection = InventoryItemEntry._ID + " = ? ";
        String[] selectionArgs = {String.valueOf(id)};

        int result = db.delete(InventoryItemEntry.TABLE_NAME, selection, selectionArgs);
        db.close();

        return result == 1;
    }

    /**
     * Finds the _ID of one owned position-change card for the from/to pair by turning the pair
     * into its card number and matching it with the CHANGE_POS type id. Returns null when no row
     * matches; when several copies are owned, it returns whichever row the query yields first.
     */
    public Integer getIdForChangePosItem(String positionFrom, String positionTo) {
        SQLiteDatabase db = mDbHelper.getReadableDatabase();

        String[] projection = {
                InventoryItemEntry._ID,
                InventoryItemEntry.COLUMN_NAME_ITEM_ID,
                InventoryItemEntry.COLUMN_NAME_TYPE_ID,
        };

        String selection = InventoryItemEntry.COLUMN_NAME_TYPE_ID + " = ? AND " +
                InventoryItemEntry.COLUMN_NAME_ITEM_ID + " = ? ";
        int typeId = InventoryItemKind.CHANGE_POS.itemKindToTypeId();
        int posId = CardPosModifiersDao.getCardNumber(positionFrom, positionTo);

        String[] selectionArgs = new String[]{String.valueOf(typeId),
                String.valueOf(posId)};

        String sortOrder = null;

        Cursor cursor = db.query(
                InventoryItemEntry.TABLE_NAME,
                projection,
                selection,
                selectionArgs,
                null,
                null,
                sortOrder
        );

        Integer inventoryId = null;

        // On an empty result, moveToFirst fails and isAfterLast is true, so the loop body is
        // skipped and null is returned; the break limits the loop to the first row.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            inventoryId = cursor.getInt(cursor.getColumnIndex(InventoryItemEntry._ID));
            break;
        }
        cursor.close();
        db.close();

        return inventoryId;
    }

    /**
     * Sets on_sale to 1 or 0 on the items row with this _ID.
     */
    public void updateItemOnSale(int id, boolean onSale) {
        SQLiteDatabase db = mDbHelper.getReadableDatabase();
        ContentValues values = new ContentValues();
        values.put(InventoryItemEntry.COLUMN_NAME_ON_SALE, onSale ? 1 : 0);

        String where = InventoryItemEntry._ID + " = ? ";
        db.update(
                InventoryItemEntry.TABLE_NAME,
                values,
                where,
                new String[]{String.valueOf(id)});
    }

    /**
     * Maps five fixed card ids to replacement ids for getInventoryList, returning -1 for any other
     * id to signal that no replacement exists.
     */
    public static int getRemapId(int id) {
        if (id == 319605) {
            return 318636;
        } else if (id == 329706) {
            return 319603;
        } else if (id == 195833) {
            return 205920;
        } else if (id == 435647) {
            return 425647;
        } else if (id == 436457) {
            return 394810;
        }
        return -1;
    }


}
