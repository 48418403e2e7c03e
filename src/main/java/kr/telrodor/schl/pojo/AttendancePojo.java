/*
 * Holds one attendance summary record as five text values, each with a getter and setter and no
 * logic between them, so every field is null until its setter is called.
 */
package kr.telrodor.schl.pojo;

public class AttendancePojo {
    /**
     * Counts, the percentage and the date are all kept as String, so a caller needing arithmetic
     * or comparison must parse them itself and handle null or non-numeric text.
     */
    private String ABSENT;
    private String ATTDATE;
    private String MARKED;
    private String PERCENTAGE;
    private String PRESENT;

    public String getABSENT() {
        return ABSENT;
    }

    public void setABSENT(String value) {
        this.ABSENT = value;
    }

    public String getATTDATE() {
        return ATTDATE;
    }

    public void setATTDATE(String value) {
        this.ATTDATE = value;
    }

    public String getMARKED() {
        return MARKED;
    }

    public void setMARKED(String value) {
        this.MARKED = value;
    }

    public String getPERCENTAGE() {
        return PERCENTAGE;
    }

    public void setPERCENTAGE(String value) {
        this.PERCENTAGE = value;
    }

    public String getPRESENT() {
        return PRESENT;
    }

    public void setPRESENT(String value) {
        this.PRESENT = value;
    }
}
