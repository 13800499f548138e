/*
 * Parses the reply to an order submission into a status header and a body holding an order number,
 * a heading and a message.
 */
package com.melterix.com.POJO.PostOrderModel;

import com.google.gson.GsonBuilder;

import java.io.Serializable;

/**
 * {"header":{"status":bool},"body":{"order_number":String,"heading":String,"message":String}}
 */
public class PostOrderResponse implements Serializable {

    private PostOrderHeader header;
    /**
     * A single object, not a list as in the order list replies, so one submission yields one body.
     */
    private PostOrderBody body;

    public String serialize() {
        return new GsonBuilder().serializeNulls().create().toJson(this);
    }

    public static PostOrderResponse create(String json) {
        return new GsonBuilder().serializeNulls().create().fromJson(json, PostOrderResponse.class);
    }

    public PostOrderHeader getHeader() {
        return header;
    }

    public PostOrderBody getBody() {
        return body;
    }

    public static class PostOrderHeader implements Serializable {
        /**
         * A missing status reads as false.
         */
        private boolean status;

        public boolean isStatus() {
            return status;
        }
    }

    public static class PostOrderBody implements Serializable {
        /**
         * Kept as text, so values with leading zeros or letters come through parsing unchanged.
         */
        private String order_number;
        private String heading;
        private String message;

        public String getOrder_number() {
            return order_number;
        }

        public String getHeading() {
            return heading;
        }

        public String getMessage() {
            return message;
        }
    }
}
