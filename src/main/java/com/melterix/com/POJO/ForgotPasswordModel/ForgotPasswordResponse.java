/*
 * Parses the server's answer to a forgot-password request: the header reports success and echoes a
 * mobile number, and the body carries a message string.
 */
package com.melterix.com.POJO.ForgotPasswordModel;

import com.google.gson.GsonBuilder;

import java.io.Serializable;

/**
 * {"header":{"status":bool,"mobile_number":String},"body":{"message":String}}
 */
public class ForgotPasswordResponse implements Serializable {

    private ForgotPasswordHeader header;
    private ForgotPasswordBody body;

    public String serialize() {
        return new GsonBuilder().serializeNulls().create().toJson(this);
    }

    /**
     * Gson fills fields by their names, so renaming a field here changes which JSON key it reads;
     * keys absent from the reply leave null or false.
     */
    public static ForgotPasswordResponse create(String json) {
        return new GsonBuilder().serializeNulls().create().fromJson(json, ForgotPasswordResponse.class);
    }

    public ForgotPasswordHeader getHeader() {
        return header;
    }

    public ForgotPasswordBody getBody() {
        return body;
    }

    public static class ForgotPasswordHeader implements Serializable {
        private boolean status;
        /**
         * Arrives in the header alongside status, not in the body.
         */
        private String mobile_number;

        public boolean isStatus() {
            return status;
        }

        public String getMobile_number() {
            return mobile_number;
        }
    }

    public static class ForgotPasswordBody implements Serializable {
        private String message;

        public String getMessage() {
            return message;
        }
    }
}
