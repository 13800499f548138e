/*
 * Parses a reply whose body lists entries, each with an id and a name, along with a status header,
 * and can serialize it back.
 */
package com.melterix.com.POJO.AddPartenerModel;

import com.google.gson.GsonBuilder;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * {"header":{"status":bool},"body":[{"id":int,"name":String}]}
 */
public class AddPartnerRetailerTypeResponse implements Serializable {

    private AddPartnerRetailerTypeHeader header;
    /**
     * Null when the reply omits body, and empty when the array is empty.
     */
    private ArrayList<AddPartnerRetailerTypeBody> body;

    public String serialize() {
        return new GsonBuilder().serializeNulls().create().toJson(this);
    }

    public static AddPartnerRetailerTypeResponse create(String json) {
        return new GsonBuilder().serializeNulls().create().fromJson(json, AddPartnerRetailerTypeResponse.class);
    }

    public AddPartnerRetailerTypeHeader getHeader() {
        return header;
    }

    public ArrayList<AddPartnerRetailerTypeBody> getBody() {
        return body;
    }

    public static class AddPartnerRetailerTypeHeader implements Serializable {
        private boolean status;

        public boolean isStatus() {
            return status;
        }
    }

    public static class AddPartnerRetailerTypeBody implements Serializable {
        /**
         * The key is lowercase id, unlike the ID key in StoreCategoryResponse, so renaming this
         * field changes which JSON key is read.
         */
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
