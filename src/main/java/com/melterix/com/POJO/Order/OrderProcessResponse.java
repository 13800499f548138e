/*
 * Parses an order list reply into a header with a status flag and a total amount, and a list of
 * order rows that each include a state. The getters return the parsed objects themselves.
 */
package com.melterix.com.POJO.Order;

import com.google.gson.GsonBuilder;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * {"header":{"status":bool,"total_order_amount":String},"body":[{"order_id":String,"company_name":..,"full_address":..,"state":..,"amount":..,"order_date":..}]}
 */
public class OrderProcessResponse implements Serializable {

    private OrderProcessHeader header;
    /**
     * getBody returns this list itself, so changes a caller makes to it also change this response.
     */
    private ArrayList<OrderProcessBody> body;

    public String serialize() {
        return new GsonBuilder().serializeNulls().create().toJson(this);
    }

    public static OrderProcessResponse create(String json) {
        return new GsonBuilder().serializeNulls().create().fromJson(json, OrderProcessResponse.class);
    }

    public OrderProcessHeader getHeader() {
        return header;
    }

    public ArrayList<OrderProcessBody> getBody() {
        return body;
    }

    public static class OrderProcessHeader implements Serializable {
        private boolean status;
        /**
         * Text, not a number; a total such as "1250.50" must be parsed before any arithmetic.
         */
        private String total_order_amount;

        public boolean isStatus() {
            return status;
        }

        public String getTotal_order_amount() {
            return total_order_amount;
        }
    }

    public static class OrderProcessBody implements Serializable {
        private String order_id;
        private String company_name;
        private String full_address;
        /**
         * The one field this row has beyond the row type of the completed-order reply.
         */
        private String state;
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

        public String getState() {
            return state;
        }

        public String getAmount() {
            return amount;
        }

        public String getOrder_date() {
            return order_date;
        }
    }
}
