/*
 * Builds a paged store list request filtered by hq_id, and converts it to and from JSON.
 */
package com.melterix.com.POJO.ChoseOutletModel.StoreList;

import com.google.gson.GsonBuilder;

import java.io.Serializable;

public class StoreListRequest implements Serializable {

    private String request_type;
    private String user_id;
    private String access_token;
    /**
     * A String, so the value is sent quoted exactly as set.
     */
    private String hq_id;
    /**
     * An int, so an unset page goes out as 0.
     */
    private int page_id;

    public String serialize() {
        return new GsonBuilder().serializeNulls().create().toJson(this);
    }

    public static StoreListRequest create(String json) {
        return new GsonBuilder().serializeNulls().create().fromJson(json, StoreListRequest.class);
    }

    public void setRequest_type(String request_type) {
        this.request_type = request_type;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public void setHq_id(String hq_id) {
        this.hq_id = hq_id;
    }

    public void setPage_id(int page_id) {
        this.page_id = page_id;
    }
}
