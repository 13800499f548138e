/*
 * Parses a reply whose body lists entries, each with a store_id and a name, inside a header and
 * body envelope. It can also write the same shape back as JSON.
 */
package com.melterix.com.POJO.AddPartenerModel;

import com.google.gson.GsonBuilder;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * {"header":{"status":bool},"body":[{"store_id":int,"name":String}]}
 */
public class AddPartnerDistributorListResponse implements Serializable {

    private AddPartnerDistributorListHeader header;
    /**
     * Keeps the order of the JSON array. An empty array gives an empty list, and a missing or null
     * body gives null.
     */
    private ArrayList<AddPartnerDistributorListBody> body;

    public String serialize() {
        return new GsonBuilder().serializeNulls().create().toJson(this);
    }

    public static AddPartnerDistributorListResponse create(String json) {
        return new GsonBuilder().serializeNulls().create().fromJson(json, AddPartnerDistributorListResponse.class);
    }

    public AddPartnerDistributorListHeader getHeader() {
        return header;
    }

    public ArrayList<AddPartnerDistributorListBody> getBody() {
        return body;
    }

    public static class AddPartnerDistributorListHeader implements Serializable {
        private boolean status;

        public boolean isStatus() {
            return status;
        }
    }

    public static class AddPartnerDistributorListBody implements Serializable {
        /**
         * Read as an int, so a fractional or out-of-range number such as 1.5 makes create throw.
         */
        private int store_id;
        private String name;

        public int getStore_id() {
            return store_id;
        }

        public String getName() {
            return name;
        }
    }
}
