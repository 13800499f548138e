/*
 * Carries a mobile number, hash and request type and converts them to and from JSON with Gson,
 * keyed by field name.
 */
package com.melterix.com.POJO.ForgotPasswordModel;

import com.google.gson.GsonBuilder;

import java.io.Serializable;

public class ForgotPasswordRequest implements Serializable
{
    private String mobile_number;
    private String hash;
    private String request_type;

    /**
     * Unset strings are written as JSON null, so all three keys always appear in the output.
     */
    public String serialize()
    {
        return new GsonBuilder().serializeNulls().create().toJson(this);
    }

    /**
     * Keys missing from the input leave the matching field null.
     */
    public static ForgotPasswordRequest create(String json)
    {
        return new GsonBuilder().serializeNulls().create().fromJson(json, ForgotPasswordRequest.class);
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
