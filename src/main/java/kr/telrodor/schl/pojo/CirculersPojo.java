/*
 * Pairs a date string with a message string for one record; both stay null until their setters
 * run.
 */
package kr.telrodor.schl.pojo;

public class CirculersPojo {
    private String DATE;
    private String Msg;

    public String getDATE() {
        return DATE;
    }

    public void setDATE(String value) {
        this.DATE = value;
    }

    public String getMsg() {
        return Msg;
    }
    public void setMsg(String value) {
        this.Msg = value;
    }

}
