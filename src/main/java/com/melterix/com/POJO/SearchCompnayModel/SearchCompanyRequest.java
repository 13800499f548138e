/*
 * Carries the request type, access token, user id and store id for a company search and renders
 * them as JSON.
 */
package com.melterix.com.POJO.SearchCompnayModel;

import com.google.gson.GsonBuilder;

import java.io.Serializable;

public class SearchCompanyRequest implements Serializable {

    private String request_type;
    private String access_token;
    private String user_id;
    /**
     * A string like user_id; with serializeNulls an unset store id is still sent, as
     * "store_id":null, rather than omitted.
     */
    private String store_id;

    public String serialize() {
        return new GsonBuilder().serializeNulls().create().toJson(this);
    }

    /**
     * Gson ignores JSON keys with no matching field, so extra keys in the text are dropped.
     */
    public static SearchCompanyRequest create(String json) {
        return new GsonBuilder().serializeNulls().create().fromJson(json, SearchCompanyRequest.class);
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

    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }
}
