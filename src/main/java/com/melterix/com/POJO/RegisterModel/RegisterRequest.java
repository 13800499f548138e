/*
 * Carries a mobile number, request type and hash and converts them to and from JSON with Gson,
 * keyed by field name.
 */
package com.melterix.com.POJO.RegisterModel;

import com.google.gson.GsonBuilder;

import java.io.Serializable;

public class RegisterRequest implements Serializable
{
    private String mobile_number;
    private String request_type;
    private String hash;

    /**
     * serializeNulls keeps unset fields as null entries, so the output always has all three keys.
     */
    public String serialize()
    {
        return new GsonBuilder().serializeNulls().create().toJson(this);
    }

    /**
     * Malformed JSON throws a Gson syntax exception; missing keys leave fields null.
     */
    public static RegisterRequest create(String json)
    {
        return new GsonBuilder().serializeNulls().create().fromJson(json, RegisterRequest.class);
    }

    public String getMobile_number()
    { return mobile_number; }

    public void setMobile_number(String mobile_number)
    { this.mobile_number = mobile_number; }

    public String getRequest_type()
    { return request_type; }

    public void setRequest_type(String request_type)
    { this.request_type = request_type; }

    public String getHash()
    { return hash; }

    public void setHash(String hash)
    { this.hash = hash; }
}
