/*
 * Gson model of the order details answer: create parses a header status flag and a body holding
 * the company name, the order total, the address and a list of cart lines, and serialize writes it
 * back keeping nulls. The nested classes mirror the JSON nesting, so the company name is read as
 * getBody().getCompany_details().getName().
 */
package com.melterix.com.POJO.ViewOrderDetailsModel;

import com.google.gson.GsonBuilder;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * {"header":{"status":bool},"body":{"company_details":{"name":String},"total":String,"full_address":String,"cart_items":[{"sku":..,"name":..,"amount":String,"scheme_name":String,"quantity":int,"total":String}]}}
 */
public class ViewOrderDetailsResponse implements Serializable {

    private ViewOrderDetailsHeader header;
    private ViewOrderDetailsBody body;

    public String serialize() {
        return new GsonBuilder().serializeNulls().create().toJson(this);
    }

    public static ViewOrderDetailsResponse create(String json) {
        return new GsonBuilder().serializeNulls().create().fromJson(json, ViewOrderDetailsResponse.class);
    }

    public ViewOrderDetailsHeader getHeader() {
        return header;
    }

    public ViewOrderDetailsBody getBody() {
        return body;
    }

    public static class ViewOrderDetailsHeader implements Serializable {
        private boolean status;

        public boolean isStatus() {
            return status;
        }
    }

    public static class ViewOrderDetailsBody implements Serializable {
        /**
         * Null when company_details is missing, so check it before reading the name.
         */
        private CompanyDetails company_details;
        /**
         * The order total as text, kept apart from the per-line totals; nothing here checks that
         * they add up.
         */
        private String total;
        private String full_address;
        /**
         * Null when cart_items is absent; an empty array gives an empty list.
         */
        private ArrayList<ViewOrderDetailsCartItem> cart_items;

        public CompanyDetails getCompany_details() {
            return company_details;
        }

        public String getTotal() {
            return total;
        }

        public String getFull_address() {
            return full_address;
        }

        public ArrayList<ViewOrderDetailsCartItem> getCart_items() {
            return cart_items;
        }
    }

    public static class CompanyDetails implements Serializable {
        private String name;

        public String getName() {
            return name;
        }
    }

    public static class ViewOrderDetailsCartItem implements Serializable {
        private String sku;
        private String name;
        private String amount;
        private String scheme_name;
        /**
         * The only numeric field: a missing quantity reads as 0, while amount and total stay text
         * and need parsing before any arithmetic.
         */
        private int quantity;
        private String total;

        public String getSku() {
            return sku;
        }

        public String getName() {
            return name;
        }

        public String getAmount() {
            return amount;
        }

        public String getScheme_name() {
            return scheme_name;
        }

        public int getQuantity() {
            return quantity;
        }

        public String getTotal() {
            return total;
        }
    }
}
