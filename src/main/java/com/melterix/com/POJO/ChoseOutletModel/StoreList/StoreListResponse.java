/*
 * Parses a reply listing stores, each with an id, name, addresses and type, and keeps an extra
 * select flag on each entry that the reply does not send. SearchStoreResponse reuses the entry
 * class.
 */
package com.melterix.com.POJO.ChoseOutletModel.StoreList;

import com.google.gson.GsonBuilder;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * {"header":{"status":bool},"body":[{"store_id":int,"name":..,"address":..,"full_address":..,"type":..}]}. Also the answer to store-list-by-search.
 */
public class StoreListResponse implements Serializable {

    private StoreListHeader header;
    /**
     * getBody returns this same list, so setSelect on its elements changes this object.
     */
    private ArrayList<StoreListBody> body;

    public String serialize() {
        return new GsonBuilder().serializeNulls().create().toJson(this);
    }

    public static StoreListResponse create(String json) {
        return new GsonBuilder().serializeNulls().create().fromJson(json, StoreListResponse.class);
    }

    public StoreListHeader getHeader() {
        return header;
    }

    public ArrayList<StoreListBody> getBody() {
        return body;
    }

    public static class StoreListHeader implements Serializable {
        private boolean status;

        public boolean isStatus() {
            return status;
        }
    }

    public static class StoreListBody implements Serializable {
        /**
         * Read as an int; a fractional value makes create throw.
         */
        private int store_id;
        private String name;
        private String address;
        private String full_address;
        private String type;
        /**
         * Absent from the reply, so it starts false after create. setSelect can change it, and
         * serialize writes it along with the other fields.
         */
        private boolean select;

        public int getStore_id() {
            return store_id;
        }

        public String getName() {
            return name;
        }

        public String getAddress() {
            return address;
        }

        public String getFull_address() {
            return full_address;
        }

        public String getType() {
            return type;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
