/*
 * Holds one day's date and status as two strings with a getter and setter each, both null until
 * set.
 */
package kr.telrodor.schl.pojo;

public class DailyAttendancePojo {
    private String DATE;
    private String STATUS;

    public String getDATE() {
        return DATE;
    }

    public void setDATE(String value) {
        this.DATE = value;
    }

    public String getSTATUS() {
        return STATUS;
    }

    public void setSTATUS(String value) {
        this.STATUS = value;
    }
}
