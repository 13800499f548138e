/*
 * Parses the reply to a request for a fresh OTP: a status header plus a body with a single
 * message.
 */
package com.melterix.com.POJO.ResendOTPModel;

import com.google.gson.GsonBuilder;

import java.io.Serializable;

/**
 * {"header":{"status":bool},"body":{"message":String}}; message may hold HTML.
 */
public class ResendOtpResponse implements Serializable {

    private ResendOtpHeader header;
    /**
     * Null when the body key is absent; getBody then returns null.
     */
    private ResendOtpBody body;

    public String serialize() {
        return new GsonBuilder().serializeNulls().create().toJson(this);
    }

    public static ResendOtpResponse create(String json) {
        return new GsonBuilder().serializeNulls().create().fromJson(json, ResendOtpResponse.class);
    }

    public ResendOtpHeader getHeader() {
        return header;
    }

    public ResendOtpBody getBody() {
        return body;
    }

    public static class ResendOtpHeader implements Serializable {
        /**
         * A missing status key leaves false, so such a reply reads the same as a refusal.
         */
        private boolean status;

        public boolean isStatus() {
            return status;
        }
    }

    public static class ResendOtpBody implements Serializable {
        private String message;

        public String getMessage() {
            return message;
        }
    }
}
