/*
 * Stores owned packs in a SQLite table, one row per pack, each tagged with a guid built from a
 * random UUID prefix plus a suffix derived from that prefix and the pack code. insertCase adds a
 * row and removeCase deletes one by row id. getMyCasesList reads every row newest first and skips
 * rows whose guid fails isGuidOK. It cancels rows that repeat a guid and skips codes the CaseDao
 * does not know. It then groups the remaining rows by case code with a count and sorts the groups
 * by case price. Each method opens and closes its own database handle from MyPacksDbHelper.
 */
package com.solvenix.dogefut19.mycases;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import com.solvenix.dogefut19.cards.PackReward;
import com.solvenix.dogefut19.cases.Case;
import com.solvenix.dogefut19.cases.CaseDao;
import com.solvenix.dogefut19.game.CardService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class MyPacksDao {

    private MyPacksDbHelper mDbHelper;
    private CaseDao caseDao;

    public MyPacksDao(Context context, CaseDao caseDao) {
        mDbHelper = new MyPacksDbHelper(context);
        this.caseDao = caseDao;
    }

    /**
     * Delegates with the reward's pack code, so both overloads write identical rows.
     */
    public int insertCase(PackReward packReward) {
        return insertCase(packReward.getPackCode());
    }

    /**
     * Returns the new row id cast to int; SQLiteDatabase.insert returns -1 when the insert fails,
     * so callers get -1 then.
     */
    public int insertCase(String packCode)
    {
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        // The guid is built here, not by callers, so every inserted row passes isGuidOK when it is
        // read back.
        String guid = generateGuid(packCode);
        ContentValues values = new ContentValues();
        values.put(InventoryEntry.COLUMN_NAME_GUID, guid);
        values.put(InventoryEntry.COLUMN_NAME_CASE_CODE, packCode);

        long id = db.insert(InventoryEntry.TABLE_NAME, null, values);
        db.close();
        return (int) id;
    }

    public List<MyPack> getMyCasesList(){
        List<MyPack> packsAll = new ArrayList<MyPack>();
        List<String> guidsAll = new ArrayList<String>();
        SQLiteDatabase db = mDbHelper.getReadableDatabase();

        // Ordering by _id DESC means newer rows are met first, which decides which row of a
        // repeated guid survives and which id each group starts with.
        Cursor cursor = db.query(
                InventoryEntry.TABLE_NAME,
                new String[]{InventoryEntry._ID, InventoryEntry.COLUMN_NAME_GUID, InventoryEntry.COLUMN_NAME_CASE_CODE},
                null,//where
                null,//where
                null,
                null,
                InventoryEntry._ID+" DESC"
        );

        // moveToFirst is false on an empty table, so the method then returns an empty list.
        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                int rowId = cursor.getInt(cursor.getColumnIndex(InventoryEntry._ID));
                String caseCode = cursor.getString(cursor.getColumnIndex(InventoryEntry.COLUMN_NAME_CASE_CODE));
                String guid = cursor.getString(cursor.getColumnIndex(InventoryEntry.COLUMN_NAME_GUID));
                if(isGuidOK(caseCode, guid)) {
                    // guidsAll and packsAll are parallel lists sharing indexes. A repeated guid
                    // removes the earlier entry and is not added itself, so duplicates cancel in
                    // pairs. For example, three rows with one guid leave only the third.
                    int existingPosition = guidsAll.indexOf(guid);
                    if(existingPosition != -1){
                        guidsAll.remove(existingPosition);
                        packsAll.remove(existingPosition);
                    } else {
                        // Codes the CaseDao cannot resolve are dropped here; the price comparator
                        // below dereferences findByKey's result for every kept code.
                        Case byKey = caseDao.findByKey(caseCode);
                        if(byKey != null) {
                            guidsAll.add(guid);
                            MyPack myPack = new MyPack();
                            myPack.id = rowId;
                            myPack.caseCode = caseCode;
                            myPack.count = 1;
                            packsAll.add(myPack);
                        }
                    }
                }
                cursor.moveToNext();
            }
        }
        cursor.close();
        db.close();

        // Groups by case code, counting rows and keeping the largest row id. For example, rows 7
        // gold, 5 silver and 3 gold give gold with count 2 and id 7, and silver with count 1 and
        // id 5.
        Map<String, MyPack> packsByCode = new HashMap<String, MyPack>();
        for(MyPack myPack : packsAll){
            MyPack existing = packsByCode.get(myPack.caseCode);
            if(existing != null){
                existing.count++;
                if(existing.id < myPack.id){
                    existing.id = myPack.id;
                }
            } else {
                packsByCode.put(myPack.caseCode, myPack);
            }
        }
        // HashMap order is unspecified, so the sort below fixes the order shown.
        ArrayList<MyPack> myPacks = new ArrayList<MyPack>(packsByCode.values());
        Collections.sort(myPacks, new Comparator<MyPack>() {
            @Override
            public int compare(MyPack o1, MyPack o2) {
                Case case1 = caseDao.findByKey(o1.caseCode);
                Case case2 = caseDao.findByKey(o2.caseCode);
                // Negating compareInts reverses its order on the two case prices.
                return -CardService.compareInts(case1.getPrice(), case2.getPrice());
            }
        });
        return myPacks;
    }

    /**
     * True only when exactly one row was deleted; an id with no row gives false.
     */
    public boolean removeCase(int id) {
        SQLiteDatabase db = mDbHelper.getReadableDatabase();
        int rows = db.delete(InventoryEntry.TABLE_NAME, InventoryEntry._ID + " = ? ",
                new String[] {String.valueOf(id)});
        db.close();

        return rows == 1;
    }


    private String generateGuid(String packCode) {
        UUID uuid = UUID.randomUUID();
        // Keeps the first 28 of the UUID's 36 characters, leaving room for the 8-character suffix
        // added by hashGuid.
        String guid = uuid.toString().substring(0, 28);
        return hashGuid(guid, packCode);
    }

    /**
     * Appends 8 characters taken from the hex form of String.hashCode of guid plus packCode, so
     * the result depends on both and is always 36 characters for a 28-character guid.
     */
    private String hashGuid(String guid, String packCode) {
        String hexString = Integer.toHexString((guid+packCode).hashCode());
        return guid+("000000000"+hexString).substring(hexString.length(),hexString.length()+8);
    }

    /**
     * Recomputes the suffix from the first 28 characters and the given code and compares the whole
     * string. A guid shorter than 28 characters makes substring throw.
     */
    public boolean isGuidOK(String packCode, String guid){
        return hashGuid(guid.substring(0,28), packCode).equals(guid);
    }


    /**
     * Table and column names shared with MyPacksDbHelper's CREATE statement; _ID comes from
     * BaseColumns.
     */
    public static abstract class InventoryEntry implements BaseColumns {
        public static final String TABLE_NAME = "mycases";
        public static final String COLUMN_NAME_GUID = "guid";
        public static final String COLUMN_NAME_CASE_CODE = "case_code";
    }
}
