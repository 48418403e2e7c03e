package kr.telrodor.schl.pojo;

public class MapPojo {
    private int imageUrl;
    private String headertext;
    private String location;

    public MapPojo(int imageUrl, String headertext, String location) {
        this.imageUrl = imageUrl;
        this.headertext = headertext;
        this.location = location;
    }

    public int getImageUrl() {
        return imageUrl;
    }

    public String getHeadertext() {
        return headertext;
    }

    /**
     * The address that the maps viewer is asked for directions to.
     */
    public String getLocation() {
        return location;
    }
}
