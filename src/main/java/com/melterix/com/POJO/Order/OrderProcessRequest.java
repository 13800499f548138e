/*
 * Holds an order request's token, user, company, page and month fields and converts them to and
 * from JSON through Gson, using field names as keys.
 */
package com.melterix.com.POJO.Order;

import com.google.gson.GsonBuilder;

import java.io.Serializable;

public class OrderProcessRequest implements Serializable
{
    private String access_token;
    /**
     * user_id and company_id are strings here, so they serialise as quoted JSON values rather than
     * numbers.
     */
    private String user_id;
    private String request_type;
    /**
     * The only int field: it serialises as 0 when never set and reads as 0 when absent from parsed
     * JSON.
     */
    private int page_id;
    private String selected_month;
    private String company_id;

    /**
     * serializeNulls keeps null strings as null-valued entries rather than omitting them.
     */
    public String serialize()
    {
        return new GsonBuilder().serializeNulls().create().toJson(this);
    }

    public static OrderProcessRequest create(String json)
    {
        return new GsonBuilder().serializeNulls().create().fromJson(json, OrderProcessRequest.class);
    }

    public String getAccess_token()
    { return access_token; }

    public void setAccess_token(String access_token)
    { this.access_token = access_token; }

    public String getUser_id()
    { return user_id; }

    public void setUser_id(String user_id)
    { this.user_id = user_id; }

    public String getRequest_type()
    { return request_type; }

    public void setRequest_type(String request_type)
    { this.request_type = request_type; }

    public int getPage_id()
    { return page_id; }

    public void setPage_id(int page_id)
    { this.page_id = page_id; }

    public String getSelected_month()
    { return selected_month; }

    public void setSelected_month(String selected_month)
    { this.selected_month = selected_month; }

    public String getCompany_id()
    { return company_id; }

    public void setCompany_id(String company_id)
    { this.company_id = company_id; }
}
