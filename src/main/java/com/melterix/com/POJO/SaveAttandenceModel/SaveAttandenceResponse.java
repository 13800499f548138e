/*
 * Parses an attendance-save reply, which carries only a header with a status flag, from JSON.
 */
package com.melterix.com.POJO.SaveAttandenceModel;

import com.google.gson.GsonBuilder;

import java.io.Serializable;

/**
 * Only a header: {"header":{"status":bool}}.
 */
public class SaveAttandenceResponse implements Serializable {

    /**
     * There is no body field, so Gson ignores any body the server adds when parsing.
     */
    private SaveAttandenceHeader header;

    public String serialize() {
        return new GsonBuilder().serializeNulls().create().toJson(this);
    }

    public static SaveAttandenceResponse create(String json) {
        return new GsonBuilder().serializeNulls().create().fromJson(json, SaveAttandenceResponse.class);
    }

    public SaveAttandenceHeader getHeader() {
        return header;
    }

    public static class SaveAttandenceHeader implements Serializable {
        /**
         * False when the key is absent.
         */
        private boolean status;

        public boolean isStatus() {
            return status;
        }
    }
}
