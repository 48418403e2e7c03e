/*
 * Holds one assignment record (title, detail, date, file name and file path) as five strings with
 * plain getters and setters.
 */
package kr.telrodor.schl.utilities;

public class AssignPojo {
    /**
     * FileName and filepath are independent fields; setting one leaves the other unchanged, and
     * null if it was never set.
     */
    private String FileName;
    private String AsDetail;
    private String AssTitle;
    private String assignDate;
    private String filepath;

    public String getAsDetail() {
        return AsDetail;
    }

    public void setAsDetail(String AsDetail) {
        this.AsDetail = AsDetail;
    }

    public String getFileName() {
        return FileName;
    }

    public void setFileName(String value) {
        this.FileName = value;
    }

    public String getAssignDate() {
        return assignDate;
    }

    public void setAssignDate(String assignDate) {
        this.assignDate = assignDate;
    }

    public String getAssTitle() {
        return AssTitle;
    }

    public void setAssTitle(String AssTitle) {
        this.AssTitle = AssTitle;
    }

    public String getFilepath() {
        return filepath;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }
}
