/*
 * Holds one school entry with an int image value, a name, header text and a URL string, all set by
 * the single constructor.
 */
package kr.telrodor.schl.pojo;

public class SchoolsPojo {
    /**
     * Despite its name this is an int, not a URL string.
     */
    private int imageUrl;
    private String name;
    private String headertext;
    /**
     * setURL is a field, not a method, so its accessors read getSetURL and setSetURL.
     */
    private String setURL;

    public SchoolsPojo(int imageUrl, String name, String headertext, String setURL) {
        this.imageUrl = imageUrl;
        this.name = name;
        this.headertext = headertext;
        this.setURL = setURL;
    }

    public int getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(int imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeadertext() {
        return headertext;
    }

    public void setHeadertext(String headertext) {
        this.headertext = headertext;
    }

    public String getSetURL() {
        return setURL;
    }

    public void setSetURL(String setURL) {
        this.setURL = setURL;
    }
}
