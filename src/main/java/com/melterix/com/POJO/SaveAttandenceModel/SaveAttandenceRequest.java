/*
 * Holds one attendance submission (request type, user id, access token, android id and a list of
 * log entries) and turns it into JSON and back with Gson. serialize writes the object's own fields
 * under their Java names, so those names are the JSON keys, and serializeNulls keeps unset strings
 * and a null list in the output as null instead of dropping them. create parses such text into a
 * new instance, and each element of attendance_log becomes a SaveAttandencetems.
 */
package com.melterix.com.POJO.SaveAttandenceModel;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;
import java.util.ArrayList;

public class SaveAttandenceRequest implements Serializable {

    /**
     * All four are Strings, so any left unset is sent as null; renaming one changes its JSON key.
     */
    private String request_type, user_id, access_token,android_id;

    public String getAndroid_id() {
        return android_id;
    }

    public void setAndroid_id(String android_id) {
        this.android_id = android_id;
    }

    /**
     * The setter stores the caller's list itself, so later changes to that list show up in the
     * next serialize call; a null list is written as "attendance_log": null.
     */
    private ArrayList<SaveAttandencetems> attendance_log;

    /**
     * A new Gson is built on every call; the output includes the nested entries.
     */
    public String serialize() {
        Gson gson = new GsonBuilder().serializeNulls().create();
        return gson.toJson(SaveAttandenceRequest.this);
    }

    /**
     * Keys with no matching field are ignored and fields missing from the JSON keep their
     * defaults; text that is not valid JSON makes Gson throw.
     */
    public static SaveAttandenceRequest create(String JsonString) {
        Gson gson = new GsonBuilder().serializeNulls().create();
        return gson.fromJson(JsonString, SaveAttandenceRequest.class);
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getRequest_type() {
        return request_type;
    }

    public void setRequest_type(String request_type) {
        this.request_type = request_type;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public ArrayList<SaveAttandencetems> getAttendance_log() {
        return attendance_log;
    }

    public void setAttendance_log(ArrayList<SaveAttandencetems> attendance_log) {
        this.attendance_log = attendance_log;
    }

    /**
     * Declared static, so Gson can build entries without an outer request. Each entry pairs a date
     * and log_type with two parallel sets of location strings, one ending in _gps and one in _net,
     * plus a single address.
     */
    public static class SaveAttandencetems implements Serializable {

        /**
         * Coordinates are Strings, so they go out as JSON strings such as "12.97", not as numbers.
         */
        private String log_date, geo_lat_gps, geo_lon_gps, geo_area_gps,
                geo_subarea_gps, geo_city_gps, geo_state_gps, address, geo_lat_net, geo_lon_net,
                geo_area_net, geo_subarea_net, geo_city_net, geo_state_net;

        /**
         * A primitive, so it is never null: an entry whose type is never set is sent as 0.
         */
        private int log_type;

        public String getGeo_lat_net() {
            return geo_lat_net;
        }

        public void setGeo_lat_net(String geo_lat_net) {
            this.geo_lat_net = geo_lat_net;
        }

        public String getGeo_lon_net() {
            return geo_lon_net;
        }

        public void setGeo_lon_net(String geo_lon_net) {
            this.geo_lon_net = geo_lon_net;
        }

        public String getGeo_area_net() {
            return geo_area_net;
        }

        public void setGeo_area_net(String geo_area_net) {
            this.geo_area_net = geo_area_net;
        }

        public String getGeo_subarea_net() {
            return geo_subarea_net;
        }

        public void setGeo_subarea_net(String geo_subarea_net) {
            this.geo_subarea_net = geo_subarea_net;
        }

        public String getGeo_city_net() {
            return geo_city_net;
        }

        public void setGeo_city_net(String geo_city_net) {
            this.geo_city_net = geo_city_net;
        }

        public String getGeo_state_net() {
            return geo_state_net;
        }

        public void setGeo_state_net(String geo_state_net) {
            this.geo_state_net = geo_state_net;
        }

        public String getLog_date() {
            return log_date;
        }

        public void setLog_date(String log_date) {
            this.log_date = log_date;
        }

        public String getGeo_lat_gps() {
            return geo_lat_gps;
        }

        public void setGeo_lat_gps(String geo_lat_gps) {
            this.geo_lat_gps = geo_lat_gps;
        }

        public String getGeo_lon_gps() {
            return geo_lon_gps;
        }

        public void setGeo_lon_gps(String geo_lon_gps) {
            this.geo_lon_gps = geo_lon_gps;
        }

        public String getGeo_area_gps() {
            return geo_area_gps;
        }

        public void setGeo_area_gps(String geo_area_gps) {
            this.geo_area_gps = geo_area_gps;
        }

        public String getGeo_subarea_gps() {
            return geo_subarea_gps;
        }

        public void setGeo_subarea_gps(String geo_subarea_gps) {
            this.geo_subarea_gps = geo_subarea_gps;
        }

        public String getGeo_city_gps() {
            return geo_city_gps;
        }

        public void setGeo_city_gps(String geo_city_gps) {
            this.geo_city_gps = geo_city_gps;
        }

        public String getGeo_state_gps() {
            return geo_state_gps;
        }

        public void setGeo_state_gps(String geo_state_gps) {
            this.geo_state_gps = geo_state_gps;
        }

        public int getLog_type() {
            return log_type;
        }

        public void setLog_type(int log_type) {
            this.log_type = log_type;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }
    }
}
