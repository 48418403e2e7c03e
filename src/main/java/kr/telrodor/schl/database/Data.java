/*
 * Names of the one local table and its columns, shared by DatabaseHandler for its CREATE
 * statement, inserts and queries. The order the columns are declared in CREATE fixes the numeric
 * indexes that getAllAccounts reads.
 */
package kr.telrodor.schl.database;

public class Data {
    public static final String TABLE_LOGIN = "login_user";

    /**
     * The INTEGER PRIMARY KEY column; inserts never set it, so SQLite assigns its value.
     */
    public static final String KEY_PRIME = "stu_prime_id";
    public static final String KEY_ADD_DATE = "admission_date";
    public static final String KEY_CLASS_ID = "class_id";
    public static final String KEY_FIRST_NAME = "first_name";
    public static final String KEY_LAST_NAME = "last_name";
    public static final String KEY_MID_NAME = "mid_name";
    public static final String KEY_GENDER = "st_gender";
    public static final String KEY_ROLL = "roll_number";
    public static final String KEY_SESS_ID = "sess_id";
    public static final String KEY_STUDENT_ID = "student_id";
    public static final String KEY_SCHOOL_SPN_CODE = "school_spn_code";
    public static final String PASSWORD = "password";
    public static final String VEHICLE_NO = "vehicle_no";
    public static final String TRANSPORT_URL = "transport_url";
}
