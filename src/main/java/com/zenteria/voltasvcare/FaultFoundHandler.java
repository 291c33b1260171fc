/*
 * Keeps a local SQLite table of fault-resolution rows and answers lookups over it. Each row ties a
 * product category and group to a symptom code, fault found, action taken and several flag
 * columns. Callers pass an open SQLiteDatabase to every query, and each query closes its own
 * Cursor before returning. The lookups narrow step by step: symptom codes for a category and
 * group, then faults for a symptom, then actions and closure flags for a fault, and finally the
 * action group and flag fields for one full combination.
 */
package com.zenteria.voltasvcare;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class FaultFoundHandler extends SQLiteOpenHelper {

    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on existing installs, which drops
     * and recreates the table, so every stored row is lost and must be loaded again.
     */
    private static final int DATABASE_VERSION = 17;

    public static final String DATABASE_NAME = "faultFoundDB1.db";

    public static final String COLUMN_ROW_ID = "rowId";
    public static final String COLUMN_ACTION_TAKEN = "actionTaken";
    public static final String COLUMN_FAULT_FOUND = "faultFound";
    public static final String COLUMN_PRODUCT_CATEGORY = "productCategory";
    public static final String COLUMN_F_NF = "fNf";
    public static final String COLUMN_SYMPTOM_CODE = "symptomCode";
    public static final String COLUMN_CLOSURE_FLAG = "closureFlag";
    public static final String COLUMN_P_GP_NP = "pGpNp";
    public static final String COLUMN_PRODUCT_GROUP = "productGroup";
    public static final String COLUMN_M_M = "mm";
    public static final String COLUMN_ACTION_GROUP = "actionGroup";

    public static final String COLUMN_ERROR_CODE = "errorCode";

    public static final String COLUMN_FLSFLG = "flsflg";

    public static final String TABLE_FAULT_NAME = "faultFound";



    public FaultFoundHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // IF NOT EXISTS lets this run again after the drop in onUpgrade without error. rowId is
        // the primary key, so a second row with the same id is rejected under default conflict
        // handling. SQLite does not enforce the VARCHAR(8) length, so longer ids are still stored.
        String CREATE_FAULT_TABLE = "create table IF NOT EXISTS " + TABLE_FAULT_NAME + " ( " + COLUMN_ROW_ID +
                " VARCHAR(8) PRIMARY KEY" + "," + COLUMN_ACTION_TAKEN + " TEXT" + "," + COLUMN_FAULT_FOUND +
                " TEXT" + "," + COLUMN_PRODUCT_CATEGORY + " TEXT" + "," + COLUMN_F_NF + " TEXT" + "," +
                COLUMN_SYMPTOM_CODE + " TEXT" + "," + COLUMN_CLOSURE_FLAG + " TEXT" + "," + COLUMN_P_GP_NP + " TEXT" +
                "," + COLUMN_PRODUCT_GROUP + " TEXT" + "," + COLUMN_M_M + " TEXT" + "," + COLUMN_ACTION_GROUP+" TEXT"+","
                +COLUMN_ERROR_CODE+" TEXT"+","+COLUMN_FLSFLG + " TEXT" + ");";
        db.execSQL(CREATE_FAULT_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_FAULT_NAME);
        onCreate(db);
    }

    public void deleteTable(SQLiteDatabase sqLiteDatabase) {
        // A null where clause deletes every row but keeps the table and its schema, unlike the
        // drop in onUpgrade.
        sqLiteDatabase.delete(TABLE_FAULT_NAME, null, null);
    }

    /**
     * @param db
     * @param pc product category
     * @param pg product group
     * @param s  "FLS" selects rows with flsflg 'Y', anything else rows with flsflg 'N'
     * @return distinct symptom codes
     */
    public ArrayList<String> getFaultGroup(SQLiteDatabase db, String pc, String pg, String s) {
        ArrayList<String> a = new ArrayList<>();
        String query;
        // The comparison is case-sensitive and is called on s itself, so a null s throws
        // NullPointerException before any query runs, and lower-case fls takes the N branch.
        if(s.equals("FLS")) {
            query = "SELECT  DISTINCT " + COLUMN_SYMPTOM_CODE + " " +
                    " FROM " + TABLE_FAULT_NAME + " WHERE " + COLUMN_PRODUCT_CATEGORY + "=? and " + COLUMN_PRODUCT_GROUP + "=? and "+COLUMN_FLSFLG+"= 'Y'";
        } else {
            query = "SELECT  DISTINCT " + COLUMN_SYMPTOM_CODE + " " +
                    " FROM " + TABLE_FAULT_NAME + " WHERE " + COLUMN_PRODUCT_CATEGORY + "=? and " + COLUMN_PRODUCT_GROUP + "=? and "+COLUMN_FLSFLG+"= 'N'";

        }

        // String.valueOf on a null argument yields the text null, so a missing category or group
        // searches for that literal word instead of failing. A query with no hits returns an empty
        // list.
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(pc), String.valueOf(pg)});
        if (cursor.moveToFirst()) {
            do {
                // This check repeats what DISTINCT already does in SQL, so the list keeps cursor
                // order either way. Each check scans the whole list, making the loop quadratic in
                // the row count.
                if (!a.contains(cursor.getString(0))) {
                    a.add(cursor.getString(0));
                }
            } while (cursor.moveToNext());

        }
        cursor.close();
        return a;
    }

    /**
     * Returns the distinct action-taken values for one symptom, fault, category and group. The
     * bind values follow the order of the placeholders, and the result is never null.
     */
    public ArrayList<String> getActiontaken(SQLiteDatabase db, String symptomCode, String faultFound, String product, String group) {
        ArrayList<String> a = new ArrayList<>();
        String query;
        query = "SELECT DISTINCT " + COLUMN_ACTION_TAKEN + "  FROM " + TABLE_FAULT_NAME + " WHERE " + COLUMN_SYMPTOM_CODE + "=?" +
                " and " + COLUMN_FAULT_FOUND + "=? and " + COLUMN_PRODUCT_CATEGORY + "=?" +
                " and " + COLUMN_PRODUCT_GROUP + "=?";
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(symptomCode), String.valueOf(faultFound),
                String.valueOf(product), String.valueOf(group)});
        if (cursor.moveToFirst()) {
            do {
                if (!a.contains(cursor.getString(0)))
                    a.add(cursor.getString(0));
            } while (cursor.moveToNext());
        }
        cursor.close();
        // An empty result is swapped for a new empty list, which callers cannot tell apart from
        // the list a itself.
        if (a.size() == 0) {
            return new ArrayList<>();
        } else {
            return a;
        }
    }

    /**
     * Same lookup as getActiontaken, but over the closure-flag column. A matching row whose flag
     * is NULL adds one null entry to the list.
     */
    public ArrayList<String> getClosureFlag(SQLiteDatabase db, String symptomCode, String faultFound, String product, String group) {
        ArrayList<String> a = new ArrayList<>();
        String query;
        query = "SELECT DISTINCT " + COLUMN_CLOSURE_FLAG + "  FROM " + TABLE_FAULT_NAME + " WHERE " + COLUMN_SYMPTOM_CODE + "=?" +
                " and " + COLUMN_FAULT_FOUND + "=? and " + COLUMN_PRODUCT_CATEGORY + "=?" +
                " and " + COLUMN_PRODUCT_GROUP + "=?";
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(symptomCode), String.valueOf(faultFound),
                String.valueOf(product), String.valueOf(group)});
        if (cursor.moveToFirst()) {
            do {
                if (!a.contains(cursor.getString(0)))
                    a.add(cursor.getString(0));
            } while (cursor.moveToNext());
        }
        cursor.close();
        if (a.size() == 0) {
            return new ArrayList<>();
        } else {
            return a;
        }
    }


    /**
     * Returns the distinct faults for one symptom code within a category and group; its output
     * supplies the faultFound argument of getActiontaken and getClosureFlag.
     */
    public ArrayList<String> getFaultFound(SQLiteDatabase db, String symptomCode, String product, String group) {
        ArrayList<String> a = new ArrayList<>();
        String query;
        query = "SELECT  DISTINCT " + COLUMN_FAULT_FOUND + "  FROM " + TABLE_FAULT_NAME + " WHERE " + COLUMN_SYMPTOM_CODE + "=?" +
                " and " + COLUMN_PRODUCT_CATEGORY + "=? and " + COLUMN_PRODUCT_GROUP + "=?";

        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(symptomCode), String.valueOf(product),
                String.valueOf(group)});
        if (cursor.moveToFirst()) {
            do {
                if (!a.contains(cursor.getString(0))) {
                    a.add(cursor.getString(0));
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
        return a;
    }

    /**
     * Parameter order here is group then category, the reverse of getFaultGroup. Rows are limited
     * to those whose pGpNp column equals Part exactly, capitalisation included.
     */
    public ArrayList<String> getSymptomCodeQueryProduct(SQLiteDatabase sqLiteDatabase, String productGroup, String productCateg) {
        ArrayList<String> list = new ArrayList<>();
        String query = "SELECT  DISTINCT " + COLUMN_SYMPTOM_CODE + " " +
                " FROM " + TABLE_FAULT_NAME + " WHERE " + COLUMN_PRODUCT_GROUP + "=? and " + COLUMN_PRODUCT_CATEGORY + "=? and " + COLUMN_P_GP_NP + "='Part'";
        Cursor cursor = sqLiteDatabase.rawQuery(query, new String[]{String.valueOf(productGroup), String.valueOf(productCateg)});
        if (cursor.moveToFirst()) {
            do {
                if (!list.contains(cursor.getString(0))) {
                    list.add(cursor.getString(0));
                }
            } while (cursor.moveToNext());

        }
        cursor.close();
        return list;
    }

    /**
     * The bind array lists faultFound before actionTaken to match the WHERE clause, not the
     * parameter order. When several distinct groups match, the loop keeps the last one, and with
     * no match the result is the empty string.
     */
    public String getActionGroup(SQLiteDatabase sqLiteDatabase, String actionTaken, String faultFound, String symptomCode, String productCateg, String productGroup) {
        String actionGroup = "";
        String query = "SELECT  DISTINCT " + COLUMN_ACTION_GROUP + " " +
                " FROM " + TABLE_FAULT_NAME + " WHERE " + COLUMN_FAULT_FOUND + "=? and " +
                COLUMN_ACTION_TAKEN + "=? and " + COLUMN_SYMPTOM_CODE + "=? and " + COLUMN_PRODUCT_CATEGORY + "=? and " + COLUMN_PRODUCT_GROUP + "=?";
        Cursor cursor = sqLiteDatabase.rawQuery(query, new String[]{String.valueOf(faultFound), String.valueOf(actionTaken),
                String.valueOf(symptomCode), String.valueOf(productCateg), String.valueOf(productGroup)});
        if (cursor.moveToFirst()) {
            do {
                actionGroup = cursor.getString(0);
            } while (cursor.moveToNext());

        }
        cursor.close();
        return actionGroup;
    }

    /**
     * Returns one flat list with six entries per distinct matching row, in the order fNf,
     * closureFlag, pGpNp, mm, errorCode, flsflg. Two matching rows give 12 entries, the second row
     * starting at index 6, and an empty list means nothing matched.
     */
    public ArrayList<String> getFields(SQLiteDatabase sqLiteDatabase, String actionTaken, String faultFound, String symptomCode, String productCateg, String productGroup) {
        ArrayList<String> list = new ArrayList<>();
        String query = "SELECT DISTINCT " + COLUMN_F_NF + ", " + COLUMN_CLOSURE_FLAG + ", " + COLUMN_P_GP_NP + ", " + COLUMN_M_M + ", "+COLUMN_ERROR_CODE+", "+COLUMN_FLSFLG+" FROM " + TABLE_FAULT_NAME + " WHERE " +
                COLUMN_FAULT_FOUND + "=? and " + COLUMN_ACTION_TAKEN + "=? and " +
                COLUMN_SYMPTOM_CODE + "=? and " + COLUMN_PRODUCT_CATEGORY + "=? and " + COLUMN_PRODUCT_GROUP + "=?";
        Cursor cursor = sqLiteDatabase.rawQuery(query, new String[]{String.valueOf(faultFound), String.valueOf(actionTaken),
                String.valueOf(symptomCode), String.valueOf(productCateg), String.valueOf(productGroup)});
        if (cursor.moveToFirst()) {
            do {
                list.add(cursor.getString(0));
                list.add(cursor.getString(1));
                list.add(cursor.getString(2));
                list.add(cursor.getString(3));
                list.add(cursor.getString(cursor.getColumnIndex(COLUMN_ERROR_CODE)));
                list.add(cursor.getString(cursor.getColumnIndex(COLUMN_FLSFLG)));
            } while (cursor.moveToNext());

        }
        cursor.close();
        return list;
    }
}
