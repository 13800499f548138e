/*
 * Parses the reply to a partner submission into a status header and a text body.
 */
package com.melterix.com.POJO.AddPartenerModel;

import com.google.gson.GsonBuilder;

import java.io.Serializable;

/**
 * {"header":{"status":bool},"body":String}
 */
public class SubmitAddPartnerResponse implements Serializable {

    private SubmitAddPartnerHeader header;
    /**
     * Null when the reply sends null or leaves the key out.
     */
    private String body;

    public String serialize() {
        return new GsonBuilder().serializeNulls().create().toJson(this);
    }

    public static SubmitAddPartnerResponse create(String json) {
        return new GsonBuilder().serializeNulls().create().fromJson(json, SubmitAddPartnerResponse.class);
    }

    public SubmitAddPartnerHeader getHeader() {
        return header;
    }

    public String getBody() {
        return body;
    }

    public static class SubmitAddPartnerHeader implements Serializable {
        /**
         * Defaults to false when the header omits status.
         */
        private boolean status;

        public boolean isStatus() {
            return status;
        }
    }
}
