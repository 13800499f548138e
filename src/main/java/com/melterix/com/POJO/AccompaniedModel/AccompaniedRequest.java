/*
 * Holds the fields of an outgoing JSON request and turns it into text or back with Gson. Each
 * field name is its JSON key, and serializeNulls writes any unset String as null.
 */
package com.melterix.com.POJO.AccompaniedModel;

import com.google.gson.GsonBuilder;

import java.io.Serializable;

public class AccompaniedRequest implements Serializable {

    private String request_type;
    /**
     * An int cannot be null, so if this is never set it is written as 0.
     */
    private int user_id;
    private String access_token;

    public String serialize() {
        return new GsonBuilder().serializeNulls().create().toJson(this);
    }

    public static AccompaniedRequest create(String json) {
        return new GsonBuilder().serializeNulls().create().fromJson(json, AccompaniedRequest.class);
    }

    public void setRequest_type(String request_type) {
        this.request_type = request_type;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }
}
