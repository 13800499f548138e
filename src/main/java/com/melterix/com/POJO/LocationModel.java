/*
 * Holds one location record with a network fix and a GPS fix side by side, plus a row id and a
 * type code. The constructor sets every value except the id, which set_id supplies afterwards.
 */
package com.melterix.com.POJO;

/**
 * One stored location row. type is 0 for a tracking point, 1 for day-in and 2 for day-out. The
 * plain fields hold the network fix and the gps_ fields the GPS fix taken afterwards.
 */
public class LocationModel {

    /**
     * Defaults to 0 because the constructor never sets it; it holds a real id only once set_id is
     * called.
     */
    private int _id;
    /**
     * These network-fix values have no setters, so they stay fixed once the constructor runs.
     */
    private String latitude, longitude, date_time, area, sub_area, city, state;
    private int type;
    /**
     * The gps_ values can be given at construction and overwritten later by their setters, except
     * gps_address, which only the constructor sets.
     */
    private String gps_latitude, gps_longitude, gps_area, gps_sub_area, gps_city, gps_state, gps_address;

    /**
     * Arguments are positional and mostly strings, so swapping two of them, such as latitude and
     * longitude, still compiles and silently stores the wrong values.
     */
    public LocationModel(String latitude, String longitude, String date_time, String area, String sub_area,
                         String city, String state, int type, String gps_latitude, String gps_longitude,
                         String gps_area, String gps_sub_area, String gps_city, String gps_state,
                         String gps_address) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.date_time = date_time;
        this.area = area;
        this.sub_area = sub_area;
        this.city = city;
        this.state = state;
        this.type = type;
        this.gps_latitude = gps_latitude;
        this.gps_longitude = gps_longitude;
        this.gps_area = gps_area;
        this.gps_sub_area = gps_sub_area;
        this.gps_city = gps_city;
        this.gps_state = gps_state;
        this.gps_address = gps_address;
    }

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getDate_time() {
        return date_time;
    }

    public String getArea() {
        return area;
    }

    public String getSub_area() {
        return sub_area;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    /**
     * Returns the code passed to the constructor; this class does not check that it is 0, 1 or 2.
     */
    public int getType() {
        return type;
    }

    public String getGps_latitude() {
        return gps_latitude;
    }

    public void setGps_latitude(String gps_latitude) {
        this.gps_latitude = gps_latitude;
    }

    public String getGps_longitude() {
        return gps_longitude;
    }

    public void setGps_longitude(String gps_longitude) {
        this.gps_longitude = gps_longitude;
    }

    public String getGps_area() {
        return gps_area;
    }

    public void setGps_area(String gps_area) {
        this.gps_area = gps_area;
    }

    public String getGps_sub_area() {
        return gps_sub_area;
    }

    public void setGps_sub_area(String gps_sub_area) {
        this.gps_sub_area = gps_sub_area;
    }

    public String getGps_city() {
        return gps_city;
    }

    public void setGps_city(String gps_city) {
        this.gps_city = gps_city;
    }

    public String getGps_state() {
        return gps_state;
    }

    public void setGps_state(String gps_state) {
        this.gps_state = gps_state;
    }
}
