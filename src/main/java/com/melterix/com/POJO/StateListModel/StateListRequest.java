/*
 * Builds the state-list request body with Gson, writing request_type, access_token and user_id
 * under those names. Unset strings are written as null because of serializeNulls, while user_id is
 * always a number; create parses the same shape back.
 */
package com.melterix.com.POJO.StateListModel;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;

public class StateListRequest implements Serializable {

    private String request_type, access_token;
    /**
     * user_id is an int and is sent as a JSON number. If never set, it is sent as 0, not null.
     */
    private int user_id;


    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getRequest_type() {
        return request_type;
    }

    public void setRequest_type(String request_type) {
        this.request_type = request_type;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    /**
     * For example, with only request_type set to "x" the output is
     * {"request_type":"x","access_token":null,"user_id":0}.
     */
    public String serialize() {
        Gson gson = new GsonBuilder().serializeNulls().create();
        return gson.toJson(StateListRequest.this);
    }

    public static StateListRequest create(String JsonString) {
        Gson gson = new GsonBuilder().serializeNulls().create();
        return gson.fromJson(JsonString, StateListRequest.class);
    }
}
