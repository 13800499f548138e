/*
 * Holds a mobile number, hash and request type, and turns them into JSON or back with Gson, each
 * field name serving as its key.
 */
package com.melterix.com.POJO.ResendOTPModel;

import com.google.gson.GsonBuilder;

import java.io.Serializable;

public class ResendOtpRequest implements Serializable
{
    private String mobile_number;
    private String hash;
    private String request_type;

    /**
     * Null fields are still emitted as null-valued keys, so the JSON always lists all three.
     */
    public String serialize()
    {
        return new GsonBuilder().serializeNulls().create().toJson(this);
    }

    /**
     * Keys absent from the input leave fields null, and malformed JSON throws a Gson syntax
     * exception.
     */
    public static ResendOtpRequest create(String json)
    {
        return new GsonBuilder().serializeNulls().create().fromJson(json, ResendOtpRequest.class);
    }

    public String getMobile_number()
    { return mobile_number; }

    public void setMobile_number(String mobile_number)
    { this.mobile_number = mobile_number; }

    public String getHash()
    { return hash; }

    public void setHash(String hash)
    { this.hash = hash; }

    public String getRequest_type()
    { return request_type; }

    public void setRequest_type(String request_type)
    { this.request_type = request_type; }
}
