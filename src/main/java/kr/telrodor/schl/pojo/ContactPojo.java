/*
 * Holds one contact entry, filled in full by its only constructor and changeable afterwards
 * through setters.
 */
package kr.telrodor.schl.pojo;

public class ContactPojo {
    private String ADDRESS;
    private String EMAIL;
    /**
     * Filepath is an int, not a path string, and holds whatever number the constructor or setter
     * receives.
     */
    private int Filepath;
    private String Mobile,Landline,shortDes;

    /**
     * Every parameter after the first is a String, so passing address, mobile, landline, email or
     * description in the wrong order still compiles and silently stores values in the wrong
     * fields.
     */
    public ContactPojo(int filepath,String ADDRESS, String mobile,String landline, String EMAIL,String shortDes) {
        this.ADDRESS = ADDRESS;
        this.EMAIL = EMAIL;
        this.Filepath = filepath;
        this.Mobile = mobile;
        this.Landline = landline;
        this.shortDes = shortDes;
    }

    public int getFilepath() {
        return Filepath;
    }

    public void setFilepath(int filepath) {
        this.Filepath = filepath;
    }

    public String getShortDes() {
        return shortDes;
    }

    public void setShortDes(String shortDes) {
        this.shortDes = shortDes;
    }

    public String getLandline() {
        return Landline;
    }

    public void setLandline(String landline) {
        this.Landline = landline;
    }

    public String getADDRESS() {
        return ADDRESS;
    }

    public void setADDRESS(String value) {
        this.ADDRESS = value;
    }

    public String getEMAIL() {
        return EMAIL;
    }

    public void setEMAIL(String value) {
        this.EMAIL = value;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String value) {
        this.Mobile = value;
    }

}
