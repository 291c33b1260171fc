package com.zenteria.voltasvcare;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zenteria.voltasvcare.ServiceReportHistory.ServiceReport;

import java.util.ArrayList;

/**
 * Local history of the service reports a technician has completed, one row per report with the
 * fields of ServiceReport. A report is identified by its SR number and date (the pair the history
 * list opens a report by), so storing the same pair again replaces the earlier row.
 */
public class ServiceReportHandler extends SQLiteOpenHelper {

    /**
     * Raising this number runs onUpgrade. Version 2 added the customer price; onUpgrade adds its
     * column to a version 1 table and drops the table with every stored report otherwise.
     */
    private static final int DATABASE_VERSION = 2;

    public static final String DATABASE_NAME = "serviceReportDB.db";

    public static final String TABLE_SERVICE_REPORT = "serviceReport";

    public static final String COLUMN_ROW_ID = "rowId";
    public static final String COLUMN_TECH_ID = "techId";
    public static final String COLUMN_SR_NUM = "srNum";
    public static final String COLUMN_DATE = "date";
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_KEY_ACCOUNT = "keyAccount";
    public static final String COLUMN_SYMPTOM = "symptom";
    public static final String COLUMN_REMARKS = "remarks";
    public static final String COLUMN_PRODUCT = "product";
    public static final String COLUMN_DOP = "dop";
    public static final String COLUMN_SERIAL_NUM = "serialNum";
    public static final String COLUMN_UNIT_STATUS = "unitStatus";
    public static final String COLUMN_P_FROM = "pFrom";
    public static final String COLUMN_STATUS = "status";
    public static final String COLUMN_F_FOUND = "fFound";
    public static final String COLUMN_TECH_REMARKS = "techRemarks";
    public static final String COLUMN_TCR = "tcr";
    public static final String COLUMN_GAS_CHARGING = "gasCharging";
    public static final String COLUMN_F_GROUP = "fGroup";
    public static final String COLUMN_A_TAKEN = "aTaken";
    public static final String COLUMN_FEE_AMOUNT = "feeAmount";
    public static final String COLUMN_AMC_NUMBER = "amcNumber";
    public static final String COLUMN_SPLIT_NUMBER = "splitNumber";
    public static final String COLUMN_PROMO = "promo";
    public static final String COLUMN_CUSTOMER_PRICE = "customerPrice";
    /**
     * Joins the five resolution slots' values in one column (fault group, fault found, action
     * taken, technician remarks, gas charging).
     */
    public static final String SLOT_SEPARATOR = "\n";

    /**
     * The text columns in the order of ServiceReport's constructor, after rowId.
     */
    private static final String[] TEXT_COLUMNS = {COLUMN_TECH_ID, COLUMN_SR_NUM, COLUMN_DATE, COLUMN_NAME,
            COLUMN_KEY_ACCOUNT, COLUMN_SYMPTOM, COLUMN_REMARKS, COLUMN_PRODUCT, COLUMN_DOP, COLUMN_SERIAL_NUM,
            COLUMN_UNIT_STATUS, COLUMN_P_FROM, COLUMN_STATUS, COLUMN_F_FOUND, COLUMN_TECH_REMARKS, COLUMN_TCR,
            COLUMN_GAS_CHARGING, COLUMN_F_GROUP, COLUMN_A_TAKEN, COLUMN_FEE_AMOUNT, COLUMN_AMC_NUMBER,
            COLUMN_SPLIT_NUMBER, COLUMN_PROMO, COLUMN_CUSTOMER_PRICE};

    public ServiceReportHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        StringBuilder create = new StringBuilder("create table IF NOT EXISTS " + TABLE_SERVICE_REPORT + " ( "
                + COLUMN_ROW_ID + " INTEGER PRIMARY KEY AUTOINCREMENT");
        for (String column : TEXT_COLUMNS) {
            create.append(",").append(column).append(" TEXT");
        }
        create.append(", UNIQUE(").append(COLUMN_SR_NUM).append(",").append(COLUMN_DATE).append("));");
        db.execSQL(create.toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion == 1) {
            db.execSQL("ALTER TABLE " + TABLE_SERVICE_REPORT + " ADD COLUMN " + COLUMN_CUSTOMER_PRICE + " TEXT");
            return;
        }
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SERVICE_REPORT);
        onCreate(db);
    }

    /**
     * Stores a report. Its rowId is ignored; the database assigns one. A report with the same SR
     * number and date as a stored one replaces it.
     *
     * @return the new row id, or -1 if the row could not be written
     */
    public long addServiceReport(ServiceReport report) {
        String[] values = {report.getTechId(), report.getSrNum(), report.getDate(), report.getName(),
                report.getKeyAccount(), report.getSymptom(), report.getRemarks(), report.getProduct(), report.getDop(),
                report.getSerialNum(), report.getUnitStatus(), report.getpFrom(), report.getStatus(), report.getfFound(),
                report.getTechRemarks(), report.getTcr(), report.getGasCharging(), report.getfGroup(),
                report.getaTaken(), report.getFeeAmount(), report.getAmcNumber(), report.getSplitNumber(),
                report.getPromo(), report.getCustomerPrice()};
        ContentValues contentValues = new ContentValues();
        for (int i = 0; i < TEXT_COLUMNS.length; i++) {
            contentValues.put(TEXT_COLUMNS[i], values[i]);
        }
        SQLiteDatabase db = getWritableDatabase();
        return db.insertWithOnConflict(TABLE_SERVICE_REPORT, null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Every stored report, newest first.
     */
    public ArrayList<ServiceReport> getServiceReports() {
        return query(null, null);
    }

    /**
     * The report stored for this SR number and date, or null when there is none.
     */
    public ServiceReport getServiceReport(String srNum, String date) {
        ArrayList<ServiceReport> reports = query(COLUMN_SR_NUM + "=? AND " + COLUMN_DATE + "=?", new String[]{srNum, date});
        return reports.isEmpty() ? null : reports.get(0);
    }

    private ArrayList<ServiceReport> query(String selection, String[] selectionArgs) {
        ArrayList<ServiceReport> reports = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        String[] columns = new String[TEXT_COLUMNS.length + 1];
        columns[0] = COLUMN_ROW_ID;
        System.arraycopy(TEXT_COLUMNS, 0, columns, 1, TEXT_COLUMNS.length);
        Cursor cursor = db.query(TABLE_SERVICE_REPORT, columns, selection, selectionArgs, null, null, COLUMN_ROW_ID + " DESC");
        try {
            while (cursor.moveToNext()) {
                reports.add(new ServiceReport(cursor.getInt(0), cursor.getString(1), cursor.getString(2),
                        cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6),
                        cursor.getString(7), cursor.getString(8), cursor.getString(9), cursor.getString(10),
                        cursor.getString(11), cursor.getString(12), cursor.getString(13), cursor.getString(14),
                        cursor.getString(15), cursor.getString(16), cursor.getString(17), cursor.getString(18),
                        cursor.getString(19), cursor.getString(20), cursor.getString(21), cursor.getString(22),
                        cursor.getString(23), cursor.getString(24)));
            }
        } finally {
            cursor.close();
        }
        return reports;
    }
}
