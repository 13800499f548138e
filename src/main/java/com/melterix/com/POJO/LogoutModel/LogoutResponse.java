/*
 * Parses a logout reply that holds only a status flag in its header.
 */
package com.melterix.com.POJO.LogoutModel;

import com.google.gson.GsonBuilder;

import java.io.Serializable;

/**
 * Only a header: {"header":{"status":bool}}.
 */
public class LogoutResponse implements Serializable {

    /**
     * Null if the reply has no header key, so getHeader().isStatus() would throw on such a reply.
     */
    private LogoutHeader header;

    public String serialize() {
        return new GsonBuilder().serializeNulls().create().toJson(this);
    }

    public static LogoutResponse create(String json) {
        return new GsonBuilder().serializeNulls().create().fromJson(json, LogoutResponse.class);
    }

    public LogoutHeader getHeader() {
        return header;
    }

    public static class LogoutHeader implements Serializable {
        /**
         * Defaults to false when the key is absent.
         */
        private boolean status;

        public boolean isStatus() {
            return status;
        }
    }
}
