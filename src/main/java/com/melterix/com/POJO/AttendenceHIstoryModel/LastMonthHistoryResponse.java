/*
 * Models a monthly attendance history reply as a header plus a list of per-day entries, parsed
 * from and written to JSON with Gson. create fills the nested LastMonthHistoryHeader and
 * LastMonthHistoryResponseBody objects by matching JSON keys to field names. serialize reverses
 * this and keeps null fields. All three types are Serializable, so the parsed tree can be passed
 * whole through Java serialization.
 */
package com.melterix.com.POJO.AttendenceHIstoryModel;

import com.google.gson.GsonBuilder;

import java.io.Serializable;
import java.util.ArrayList;

public class LastMonthHistoryResponse implements Serializable {

    /**
     * header : {"month":"3","access_token":"","user_id":13,"status":true,"page":""}
     * body : [{"day_in":"2019-03-02 12:18:14","log_date":"2019-03-02","day_out":"2019-03-02 12:18:38"},{"day_in":"","log_date":"2019-03-01","day_out":""}]
     */

    private LastMonthHistoryHeader header;
    /**
     * Stays null if the JSON has no body key, so check it before iterating.
     */
    private ArrayList<LastMonthHistoryResponseBody> body;

    public LastMonthHistoryResponse() {
    }

    public LastMonthHistoryHeader getHeader() {
        return header;
    }

    public void setHeader(LastMonthHistoryHeader header) {
        this.header = header;
    }

    public ArrayList<LastMonthHistoryResponseBody> getBody() {
        return body;
    }

    public void setBody(ArrayList<LastMonthHistoryResponseBody> body) {
        this.body = body;
    }

    public String serialize() {
        return new GsonBuilder().serializeNulls().create().toJson(this);
    }

    public static LastMonthHistoryResponse create(String data) {
        return new GsonBuilder().serializeNulls().create().fromJson(data, LastMonthHistoryResponse.class);
    }

    /**
     * Echoes the request parameters along with a status flag. month and page are strings and may
     * arrive empty, as the sample shows.
     */
    public static class LastMonthHistoryHeader implements Serializable {
        /**
         * month : 3
         * access_token :
         * user_id : 13
         * status : true
         * page :
         */

        private String month;
        private String access_token;
        private int user_id;
        /**
         * A JSON status of false and a missing status key both read as false.
         */
        private boolean status;
        private String page;

        public String getMonth() {
            return month;
        }

        public void setMonth(String month) {
            this.month = month;
        }

        public String getAccess_token() {
            return access_token;
        }

        public void setAccess_token(String access_token) {
            this.access_token = access_token;
        }

        public int getUser_id() {
            return user_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public boolean isStatus() {
            return status;
        }

        public void setStatus(boolean status) {
            this.status = status;
        }

        public String getPage() {
            return page;
        }

        public void setPage(String page) {
            this.page = page;
        }
    }

    /**
     * Holds one entry per date. The sample shows dates without attendance sent with empty day_in
     * and day_out, so code reading them should treat empty strings as well as null.
     */
    public static class LastMonthHistoryResponseBody implements Serializable {
        /**
         * day_in : 2019-03-02 12:18:14
         * log_date : 2019-03-02
         * day_out : 2019-03-02 12:18:38
         */

        private String day_in;
        private String log_date;
        /**
         * Kept as text. The sample shows the timestamps as a date, a space and a time, which
         * callers must parse themselves.
         */
        private String day_out;

        public String getLog_date() {
            return log_date;
        }

        public void setLog_date(String log_date) {
            this.log_date = log_date;
        }

        public String getDay_out() {
            return day_out;
        }

        public void setDay_out(String day_out) {
            this.day_out = day_out;
        }

        public String getDay_in() {
            return day_in;
        }

        public void setDay_in(String day_in) {
            this.day_in = day_in;
        }
    }
}
