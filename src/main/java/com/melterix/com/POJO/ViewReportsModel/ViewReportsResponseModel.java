/*
 * Gson model of the reports answer: create parses a header status flag and a list of entries, each
 * with a store name, a time and remarks, all read as text.
 */
package com.melterix.com.POJO.ViewReportsModel;

import com.google.gson.GsonBuilder;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * {"header":{"status":bool},"body":[{"store_name":..,"time":..,"remarks":..}]}
 */
public class ViewReportsResponseModel implements Serializable {

    private ViewReportsHeader header;
    /**
     * Null when the answer has no body key, which differs from the empty list an empty array
     * gives.
     */
    private ArrayList<ViewReportsBody> body;

    public String serialize() {
        return new GsonBuilder().serializeNulls().create().toJson(this);
    }

    public static ViewReportsResponseModel create(String json) {
        return new GsonBuilder().serializeNulls().create().fromJson(json, ViewReportsResponseModel.class);
    }

    public ViewReportsHeader getHeader() {
        return header;
    }

    public ArrayList<ViewReportsBody> getBody() {
        return body;
    }

    public static class ViewReportsHeader implements Serializable {
        private boolean status;

        public boolean isStatus() {
            return status;
        }
    }

    public static class ViewReportsBody implements Serializable {
        private String store_name;
        /**
         * Kept as the string received; no date parsing happens here.
         */
        private String time;
        private String remarks;

        public String getStore_name() {
            return store_name;
        }

        public String getTime() {
            return time;
        }

        public String getRemarks() {
            return remarks;
        }
    }
}
