/*
 * Read-only holder of a document's title, date and name strings, which have getters but no
 * setters.
 */
package kr.telrodor.schl.pojo;

public class DocumentPojo {
    private String DocTitle;
    private String Date;
    private String Name;

    public String getDocTitle() {
        return DocTitle;
    }

    public String getDate() {
        return Date;
    }

    public String getName() {
        return Name;
    }
}
