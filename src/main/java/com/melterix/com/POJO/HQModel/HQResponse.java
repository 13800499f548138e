/*
 * Parses an HQ list reply into a status header and a list of id and name pairs.
 */
package com.melterix.com.POJO.HQModel;

import com.google.gson.GsonBuilder;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * {"header":{"status":bool},"body":[{"id":int,"name":String}]}
 */
public class HQResponse implements Serializable {

    private HQHeader header;
    /**
     * Null if the reply omits body, so check it, as well as the header status, before iterating.
     */
    private ArrayList<HQBody> body;

    public String serialize() {
        return new GsonBuilder().serializeNulls().create().toJson(this);
    }

    public static HQResponse create(String json) {
        return new GsonBuilder().serializeNulls().create().fromJson(json, HQResponse.class);
    }

    public HQHeader getHeader() {
        return header;
    }

    public ArrayList<HQBody> getBody() {
        return body;
    }

    public static class HQHeader implements Serializable {
        private boolean status;

        public boolean isStatus() {
            return status;
        }
    }

    public static class HQBody implements Serializable {
        /**
         * A primitive: a row without an id reads as 0, which a caller cannot tell apart from a
         * real id of 0.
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
