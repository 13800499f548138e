/*
 * Parses the reply to an order status change into a status header and a text body.
 */
package com.melterix.com.POJO.ChangeOrderStatusModel;

import com.google.gson.GsonBuilder;

import java.io.Serializable;

/**
 * {"header":{"status":bool},"body":String}
 */
public class ChangeOrderStatusResponse implements Serializable {

    private ChangeOrderStatusHeader header;
    /**
     * Null when the reply omits body or sends null.
     */
    private String body;

    public String serialize() {
        return new GsonBuilder().serializeNulls().create().toJson(this);
    }

    public static ChangeOrderStatusResponse create(String json) {
        return new GsonBuilder().serializeNulls().create().fromJson(json, ChangeOrderStatusResponse.class);
    }

    public ChangeOrderStatusHeader getHeader() {
        return header;
    }

    public String getBody() {
        return body;
    }

    public static class ChangeOrderStatusHeader implements Serializable {
        /**
         * Defaults to false when the header lacks status.
         */
        private boolean status;

        public boolean isStatus() {
            return status;
        }
    }
}
