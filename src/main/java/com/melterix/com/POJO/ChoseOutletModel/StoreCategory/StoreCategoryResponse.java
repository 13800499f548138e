/*
 * Parses a reply whose body lists categories, each with an ID and a name, beside a status header,
 * and can write it back as JSON.
 */
package com.melterix.com.POJO.ChoseOutletModel.StoreCategory;

import com.google.gson.GsonBuilder;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * {"header":{"status":bool},"body":[{"ID":int,"name":String}]}
 */
public class StoreCategoryResponse implements Serializable {

    private StoreCategoryHeader header;
    /**
     * Null if body is absent, and empty for an empty array.
     */
    private ArrayList<StoreCategoryBody> body;

    public String serialize() {
        return new GsonBuilder().serializeNulls().create().toJson(this);
    }

    public static StoreCategoryResponse create(String json) {
        return new GsonBuilder().serializeNulls().create().fromJson(json, StoreCategoryResponse.class);
    }

    public StoreCategoryHeader getHeader() {
        return header;
    }

    public ArrayList<StoreCategoryBody> getBody() {
        return body;
    }

    public static class StoreCategoryHeader implements Serializable {
        private boolean status;

        public boolean isStatus() {
            return status;
        }
    }

    public static class StoreCategoryBody implements Serializable {
        /**
         * The JSON key is uppercase ID, matched exactly, so a lowercase id key would leave this at
         * 0.
         */
        private int ID;
        private String name;

        public int getID() {
            return ID;
        }

        public String getName() {
            return name;
        }
    }
}
