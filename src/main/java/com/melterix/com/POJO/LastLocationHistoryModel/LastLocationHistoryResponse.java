/*
 * Maps a location-history reply onto a status header and a list of rows, each holding a date plus
 * a short and a full address, all as strings.
 */
package com.melterix.com.POJO.LastLocationHistoryModel;

import com.google.gson.GsonBuilder;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * {"header":{"status":bool},"body":[{"date":..,"address":..,"full_address":..}]}
 */
public class LastLocationHistoryResponse implements Serializable {

    private LastLocationHistoryHeader header;
    /**
     * Rows keep the order of the JSON array; nothing here sorts them.
     */
    private ArrayList<LastLocationHistoryBody> body;

    public String serialize() {
        return new GsonBuilder().serializeNulls().create().toJson(this);
    }

    public static LastLocationHistoryResponse create(String json) {
        return new GsonBuilder().serializeNulls().create().fromJson(json, LastLocationHistoryResponse.class);
    }

    public LastLocationHistoryHeader getHeader() {
        return header;
    }

    public ArrayList<LastLocationHistoryBody> getBody() {
        return body;
    }

    public static class LastLocationHistoryHeader implements Serializable {
        private boolean status;

        public boolean isStatus() {
            return status;
        }
    }

    public static class LastLocationHistoryBody implements Serializable {
        /**
         * Kept as received text; no date parsing or validation happens in this class.
         */
        private String date;
        /**
         * address and full_address are read from separate keys, so each getter is filled only if
         * its own key is present.
         */
        private String address;
        private String full_address;

        public String getDate() {
            return date;
        }

        public String getAddress() {
            return address;
        }

        public String getFull_address() {
            return full_address;
        }
    }
}
