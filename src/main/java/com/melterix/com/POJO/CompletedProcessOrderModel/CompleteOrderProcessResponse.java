/*
 * Maps the JSON reply for a completed-order list onto a header with a status flag and a total,
 * plus a list of order rows. create parses the server text, and the getters hand back the parsed
 * objects themselves.
 */
package com.melterix.com.POJO.CompletedProcessOrderModel;

import com.google.gson.GsonBuilder;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * {"header":{"status":bool,"total_order_amount":String},"body":[{"order_id":String,"company_name":..,"full_address":..,"amount":..,"order_date":..}]}
 */
public class CompleteOrderProcessResponse implements Serializable {

    private CompleteOrderProcessHeader header;
    /**
     * Null when the reply has no body key; an empty JSON array gives an empty list instead.
     */
    private ArrayList<CompleteProcessBody> body;

    public String serialize() {
        return new GsonBuilder().serializeNulls().create().toJson(this);
    }

    public static CompleteOrderProcessResponse create(String json) {
        return new GsonBuilder().serializeNulls().create().fromJson(json, CompleteOrderProcessResponse.class);
    }

    public CompleteOrderProcessHeader getHeader() {
        return header;
    }

    public ArrayList<CompleteProcessBody> getBody() {
        return body;
    }

    public static class CompleteOrderProcessHeader implements Serializable {
        private boolean status;
        /**
         * Kept as text exactly as received, so a caller that sums or compares totals must parse it
         * first.
         */
        private String total_order_amount;

        public boolean isStatus() {
            return status;
        }

        public String getTotal_order_amount() {
            return total_order_amount;
        }
    }

    /**
     * Each nested type implements Serializable because Java serialization of the outer object
     * fails on any field value that is not serializable.
     */
    public static class CompleteProcessBody implements Serializable {
        private String order_id;
        private String company_name;
        private String full_address;
        private String amount;
        private String order_date;

        public String getOrder_id() {
            return order_id;
        }

        public String getCompany_name() {
            return company_name;
        }

        public String getFull_address() {
            return full_address;
        }

        public String getAmount() {
            return amount;
        }

        public String getOrder_date() {
            return order_date;
        }
    }
}
