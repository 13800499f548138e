/*
 * Gson model of the OTP check answer: create parses a header status flag and a body message, and
 * serialize writes it back keeping null fields.
 */
package com.melterix.com.POJO.VerifyOTPModel;

import com.google.gson.GsonBuilder;

import java.io.Serializable;

/**
 * {"header":{"status":bool},"body":{"message":String}}; message may hold HTML.
 */
public class VerifyOtpResponse implements Serializable {

    private VerifyOtpHeader header;
    /**
     * Null when the answer has no body key.
     */
    private VerifyOtpBody body;

    public String serialize() {
        return new GsonBuilder().serializeNulls().create().toJson(this);
    }

    public static VerifyOtpResponse create(String json) {
        return new GsonBuilder().serializeNulls().create().fromJson(json, VerifyOtpResponse.class);
    }

    public VerifyOtpHeader getHeader() {
        return header;
    }

    public VerifyOtpBody getBody() {
        return body;
    }

    public static class VerifyOtpHeader implements Serializable {
        private boolean status;

        public boolean isStatus() {
            return status;
        }
    }

    public static class VerifyOtpBody implements Serializable {
        /**
         * Kept as raw text; this class neither strips nor renders any HTML in it.
         */
        private String message;

        public String getMessage() {
            return message;
        }
    }
}
