/*
 * Carries only a request type and converts it to and from JSON with Gson; an unset value is still
 * sent as "request_type": null.
 */
package com.melterix.com.POJO.TermsAndConditionsModel;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;

public class TermsAndConditionsRequest implements Serializable {

    private String request_type;

    public String serialize() {
        Gson gson = new GsonBuilder().serializeNulls().create();
        return gson.toJson(TermsAndConditionsRequest.this);
    }

    /**
     * Any extra keys in the input are ignored; only request_type is read.
     */
    public static TermsAndConditionsRequest create(String JsonString) {
        Gson gson = new GsonBuilder().serializeNulls().create();
        return gson.fromJson(JsonString, TermsAndConditionsRequest.class);
    }

    public String getRequest_type() {
        return request_type;
    }

    public void setRequest_type(String request_type) {
        this.request_type = request_type;
    }
}
