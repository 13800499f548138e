/*
 * Builds the JSON request that sends a store picture together with user, store and token fields,
 * and can rebuild one from text. serialize and create each build a fresh Gson, and field names
 * serve as the JSON keys.
 */
package com.melterix.com.POJO.AddChangeImageModel;

import com.google.gson.GsonBuilder;

import java.io.Serializable;

/**
 * image_shop is the Base64 text of the picture.
 */
public class AddChangeImageRequest implements Serializable {

    private String request_type;
    private String access_token;
    private int user_id;
    private int store_id;
    /**
     * Base64 text is four characters for every three bytes, so a 300 KB picture becomes a 400 KB
     * string inside the request.
     */
    private String image_shop;

    public String serialize() {
        return new GsonBuilder().serializeNulls().create().toJson(this);
    }

    public static AddChangeImageRequest create(String json) {
        return new GsonBuilder().serializeNulls().create().fromJson(json, AddChangeImageRequest.class);
    }

    public void setRequest_type(String request_type) {
        this.request_type = request_type;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public void setStore_id(int store_id) {
        this.store_id = store_id;
    }

    public void setImage_shop(String image_shop) {
        this.image_shop = image_shop;
    }
}
