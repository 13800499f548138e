/*
 * Carries the request type, access token, user id and an fcm_token value, and renders them as JSON
 * through serialize.
 */
package com.melterix.com.POJO.SaveFirebaseTokenModel;

import com.google.gson.GsonBuilder;

import java.io.Serializable;

public class SaveFirebaseTokenRequest implements Serializable {

    private String request_type;
    private String access_token;
    private String user_id;
    /**
     * Sent as given; because of serializeNulls a null token is written as "fcm_token":null rather
     * than left out.
     */
    private String fcm_token;

    public String serialize() {
        return new GsonBuilder().serializeNulls().create().toJson(this);
    }

    public static SaveFirebaseTokenRequest create(String json) {
        return new GsonBuilder().serializeNulls().create().fromJson(json, SaveFirebaseTokenRequest.class);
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

    public void setFcm_token(String fcm_token) {
        this.fcm_token = fcm_token;
    }
}
