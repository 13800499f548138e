/*
 * Parses a reply with a status header and a total amount, plus a list of cancelled orders, each
 * with company, address, amount and date. All order values are held as Strings, so they come out
 * as received and any arithmetic needs parsing first.
 */
package com.melterix.com.POJO.CancelledProcess;

import com.google.gson.GsonBuilder;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * {"header":{"status":bool,"total_order_amount":String},"body":[{"order_id":String,"company_name":..,"full_address":..,"amount":..,"order_date":..}]}
 */
public class CancelledProcessResponse implements Serializable {

    private CancelledProcessHeader header;
    private ArrayList<CancelledBody> body;

    public String serialize() {
        return new GsonBuilder().serializeNulls().create().toJson(this);
    }

    public static CancelledProcessResponse create(String json) {
        return new GsonBuilder().serializeNulls().create().fromJson(json, CancelledProcessResponse.class);
    }

    public CancelledProcessHeader getHeader() {
        return header;
    }

    public ArrayList<CancelledBody> getBody() {
        return body;
    }

    public static class CancelledProcessHeader implements Serializable {
        private boolean status;
        /**
         * A String field also accepts a JSON number, so 1250.5 arrives as the text "1250.5".
         */
        private String total_order_amount;

        public boolean isStatus() {
            return status;
        }

        public String getTotal_order_amount() {
            return total_order_amount;
        }
    }

    public static class CancelledBody implements Serializable {
        /**
         * Held as text, so a quoted or a numeric id both parse.
         */
        private String order_id;
        private String company_name;
        private String full_address;
        /**
         * Not parsed into a number, so its format is whatever the reply used.
         */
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
