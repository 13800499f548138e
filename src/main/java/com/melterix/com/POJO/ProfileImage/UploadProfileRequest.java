/*
 * Carries the request type, token, user id and picture text for a profile upload and renders them
 * as one JSON string.
 */
package com.melterix.com.POJO.ProfileImage;

import com.google.gson.GsonBuilder;

import java.io.Serializable;

/**
 * profile_image is the Base64 text of the picture.
 */
public class UploadProfileRequest implements Serializable {

    private String request_type;
    private String access_token;
    private String user_id;
    /**
     * The whole image text sits in this one field, so the JSON from serialize grows with the
     * picture; Base64 adds about a third over the raw bytes.
     */
    private String profile_image;

    public String serialize() {
        return new GsonBuilder().serializeNulls().create().toJson(this);
    }

    public static UploadProfileRequest create(String json) {
        return new GsonBuilder().serializeNulls().create().fromJson(json, UploadProfileRequest.class);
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

    public void setProfile_image(String profile_image) {
        this.profile_image = profile_image;
    }
}
