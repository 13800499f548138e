/*
 * Gson model of the day's plan answer: create parses a header with a status flag and a tour status
 * string, plus a list of stops, each with a name and a full address.
 */
package com.melterix.com.POJO.TodayPlanModel;

import com.google.gson.GsonBuilder;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * {"header":{"status":bool,"tour_status":..},"body":[{"name":..,"full_address":..}]}
 */
public class TodayPlanResponse implements Serializable {

    private TodayPlanHeader header;
    /**
     * Null when the answer has no body key, which differs from the empty list an empty array
     * gives.
     */
    private ArrayList<TodayPlanBody> body;

    public String serialize() {
        return new GsonBuilder().serializeNulls().create().toJson(this);
    }

    public static TodayPlanResponse create(String json) {
        return new GsonBuilder().serializeNulls().create().fromJson(json, TodayPlanResponse.class);
    }

    public TodayPlanHeader getHeader() {
        return header;
    }

    public ArrayList<TodayPlanBody> getBody() {
        return body;
    }

    public static class TodayPlanHeader implements Serializable {
        private boolean status;
        /**
         * Text rather than a boolean, so its value must be compared as a string; it is null when
         * the header lacks the key.
         */
        private String tour_status;

        public boolean isStatus() {
            return status;
        }

        public String getTour_status() {
            return tour_status;
        }
    }

    public static class TodayPlanBody implements Serializable {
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
