/*
 * Gson model of the suggestion answer: create parses a header status flag and a list of items,
 * each holding only a name.
 */
package com.melterix.com.POJO.SuggestionModel;

import com.google.gson.GsonBuilder;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * {"header":{"status":bool},"body":[{"name":String}]}
 */
public class SuggestionResponse implements Serializable {

    private SuggestionHeader header;
    /**
     * Null when the answer has no body key; an empty JSON array gives an empty list.
     */
    private ArrayList<SuggestionBody> body;

    public String serialize() {
        return new GsonBuilder().serializeNulls().create().toJson(this);
    }

    public static SuggestionResponse create(String json) {
        return new GsonBuilder().serializeNulls().create().fromJson(json, SuggestionResponse.class);
    }

    public SuggestionHeader getHeader() {
        return header;
    }

    public ArrayList<SuggestionBody> getBody() {
        return body;
    }

    public static class SuggestionHeader implements Serializable {
        private boolean status;

        public boolean isStatus() {
            return status;
        }
    }

    public static class SuggestionBody implements Serializable {
        private String name;

        // The suggestion list shows this text.
        @Override
        public String toString() {
            // Returns null when an item's JSON had no name key, since Gson then leaves the field
            // unset.
            return name;
        }
    }
}
