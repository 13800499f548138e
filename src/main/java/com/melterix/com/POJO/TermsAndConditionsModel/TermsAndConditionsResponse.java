/*
 * Gson model of the terms and conditions answer: create parses a header status flag and a body
 * with a title and content, and serialize writes it back keeping null fields.
 */
package com.melterix.com.POJO.TermsAndConditionsModel;

import com.google.gson.GsonBuilder;

import java.io.Serializable;

/**
 * {"header":{"status":bool},"body":{"title":String,"content":String}}; both hold HTML.
 */
public class TermsAndConditionsResponse implements Serializable {

    private TermsAndConditionsHeader header;
    /**
     * Null when the answer has no body key, so check it before calling getTitle or getContent.
     */
    private TermsAndConditionsBody body;

    public String serialize() {
        return new GsonBuilder().serializeNulls().create().toJson(this);
    }

    public static TermsAndConditionsResponse create(String json) {
        return new GsonBuilder().serializeNulls().create().fromJson(json, TermsAndConditionsResponse.class);
    }

    public TermsAndConditionsHeader getHeader() {
        return header;
    }

    public TermsAndConditionsBody getBody() {
        return body;
    }

    public static class TermsAndConditionsHeader implements Serializable {
        private boolean status;

        public boolean isStatus() {
            return status;
        }
    }

    public static class TermsAndConditionsBody implements Serializable {
        private String title;
        /**
         * Returned exactly as received; no HTML handling happens in this class.
         */
        private String content;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }
    }
}
