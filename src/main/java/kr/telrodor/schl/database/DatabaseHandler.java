/*
 * Keeps student accounts in a single login_user table of the local SQLite database "KR".
 * SQLiteOpenHelper runs onCreate on first open and onUpgrade when DATABASE_VERSION rises.
 * addAccount inserts an account only when no stored row has the given school code. getAllAccounts
 * reads every row back into LoginPojo objects by column position, and removeAll empties the table.
 * Each method gets its own handle through getWritableDatabase.
 */
package kr.telrodor.schl.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kr.telrodor.schl.pojo.LoginPojo;

public class DatabaseHandler extends SQLiteOpenHelper {
    Context context;

    private static final String DATABASE_NAME = "KR";
    /**
     * Raising this value runs onUpgrade, which drops the table and every stored account with it.
     */
    private static final int DATABASE_VERSION = 1;

    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String CREATE_TABLE = "";

        try {
            // Column order here sets positions 0 to 13 as read in getAllAccounts; adding or moving
            // a column means updating those indexes too.
            CREATE_TABLE = "CREATE TABLE " + Data.TABLE_LOGIN + "("
                    + Data.KEY_PRIME + " INTEGER PRIMARY KEY,"
                    + Data.KEY_ADD_DATE + " TEXT,"
                    + Data.KEY_CLASS_ID + " TEXT,"
                    + Data.KEY_FIRST_NAME + " TEXT,"
                    + Data.KEY_LAST_NAME + " TEXT,"
                    + Data.KEY_MID_NAME + " TEXT,"
                    + Data.KEY_GENDER + " TEXT,"
                    + Data.KEY_ROLL + " TEXT,"
                    + Data.KEY_SESS_ID + " TEXT,"
                    + Data.KEY_STUDENT_ID + " TEXT,"
                    + Data.KEY_SCHOOL_SPN_CODE + " TEXT,"
                    + Data.PASSWORD  + " TEXT,"
                    + Data.VEHICLE_NO  + " TEXT,"
                    + Data.TRANSPORT_URL  + " TEXT " + ")";
            db.execSQL(CREATE_TABLE);
        } catch (SQLException e) {
            // The failure is only printed, not rethrown, so the helper goes on without signalling
            // the missing table.
            e.printStackTrace();
        }
    }

    /*
     * Upgrade database existing database with newer version
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // No migration is done: old rows are discarded and an empty table is built again by
        // onCreate.
        try {
            // Drop old tables if exists
            db.execSQL("DROP TABLE IF EXISTS " + Data.TABLE_LOGIN);
            // Create tables again
            onCreate(db);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills only first_name, from the "StudentName" key; every other column stays NULL and the key
     * is assigned by SQLite.
     */
    public void insertStudent(HashMap<String, String> queryValues) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(Data.KEY_FIRST_NAME, queryValues.get("StudentName"));
        db.insert(Data.TABLE_LOGIN, null, values);
        db.close();
    }

    /**
     * The duplicate check uses the spnSchoolCode argument, while the stored code comes from
     * account.getSchool_spn_code(). Duplicates are only prevented when both carry the same code.
     */
    public void addAccount(LoginPojo account, String spnSchoolCode) {
        SQLiteDatabase db = this.getWritableDatabase();
        String sql = "select " + Data.KEY_SCHOOL_SPN_CODE
                + " from " + Data.TABLE_LOGIN
                + " where " + Data.KEY_SCHOOL_SPN_CODE
                + " = ?";
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(spnSchoolCode)});
        int found = cursor.getCount();
        cursor.close();
        // Any match skips the insert. Example: with one stored row for code X, a call with X finds
        // 1 row and writes nothing.
        if (found == 0) {
            ContentValues values = new ContentValues();
            values.put(Data.KEY_ADD_DATE, account.getAdmission_date());
            values.put(Data.KEY_CLASS_ID, account.getClass_id());
            values.put(Data.KEY_FIRST_NAME, account.getFirst_name());
            values.put(Data.KEY_LAST_NAME, account.getLast_name());
            values.put(Data.KEY_MID_NAME, account.getMid_name());
            values.put(Data.KEY_GENDER, account.getSt_gender());
            values.put(Data.KEY_ROLL, account.getRoll_number());
            values.put(Data.KEY_SESS_ID, account.getSess_id());
            values.put(Data.KEY_STUDENT_ID, account.getStudent_id());
            values.put(Data.KEY_SCHOOL_SPN_CODE, account.getSchool_spn_code());
            values.put(Data.PASSWORD, account.getPassword());
            values.put(Data.VEHICLE_NO, account.getVehicleNO());
            values.put(Data.TRANSPORT_URL, account.getTransportURL());
            // Inserting Row
            db.insert(Data.TABLE_LOGIN, null, values);
            db.close();
        } else {
            db.close();
        }
    }

    /**
     * Returns an empty list when the table has no rows or when the query throws SQLException.
     */
    public List<LoginPojo> getAllAccounts() {
        List<LoginPojo> accounts = new ArrayList<>();
        String selectQuery = "SELECT  * FROM " + Data.TABLE_LOGIN;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(selectQuery, null);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    LoginPojo pojo = new LoginPojo();
                    // Column 0 is the INTEGER PRIMARY KEY, which SQLite always fills with an
                    // integer, so parseInt receives digits.
                    pojo.setStu_prime_id(Integer.parseInt(cursor.getString(0)));//0
                    pojo.setAdmission_date(cursor.getString(1));                //1
                    pojo.setClass_id(cursor.getString(2));                      //2
                    pojo.setFirst_name(cursor.getString(3));                    //3
                    pojo.setLast_name(cursor.getString(4));                     //4
                    pojo.setMid_name(cursor.getString(5));                      //5
                    pojo.setSt_gender(cursor.getString(6));                     //6
                    pojo.setRoll_number(cursor.getString(7));                    //7
                    pojo.setSess_id(cursor.getString(8));                       //8
                    pojo.setStudent_id(cursor.getString(9));                    //9
                    pojo.setSchool_spn_code(cursor.getString(10));              //10
                    pojo.setPassword(cursor.getString(11));                     //11
                    pojo.setVehicleNO(cursor.getString(12));                    //12
                    pojo.setTransportURL(cursor.getString(13));                 //13
                    accounts.add(pojo);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return accounts;
    }

    public void removeAll() {
        SQLiteDatabase db = this.getWritableDatabase();
        // A null where clause deletes every row but keeps the table itself.
        db.delete(Data.TABLE_LOGIN, null, null);
    }
}
