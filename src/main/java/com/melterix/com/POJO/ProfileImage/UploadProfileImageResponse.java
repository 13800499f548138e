/*
 * Parses the reply to a profile picture upload: the header reports status and an image URL, and
 * the body is a plain string.
 */
package com.melterix.com.POJO.ProfileImage;

import com.google.gson.GsonBuilder;

import java.io.Serializable;

/**
 * {"header":{"status":bool,"profile_image_url":String},"body":String}
 */
public class UploadProfileImageResponse implements Serializable {

    private UploadProfileImageHeader header;
    /**
     * Typed as String, so a JSON object or array under the body key would make create throw
     * instead of parsing.
     */
    private String body;

    public String serialize() {
        return new GsonBuilder().serializeNulls().create().toJson(this);
    }

    public static UploadProfileImageResponse create(String json) {
        return new GsonBuilder().serializeNulls().create().fromJson(json, UploadProfileImageResponse.class);
    }

    public UploadProfileImageHeader getHeader() {
        return header;
    }

    public String getBody() {
        return body;
    }

    public static class UploadProfileImageHeader implements Serializable {
        private boolean status;
        /**
         * Comes in the header, not the body.
         */
        private String profile_image_url;

        public boolean isStatus() {
            return status;
        }

        public String getProfile_image_url() {
            return profile_image_url;
        }
    }
}
