/*
 * Builds the request for one order's details and converts it to and from JSON with Gson, writing
 * request_type, access_token, user_id and order_id under those names. Unset strings are written as
 * null; the order id is numeric and is never null.
 */
package com.melterix.com.POJO.ViewOrderDetailsModel;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;

public class ViewOrderDetailsRequest implements Serializable {

    private String request_type, access_token;
    /**
     * Unlike some other requests, user_id here is a String and so is sent as a JSON string, for
     * example "7" rather than 7.
     */
    private String user_id;
    /**
     * Primitive, so an order id that is never set is sent as 0.
     */
    private int order_id;

    public String serialize() {
        Gson gson = new GsonBuilder().serializeNulls().create();
        return gson.toJson(ViewOrderDetailsRequest.this);
    }

    public static ViewOrderDetailsRequest create(String JsonString) {
        Gson gson = new GsonBuilder().serializeNulls().create();
        return gson.fromJson(JsonString, ViewOrderDetailsRequest.class);
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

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


    public int getOrder_id() {
        return order_id;
    }

    public void setOrder_id(int order_id) {
        this.order_id = order_id;
    }
}
