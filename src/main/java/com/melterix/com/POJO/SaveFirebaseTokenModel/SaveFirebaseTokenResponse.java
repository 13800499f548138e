/*
 * Wraps a Gson-parsed response whose only content is a header with a boolean status; serialize and
 * create convert it to and from JSON under the field names header and status.
 */
package com.melterix.com.POJO.SaveFirebaseTokenModel;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;

public class SaveFirebaseTokenResponse implements Serializable {

    private SaveFirebaseToenHeader header;

    public String serialize() {
        Gson gson = new GsonBuilder().serializeNulls().create();
        return gson.toJson(SaveFirebaseTokenResponse.this);
    }

    public static SaveFirebaseTokenResponse create(String JsonString) {
        Gson gson = new GsonBuilder().serializeNulls().create();
        return gson.fromJson(JsonString, SaveFirebaseTokenResponse.class);
    }

    public SaveFirebaseToenHeader getHeader() {
        return header;
    }

    public void setHeader(SaveFirebaseToenHeader header) {
        this.header = header;
    }

    /**
     * Non-static inner class, so every header belongs to an enclosing response object.
     */
    public class SaveFirebaseToenHeader implements Serializable
    {
        /**
         * Primitive, so a header that lacks status reads as false.
         */
        private boolean status;

        public boolean isStatus() {
            return status;
        }

        public void setStatus(boolean status) {
            this.status = status;
        }
    }

}
