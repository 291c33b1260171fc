/*
 * Manages one SQLite table, MASTER, of division records keyed by a text ROWID. Every query method
 * takes the SQLiteDatabase from the caller, and none of them opens or closes it. getState and
 * getStateOnline list division names, split by whether TYPE is 'E-commerce'. getRowID and
 * getPurchaseFrom map a division name to a row id and back.
 */
package com.zenteria.voltasvcare;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class MasterDataHandler extends SQLiteOpenHelper {
    /**
     * Raising this number makes onUpgrade run on existing installs, which drops the table and all
     * its rows.
     */
    private static final int DATABASE_VERSION=15;
    public static final String DATABASE_NAME="Database3.db";
    public static final String TABLE_NAME="MASTER";
    public static final String COLUMN_ROW_ID="ROWID";
    public static final String COLUMN_TYPE="TYPE";
    public static final String COLUMN_PARTY_TYPE_CODE="PARTYTYPECODE";
    public static final String COLUMN_PINCODE="PINCODE";
    public static final String COLUMN_ORGANIZATION_FLAG="ORGANIZATIONFLAG";
    public static final String COLUMN_ORGANIZATION_NUMBER="ORGANIZATIONNUMBER";
    public static final String COLUMN_PARENT_DIVISION_NAME="PARENTDIVISIONNAME";
    public static final String COLUMN_SITE="SITE";
    public static final String COLUMN_MAIN_PHONE_NUMBER="MAINPHONENUMBER";
    public static final String COLUMN_DISTRICT="DISTRICT";
    public static final String COLUMN_CITY="CITY";
    public static final String COLUMN_DIVISION_NAME="DIVISIONNAME";
    public static final String COLUMN_INTERNAL_ORG_FLAG="INTERNALORGFLAG";
    public static final String COLUMN_STATE="STATE";
    public static final String COLUMN_MAIN_FAX_NUMBER="MAINFAXNUMBER";

    public MasterDataHandler(Context context)
    {
        super(context,DATABASE_NAME,null,DATABASE_VERSION);
    }
    @Override
    public void onCreate(SQLiteDatabase db) {
        // IF NOT EXISTS lets onCreate run again, as it does from onUpgrade, without failing on an
        // existing table.
        String query="create table IF NOT EXISTS "+TABLE_NAME+
                " ( "+
                COLUMN_ROW_ID+" VARCHAR(8) PRIMARY KEY,"+
                COLUMN_TYPE+" TEXT,"+
                COLUMN_PARTY_TYPE_CODE+" TEXT,"+
                COLUMN_PINCODE+" TEXT,"+
                COLUMN_ORGANIZATION_FLAG+" TEXT,"+
                COLUMN_ORGANIZATION_NUMBER+" TEXT,"+
                COLUMN_PARENT_DIVISION_NAME+" TEXT,"+
                COLUMN_SITE+" TEXT,"+
                COLUMN_MAIN_PHONE_NUMBER+" TEXT,"+
                COLUMN_DISTRICT+" TEXT,"+
                COLUMN_CITY+" TEXT,"+
                COLUMN_DIVISION_NAME+" TEXT,"+
                COLUMN_INTERNAL_ORG_FLAG+" TEXT,"+
                COLUMN_STATE+" TEXT,"+
                COLUMN_MAIN_FAX_NUMBER+" TEXT);";
        db.execSQL(query);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The old and new versions are ignored, so every upgrade starts from an empty table.
        db.execSQL("DROP TABLE IF EXISTS MASTER");
        onCreate(db);
    }
    public void deleteTable(SQLiteDatabase db){
        // A null where clause deletes every row but keeps the table and its schema.
        db.delete(TABLE_NAME,null,null);
    }

    public ArrayList<String> getState(SQLiteDatabase db) {

        ArrayList<String> array_list = new ArrayList<String>();
        Cursor rs;

        // DISTINCT applies to the name and ROWID pair, so a division name stored under several row
        // ids is returned once per id. Rows whose TYPE is NULL are left out, because a !=
        // comparison with NULL is never true in SQL.
        rs = db.rawQuery("SELECT  DISTINCT "+COLUMN_DIVISION_NAME+" , "+ COLUMN_ROW_ID +"  FROM "+TABLE_NAME+" WHERE "+COLUMN_TYPE+"!='E-commerce'",null);

        if (rs.moveToFirst()) {
            do {
                // Only column 0, the division name, is kept. The ROWID is selected but not read.
                array_list.add(rs.getString(0));
            } while (rs.moveToNext());
        }

        rs.close();
        return array_list;
    }
    public ArrayList<String> getStateOnline(SQLiteDatabase db) {

        ArrayList<String> array_list = new ArrayList<String>();
        Cursor rs;

        // Only the name is selected here, so each E-commerce division name appears once.
        rs = db.rawQuery("SELECT  DISTINCT "+COLUMN_DIVISION_NAME+"  FROM "+TABLE_NAME+" WHERE "+COLUMN_TYPE+"='E-commerce'",null);

        if (rs.moveToFirst()) {
            do {
                array_list.add(rs.getString(0));
            } while (rs.moveToNext());
        }

        rs.close();
        return array_list;
    }
    public String getRowID(SQLiteDatabase db, String state) {

        // Quotes are doubled so the value can be embedded in the SQL literal
        String tempValue;
        if(state.indexOf("'") >= 0)
            tempValue = state.replaceAll("'","''");
        else
            tempValue = state;
        String rowID="";
        Cursor rs;

        // The quoted value is built into the SQL text. For example, the input A's becomes the
        // literal 'A''s'.
        rs = db.rawQuery("SELECT  DISTINCT "+COLUMN_ROW_ID+"  FROM "+TABLE_NAME+" WHERE "+COLUMN_DIVISION_NAME+"='"+tempValue+"'",null);

        if (rs.moveToFirst()) {
            do {
               // When several rows match, each pass overwrites rowID, so the last row returned
               // wins. If no row matches, the result stays "".
               rowID= rs.getString(0);
            } while (rs.moveToNext());
        }

        rs.close();
        return rowID;
    }

    public String getPurchaseFrom(SQLiteDatabase db,String rowID){

        String tempValue;
        // Same quote doubling as in getRowID, applied to the row id before it goes into the
        // literal.
        if(rowID.indexOf("'") >= 0)
            tempValue = rowID.replaceAll("'","''");
        else
            tempValue = rowID;

        Cursor rs;
        String purchaseFromCatgories="";
        rs = db.rawQuery("SELECT  DISTINCT "+COLUMN_DIVISION_NAME+"  FROM "+TABLE_NAME+" WHERE "+COLUMN_ROW_ID+"='"+tempValue+"'",null);
        if (rs.moveToFirst()) {
            do {
                // The last matching name is kept, and "" is returned when no row has this id.
                purchaseFromCatgories=rs.getString(0);
            } while (rs.moveToNext());
        }
        rs.close();
        return purchaseFromCatgories;
    }

}
