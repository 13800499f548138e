/*
 * Parses a registration reply into a status header and a body with one message.
 */
package com.melterix.com.POJO.RegisterModel;

import com.google.gson.GsonBuilder;

import java.io.Serializable;

/**
 * {"header":{"status":bool},"body":{"message":String}}; message may hold HTML.
 */
public class RegisterResponse implements Serializable {

    private RegisterHeader header;
    /**
     * Null when the reply omits body, so check it before calling getMessage.
     */
    private RegisterBody body;

    public String serialize() {
        return new GsonBuilder().serializeNulls().create().toJson(this);
    }

    public static RegisterResponse create(String json) {
        return new GsonBuilder().serializeNulls().create().fromJson(json, RegisterResponse.class);
    }

    public RegisterHeader getHeader() {
        return header;
    }

    public RegisterBody getBody() {
        return body;
    }

    public static class RegisterHeader implements Serializable {
        private boolean status;

        public boolean isStatus() {
            return status;
        }
    }

    public static class RegisterBody implements Serializable {
        /**
         * Returned as received; any HTML in it is neither stripped nor rendered here, so a caller
         * showing it decides how to treat the markup.
         */
        private String message;

        public String getMessage() {
            return message;
        }
    }
}
