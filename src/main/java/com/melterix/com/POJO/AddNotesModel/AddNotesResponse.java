/*
 * Parses the reply to adding a note into a status header and a text body.
 */
package com.melterix.com.POJO.AddNotesModel;

import com.google.gson.GsonBuilder;

import java.io.Serializable;

/**
 * {"header":{"status":bool},"body":String}
 */
public class AddNotesResponse implements Serializable {

    /**
     * A missing header key leaves this null rather than giving a false status.
     */
    private AddNotesHeader header;
    private String body;

    public String serialize() {
        return new GsonBuilder().serializeNulls().create().toJson(this);
    }

    public static AddNotesResponse create(String json) {
        return new GsonBuilder().serializeNulls().create().fromJson(json, AddNotesResponse.class);
    }

    public AddNotesHeader getHeader() {
        return header;
    }

    public String getBody() {
        return body;
    }

    public static class AddNotesHeader implements Serializable {
        /**
         * Filled from the nested header object; it defaults to false if absent.
         */
        private boolean status;

        public boolean isStatus() {
            return status;
        }
    }
}
