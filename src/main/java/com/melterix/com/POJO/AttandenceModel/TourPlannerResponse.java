/*
 * Parses a tour reply whose header carries a status flag and several text fields, and whose body
 * lists named places with full addresses. create fills both parts from one JSON text. serialize
 * writes them back, with any missing texts written as null.
 */
package com.melterix.com.POJO.AttandenceModel;

import com.google.gson.GsonBuilder;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * {"header":{"status":bool,"tour_status":..,"day_in_message":..,"day_out_message":..,"name":..,"last_day_in":..},"body":[{"name":..,"full_address":..}]}
 */
public class TourPlannerResponse implements Serializable {

    private TourPlannerHeader header;
    /**
     * One element per array entry, in order. It is null if body is absent.
     */
    private ArrayList<TourlannerBody> body;

    public String serialize() {
        return new GsonBuilder().serializeNulls().create().toJson(this);
    }

    public static TourPlannerResponse create(String json) {
        return new GsonBuilder().serializeNulls().create().fromJson(json, TourPlannerResponse.class);
    }

    public TourPlannerHeader getHeader() {
        return header;
    }

    public ArrayList<TourlannerBody> getBody() {
        return body;
    }

    public static class TourPlannerHeader implements Serializable {
        private boolean status;
        /**
         * The header texts stay null when the reply leaves them out, and serialize then writes
         * them as null.
         */
        private String tour_status;
        private String day_in_message;
        private String day_out_message;
        private String name;
        private String last_day_in;

        public boolean isStatus() {
            return status;
        }

        public String getTour_status() {
            return tour_status;
        }

        public String getDay_in_message() {
            return day_in_message;
        }

        public String getDay_out_message() {
            return day_out_message;
        }

        public String getName() {
            return name;
        }

        public String getLast_day_in() {
            return last_day_in;
        }
    }

    /**
     * Each array element maps to one instance, and Gson ignores any extra keys inside an element.
     */
    public static class TourlannerBody implements Serializable {
        private String name;
        private String full_address;

        public String getName() {
            return name;
        }

        public String getFull_address() {
            return full_address;
        }
    }
}
