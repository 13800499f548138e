/*
 * Builds a request for the list of store categories with just a type, token and user id, as JSON
 * through Gson.
 */
package com.melterix.com.POJO.ChoseOutletModel.StoreCategory;

import com.google.gson.GsonBuilder;

import java.io.Serializable;

public class StoreCategoryRequest implements Serializable {

    private String request_type;
    private String access_token;
    /**
     * Unset fields are written as null rather than being left out.
     */
    private String user_id;

    public String serialize() {
        return new GsonBuilder().serializeNulls().create().toJson(this);
    }

    public static StoreCategoryRequest create(String json) {
        return new GsonBuilder().serializeNulls().create().fromJson(json, StoreCategoryRequest.class);
    }

    public void setRequest_type(String request_type) {
        this.request_type = request_type;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
