/*
 * Reads the server's current date and time reply into a single header object; the values stay
 * strings and are not parsed here.
 */
package com.melterix.com.POJO.GetDate;

import com.google.gson.GsonBuilder;

import java.io.Serializable;

/**
 * Only a header: {"header":{"status":bool,"datetime":"yyyy-MM-dd HH:mm:ss","date":"yyyy-MM-dd","time":String}}.
 */
public class GetDateAndTimeResponse implements Serializable {

    /**
     * Null if the reply lacks a header key, so check it before calling isStatus.
     */
    private GetDateAndTimeHeader header;

    public String serialize() {
        return new GsonBuilder().serializeNulls().create().toJson(this);
    }

    public static GetDateAndTimeResponse create(String json) {
        return new GsonBuilder().serializeNulls().create().fromJson(json, GetDateAndTimeResponse.class);
    }

    public GetDateAndTimeHeader getHeader() {
        return header;
    }

    public static class GetDateAndTimeHeader implements Serializable {
        private boolean status;
        private String datetime;
        private String date;
        private String time;

        /**
         * A missing status key leaves false, so a malformed reply reads as a failure.
         */
        public boolean isStatus() {
            return status;
        }

        public String getDatetime() {
            return datetime;
        }

        public String getDate() {
            return date;
        }

        public String getTime() {
            return time;
        }
    }
}
