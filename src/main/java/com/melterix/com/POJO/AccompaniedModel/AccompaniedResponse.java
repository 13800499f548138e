/*
 * Parses a JSON reply made of a header with a status flag and a body list of ID and name entries,
 * and can write it back out. create builds a new Gson on each call, fills the nested classes from
 * the text and throws on malformed JSON.
 */
package com.melterix.com.POJO.AccompaniedModel;

import com.google.gson.GsonBuilder;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * {"header":{"status":bool},"body":[{"ID":int,"name":String}]}
 */
public class AccompaniedResponse implements Serializable {

    /**
     * Stays null when the reply has no header key, so calling isStatus on it would then throw.
     */
    private AccompaniedHeader header;
    /**
     * getBody hands out this same list, so a caller's edits change this object. It is null if the
     * key is missing and empty for an empty array.
     */
    private ArrayList<AccompaniedBody> body;

    public String serialize() {
        return new GsonBuilder().serializeNulls().create().toJson(this);
    }

    public static AccompaniedResponse create(String json) {
        return new GsonBuilder().serializeNulls().create().fromJson(json, AccompaniedResponse.class);
    }

    public AccompaniedHeader getHeader() {
        return header;
    }

    public ArrayList<AccompaniedBody> getBody() {
        return body;
    }

    public static class AccompaniedHeader implements Serializable {
        private boolean status;

        public boolean isStatus() {
            return status;
        }
    }

    public static class AccompaniedBody implements Serializable {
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
