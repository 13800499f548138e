/*
 * Models the current month's attendance history reply as a header that echoes the request and a
 * body list with one entry per date. It is read from and written to JSON with Gson. create builds
 * the nested ThisMonthHistoryHeader and ThisMonthHistoryResponseBody objects from matching keys,
 * and serialize writes them back with null fields kept. The classes match LastMonthHistoryResponse
 * in shape but are separate types, so values cannot be assigned across them.
 */
package com.melterix.com.POJO.AttendenceHIstoryModel;

import com.google.gson.GsonBuilder;

import java.io.Serializable;
import java.util.ArrayList;

public class ThisMonthHistoryResponse implements Serializable {


    /**
     * header : {"month":"5","access_token":"","user_id":13,"status":true,"page":""}
     * body : [{"day_in":"2019-04-30 18:09:25","log_date":"2019-04-30","day_out":""},{"day_in":"","log_date":"2019-04-29","day_out":""},{"day_in":"2019-04-28 18:18:02","log_date":"2019-04-28","day_out":"2019-04-28 18:18:09"},{"day_in":"","log_date":"2019-04-27","day_out":""},{"day_in":"","log_date":"2019-04-26","day_out":""},{"day_in":"","log_date":"2019-04-25","day_out":""},{"day_in":"2019-04-24 18:02:07","log_date":"2019-04-24","day_out":"2019-04-24 18:09:52"},{"day_in":"","log_date":"2019-04-23","day_out":""},{"day_in":"","log_date":"2019-04-22","day_out":""},{"day_in":"","log_date":"2019-04-21","day_out":""},{"day_in":"","log_date":"2019-04-20","day_out":""},{"day_in":"","log_date":"2019-04-19","day_out":""},{"day_in":"2019-04-18 18:10:46","log_date":"2019-04-18","day_out":"2019-04-18 18:11:02"},{"day_in":"","log_date":"2019-04-17","day_out":""},{"day_in":"","log_date":"2019-04-16","day_out":""},{"day_in":"","log_date":"2019-04-15","day_out":""},{"day_in":"","log_date":"2019-04-14","day_out":""},{"day_in":"","log_date":"2019-04-13","day_out":""},{"day_in":"","log_date":"2019-04-12","day_out":""},{"day_in":"","log_date":"2019-04-11","day_out":""},{"day_in":"","log_date":"2019-04-10","day_out":""},{"day_in":"","log_date":"2019-04-09","day_out":""},{"day_in":"","log_date":"2019-04-08","day_out":""},{"day_in":"","log_date":"2019-04-07","day_out":""},{"day_in":"","log_date":"2019-04-06","day_out":""},{"day_in":"","log_date":"2019-04-05","day_out":""},{"day_in":"","log_date":"2019-04-04","day_out":""},{"day_in":"","log_date":"2019-04-03","day_out":""},{"day_in":"","log_date":"2019-04-02","day_out":""},{"day_in":"","log_date":"2019-04-01","day_out":""}]
     */

    private ThisMonthHistoryHeader header;
    /**
     * Holds entries in the order the JSON lists them, and nothing here sorts them. The sample runs
     * from the latest date back to the first of the month. This field is null when the body key is
     * absent.
     */
    private ArrayList<ThisMonthHistoryResponseBody> body;

    public ThisMonthHistoryResponse() {
    }

    public ThisMonthHistoryHeader getHeader() {
        return header;
    }

    public void setHeader(ThisMonthHistoryHeader header) {
        this.header = header;
    }

    public ArrayList<ThisMonthHistoryResponseBody> getBody() {
        return body;
    }

    public void setBody(ArrayList<ThisMonthHistoryResponseBody> body) {
        this.body = body;
    }

    /**
     * Uses serializeNulls, so a response with no body writes body as null rather than omitting the
     * key.
     */
    public String serialize() {
        return new GsonBuilder().serializeNulls().create().toJson(this);
    }

    /**
     * Gson returns null for a null string and throws JsonSyntaxException on malformed text. Keys
     * with no matching field are ignored.
     */
    public static ThisMonthHistoryResponse create(String data) {
        return new GsonBuilder().serializeNulls().create().fromJson(data, ThisMonthHistoryResponse.class);
    }

    /**
     * Carries the request parameters back. month arrives as a string, as the sample shows, so
     * numeric use needs parsing.
     */
    public static class ThisMonthHistoryHeader implements Serializable {
        /**
         * month : 5
         * access_token :
         * user_id : 13
         * status : true
         * page :
         */

        private String month;
        private String access_token;
        /**
         * An int, so a missing user_id key reads as 0.
         */
        private int user_id;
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
     * The timestamps stay as strings. In the sample, an entry can have day_in set with day_out
     * empty, both set, or both empty, so test each field separately.
     */
    public static class ThisMonthHistoryResponseBody implements Serializable {
        /**
         * day_in : 2019-04-30 18:09:25
         * log_date : 2019-04-30
         * day_out :
         */

        private String day_in;
        /**
         * The date the entry covers. The sample shows it present even when both timestamps are
         * empty.
         */
        private String log_date;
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
