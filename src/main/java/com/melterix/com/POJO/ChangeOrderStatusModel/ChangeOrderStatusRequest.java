/*
 * Holds the fields of an order status change request and converts them to and from JSON with Gson,
 * using each field name as its JSON key.
 */
package com.melterix.com.POJO.ChangeOrderStatusModel;

import com.google.gson.GsonBuilder;

import java.io.Serializable;

public class ChangeOrderStatusRequest implements Serializable
{
    /**
     * Field names are written as JSON keys unchanged, so renaming a field changes the JSON format;
     * the int fields read as 0 when their key is missing from parsed JSON.
     */
    private String request_type;
    private int new_order_status;
    private int current_order_status;
    private int order_id;
    private String bill_number;
    private String comment;
    private int user_id;
    private String access_token;

    /**
     * Builds a fresh Gson on each call; serializeNulls makes null strings, such as an unset
     * comment, appear as null values instead of being left out.
     */
    public String serialize()
    {
        return new GsonBuilder().serializeNulls().create().toJson(this);
    }

    /**
     * Null input yields null, and malformed JSON throws a Gson syntax exception.
     */
    public static ChangeOrderStatusRequest create(String json)
    {
        return new GsonBuilder().serializeNulls().create().fromJson(json, ChangeOrderStatusRequest.class);
    }

    public int getUser_id()
    { return user_id; }

    public void setUser_id(int user_id)
    { this.user_id = user_id; }

    public String getAccess_token()
    { return access_token; }

    public void setAccess_token(String access_token)
    { this.access_token = access_token; }

    public String getRequest_type()
    { return request_type; }

    public void setRequest_type(String request_type)
    { this.request_type = request_type; }

    public int getNew_order_status()
    { return new_order_status; }

    public void setNew_order_status(int new_order_status)
    { this.new_order_status = new_order_status; }

    public int getCurrent_order_status()
    { return current_order_status; }

    public void setCurrent_order_status(int current_order_status)
    { this.current_order_status = current_order_status; }

    public int getOrder_id()
    { return order_id; }

    public void setOrder_id(int order_id)
    { this.order_id = order_id; }

    public String getBill_number()
    { return bill_number; }

    public void setBill_number(String bill_number)
    { this.bill_number = bill_number; }

    public String getComment()
    { return comment; }

    public void setComment(String comment)
    { this.comment = comment; }
}
