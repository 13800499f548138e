/*
 * Wraps a single request type string and converts it to and from JSON with Gson.
 */
package com.melterix.com.POJO.GetDate;

import com.google.gson.GsonBuilder;

import java.io.Serializable;

public class GetDateAndTimeRequest implements Serializable
{
    private String request_type;

    /**
     * With serializeNulls, an unset request type still yields a request_type key holding null.
     */
    public String serialize()
    {
        return new GsonBuilder().serializeNulls().create().toJson(this);
    }

    public static GetDateAndTimeRequest create(String json)
    {
        return new GsonBuilder().serializeNulls().create().fromJson(json, GetDateAndTimeRequest.class);
    }

    public String getRequest_type()
    { return request_type; }

    public void setRequest_type(String request_type)
    { this.request_type = request_type; }
}
