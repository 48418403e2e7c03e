/*
 * Describes one gallery event with its id, name, item count and a file path, all kept as strings
 * behind plain getters and setters.
 */
package kr.telrodor.schl.pojo;

import java.io.Serializable;

/**
 * Implementing Serializable lets instances go wherever a Serializable is required; every field is
 * a String, which is itself serializable.
 */
public class MainGalleryPojo implements Serializable {
    private String count;
    private String EventId;
    private String EventName;
    private String filepath;

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getEventId() {
        return EventId;
    }

    public void setEventId(String value) {
        this.EventId = value;
    }

    public String getEventName() {
        return EventName;
    }

    public void setEventName(String value) {
        this.EventName = value;
    }

    public String getFilepath() {
        return filepath;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }
}
