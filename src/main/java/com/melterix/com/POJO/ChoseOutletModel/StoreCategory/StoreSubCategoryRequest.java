/*
 * Builds a request for the sub categories under one parent category, and converts it to and from
 * JSON with Gson.
 */
package com.melterix.com.POJO.ChoseOutletModel.StoreCategory;

import com.google.gson.GsonBuilder;

import java.io.Serializable;

public class StoreSubCategoryRequest implements Serializable {

    private String request_type;
    private String access_token;
    private String user_id;
    /**
     * Sent quoted as text; left unset, it becomes JSON null.
     */
    private String parent_category_id;

    public String serialize() {
        return new GsonBuilder().serializeNulls().create().toJson(this);
    }

    public static StoreSubCategoryRequest create(String json) {
        return new GsonBuilder().serializeNulls().create().fromJson(json, StoreSubCategoryRequest.class);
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

    public void setParent_category_id(String parent_category_id) {
        this.parent_category_id = parent_category_id;
    }
}
