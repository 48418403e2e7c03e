/*
 * Mutable holder for one notification: title, type, date, details and an optional Url, each a
 * String with a getter and setter. NotificationAdapter shows the first four fields and treats an
 * empty Url as nothing to open.
 */
package kr.telrodor.schl.pojo;

public class NotificationPojo {
    private String Date;
    private String Details;
    private String Tittle;
    private String TittleTpe;
    private String Url;

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        this.Date = date;
    }

    public String getDetails() {
        return Details;
    }

    public void setDetails(String details) {
        this.Details = details;
    }

    public String getTittle() {
        return Tittle;
    }

    public void setTittle(String tittle) {
        this.Tittle = tittle;
    }

    public String getTittleTpe() {
        return TittleTpe;
    }

    public void setTittleTpe(String tittleTpe) {
        this.TittleTpe = tittleTpe;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        this.Url = url;
    }
}
