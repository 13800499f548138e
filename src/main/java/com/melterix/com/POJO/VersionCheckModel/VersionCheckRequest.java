/*
 * Request body for the version check: the caller sets the request type, user id and token,
 * serialize emits them as JSON with unset fields as null keys, and create reads such JSON back.
 */
package com.melterix.com.POJO.VersionCheckModel;

import com.google.gson.GsonBuilder;

import java.io.Serializable;

public class VersionCheckRequest implements Serializable {

    private String request_type;
    private String user_id;
    private String access_token;

    public String serialize() {
        return new GsonBuilder().serializeNulls().create().toJson(this);
    }

    public static VersionCheckRequest create(String json) {
        return new GsonBuilder().serializeNulls().create().fromJson(json, VersionCheckRequest.class);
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
}
