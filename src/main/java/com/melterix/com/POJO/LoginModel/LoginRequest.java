/*
 * Holds the login credentials and request type and turns them into the JSON body of a login call.
 */
package com.melterix.com.POJO.LoginModel;

import com.google.gson.GsonBuilder;

import java.io.Serializable;

/**
 * Sent as {"request_type":"login","mobile_number":String,"password":String}.
 */
public class LoginRequest implements Serializable {

    private String request_type;
    private String mobile_number;
    /**
     * Stored and serialized as plain text; the JSON from serialize contains it verbatim.
     */
    private String password;

    public String serialize() {
        return new GsonBuilder().serializeNulls().create().toJson(this);
    }

    /**
     * Rebuilds a request from JSON text; keys missing from the text leave their fields null.
     */
    public static LoginRequest create(String json) {
        return new GsonBuilder().serializeNulls().create().fromJson(json, LoginRequest.class);
    }

    public void setRequest_type(String request_type) {
        this.request_type = request_type;
    }

    public void setMobile_number(String mobile_number) {
        this.mobile_number = mobile_number;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
