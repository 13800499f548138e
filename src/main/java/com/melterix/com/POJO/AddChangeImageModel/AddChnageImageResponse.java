/*
 * Parses the JSON reply to an image change into a header status flag and a plain text body, and
 * can write it back with nulls kept.
 */
package com.melterix.com.POJO.AddChangeImageModel;

import com.google.gson.GsonBuilder;

import java.io.Serializable;

/**
 * {"header":{"status":bool},"body":String}
 */
public class AddChnageImageResponse implements Serializable {

    private AddChnageImageHeader header;
    /**
     * Must be a JSON string or number; an object or array in this place makes create throw.
     */
    private String body;

    public String serialize() {
        return new GsonBuilder().serializeNulls().create().toJson(this);
    }

    public static AddChnageImageResponse create(String json) {
        return new GsonBuilder().serializeNulls().create().fromJson(json, AddChnageImageResponse.class);
    }

    public AddChnageImageHeader getHeader() {
        return header;
    }

    public String getBody() {
        return body;
    }

    public static class AddChnageImageHeader implements Serializable {
        /**
         * False when the header lacks the key, since a boolean keeps its default.
         */
        private boolean status;

        public boolean isStatus() {
            return status;
        }
    }
}
