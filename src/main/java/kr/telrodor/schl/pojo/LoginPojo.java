/*
 * Holds the signed-in student's record: identity, class, session, school code, password and
 * transport details. One constructor fills every String field at once, while the no-argument
 * constructor leaves all fields at their defaults so they can be filled setter by setter. The
 * getters and setters do no checking or conversion.
 */
package kr.telrodor.schl.pojo;

public class LoginPojo {

    /**
     * This is the only int field and the only field neither constructor sets, so it stays 0 until
     * setStu_prime_id is called.
     */
    private int stu_prime_id;
    private String admission_date;
    private String class_id;
    private String first_name;
    private String last_name;
    private String mid_name;
    private String st_gender;
    private String roll_number;
    private String sess_id;
    private String student_id;
    private String school_spn_code;
    /**
     * The password is kept as a plain String and returned unchanged by getPassword.
     */
    private String password;
    private String vehicleNO;
    private String transportURL;

    /**
     * All thirteen parameters are Strings, so the compiler cannot catch two arguments passed in
     * the wrong order; the order runs admission date, class, first, last and middle name, gender,
     * roll number, session, student id, school code, password, vehicle number and transport URL.
     */
    public LoginPojo(String admission_date, String class_id, String first_name, String last_name,
                     String mid_name, String st_gender, String roll_number, String sess_id,
                     String student_id, String school_spn_code, String password, String vehicleNO, String transportURL) {
        this.admission_date = admission_date;
        this.class_id = class_id;
        this.first_name = first_name;
        this.last_name = last_name;
        this.mid_name = mid_name;
        this.st_gender = st_gender;
        this.roll_number = roll_number;
        this.sess_id = sess_id;
        this.student_id = student_id;
        this.school_spn_code = school_spn_code;
        this.password = password;
        this.vehicleNO = vehicleNO;
        this.transportURL = transportURL;
    }

    /**
     * With this constructor every String field starts null and stu_prime_id starts at 0, so
     * readers must tolerate null for anything not yet set.
     */
    public LoginPojo() {
    }

    public int getStu_prime_id() {
        return stu_prime_id;
    }

    public void setStu_prime_id(int stu_prime_id) {
        this.stu_prime_id = stu_prime_id;
    }

    public String getAdmission_date() {
        return admission_date;
    }

    public void setAdmission_date(String admission_date) {
        this.admission_date = admission_date;
    }

    public String getClass_id() {
        return class_id;
    }

    public void setClass_id(String class_id) {
        this.class_id = class_id;
    }

    public String getFirst_name() {
        return first_name;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    public String getMid_name() {
        return mid_name;
    }

    public void setMid_name(String mid_name) {
        this.mid_name = mid_name;
    }

    public String getSt_gender() {
        return st_gender;
    }

    public void setSt_gender(String st_gender) {
        this.st_gender = st_gender;
    }

    public String getRoll_number() {
        return roll_number;
    }

    public void setRoll_number(String roll_number) {
        this.roll_number = roll_number;
    }

    public String getSess_id() {
        return sess_id;
    }

    public void setSess_id(String sess_id) {
        this.sess_id = sess_id;
    }

    public String getStudent_id() {
        return student_id;
    }

    public void setStudent_id(String student_id) {
        this.student_id = student_id;
    }

    public String getSchool_spn_code() {
        return school_spn_code;
    }

    public void setSchool_spn_code(String school_spn_code) {
        this.school_spn_code = school_spn_code;
    }

    public String getVehicleNO() {
        return vehicleNO;
    }

    public void setVehicleNO(String vehicleNO) {
        this.vehicleNO = vehicleNO;
    }

    public String getTransportURL() {
        return transportURL;
    }

    public void setTransportURL(String transportURL) {
        this.transportURL = transportURL;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
