/*
 * Holds one calendar or assignment entry: titles, detail, message, status, date and three separate
 * file path strings, each exposed through a plain getter and setter.
 */
package kr.telrodor.schl.pojo;

public class CalenderAttachmentPojo {

    /**
     * No constructor sets these fields, so each stays null until its setter runs; readers should
     * expect null for any value that was never filled.
     */
    private String ASSTITLE;
    private String AssignmentDetail;
    /**
     * D_FILEPATH, FILEPATH and G_FILEPATH are independent fields, so setting one never fills the
     * others.
     */
    private String D_FILEPATH;
    /**
     * This field is a String named Date, not a date type, so any ordering or formatting needs
     * parsing by the caller.
     */
    private String Date;
    private String DocumentTitle;
    private String EventName;
    private String FILEPATH;
    private String G_FILEPATH;
    private String Msg;
    private String Status;

    public String getAssignmentDetail() {
        return AssignmentDetail;
    }

    public void setAssignmentDetail(String AssignmentDetail) {
        this.AssignmentDetail = AssignmentDetail;
    }

    public String getASSTITLE() {
        return ASSTITLE;
    }

    public void setASSTITLE(String value) {
        this.ASSTITLE = value;
    }

    public String getD_FILEPATH() {
        return D_FILEPATH;
    }

    public void setD_FILEPATH(String value) {
        this.D_FILEPATH = value;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String value) {
        this.Date = value;
    }

    public String getDocumentTitle() {
        return DocumentTitle;
    }

    public void setDocumentTitle(String value) {
        this.DocumentTitle = value;
    }

    public String getEventName() {
        return EventName;
    }

    public void setEventName(String value) {
        this.EventName = value;
    }

    public String getFILEPATH() {
        return FILEPATH;
    }

    public void setFILEPATH(String value) {
        this.FILEPATH = value;
    }

    public String getG_FILEPATH() {
        return G_FILEPATH;
    }

    public void setG_FILEPATH(String value) {
        this.G_FILEPATH = value;
    }

    public String getMsg() {
        return Msg;
    }

    public void setMsg(String value) {
        this.Msg = value;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String value) {
        this.Status = value;
    }
}
