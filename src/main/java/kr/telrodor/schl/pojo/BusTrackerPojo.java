/*
 * Carries one vehicle tracking record as ten text fields, with a getter and setter for each;
 * nothing is validated or converted, so values come back exactly as they were set.
 */
package kr.telrodor.schl.pojo;

public class BusTrackerPojo {
    /**
     * These fields have no access modifier, so other classes in this package can read or write
     * them directly without going through the accessors.
     */
    String Deviceid;
    String Name;
    String Speed;
    String LastContact;
    String Odometer;
    String Ignition;
    String GPS;
    /**
     * Coordinates, speed and odometer are strings; code that plots or compares them has to parse
     * them and deal with null or malformed text first.
     */
    String Latitude;
    String Longitude;
    String Address;


    public String getDeviceid() {
        return Deviceid;
    }

    public void setDeviceid(String deviceid) {
        this.Deviceid = deviceid;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        this.Name = name;
    }

    public String getSpeed() {
        return Speed;
    }

    public void setSpeed(String speed) {
        this.Speed = speed;
    }

    public String getLastContact() {
        return LastContact;
    }

    public void setLastContact(String lastContact) {
        this.LastContact = lastContact;
    }

    public String getOdometer() {
        return Odometer;
    }

    public void setOdometer(String odometer) {
        this.Odometer = odometer;
    }

    public String getIgnition() {
        return Ignition;
    }

    public void setIgnition(String ignition) {
        this.Ignition = ignition;
    }

    public String getGPS() {
        return GPS;
    }

    public void setGPS(String gPS) {
        this.GPS = gPS;
    }

    public String getLatitude() {
        return Latitude;
    }

    public void setLatitude(String latitude) {
        this.Latitude = latitude;
    }

    public String getLongitude() {
        return Longitude;
    }

    public void setLongitude(String longitude) {
        this.Longitude = longitude;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        this.Address = address;
    }
}
