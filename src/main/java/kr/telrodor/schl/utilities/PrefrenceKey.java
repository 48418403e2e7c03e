/*
 * Defines the key strings under which login, school and transport values are stored and read back.
 */
package kr.telrodor.schl.utilities;

public class PrefrenceKey {

    /**
     * A writer and a reader must use the same constant; changing a string means values saved under
     * the old key are no longer found.
     */
    public static final String DEVICE_TOKEN_ID = "device_token_id";
    public static final String STUDENT_ID = "student_id";
    public static final String PASSWORD = "password";
    /**
     * Keys are matched exactly, so the capital S here is part of the key.
     */
    public static final String SESSION_ID = "Session_id";
    public static final String CLASSID = "class_id";
    public static final String FULL_NAME = "full_name";

    public static final String ROLL_NUMBER = "roll_number";

    public static final String SCHOOL_SPN_CODE = "school_spn_code";

    public static final String SCHOOL_CODE = "school_code";

    public static final String RADIO_GROUP_SCHOOLS = "radio_school_group";

    public static final String NOT_COUNT = "not_count";

    public static final String VEHICLE_NUMBER = "vehicle_number";
    public static final String TRANSPORT_URL = "transport_url";
    public static final String SPN_SELECT_POS = "spn_select_pos";

}
