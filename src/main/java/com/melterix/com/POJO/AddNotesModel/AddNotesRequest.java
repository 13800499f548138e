/*
 * Carries a note for one order, with the caller's user id and token, and converts to and from JSON
 * through Gson.
 */
package com.melterix.com.POJO.AddNotesModel;

import com.google.gson.GsonBuilder;

import java.io.Serializable;

public class AddNotesRequest implements Serializable {

    private String request_type;
    private String access_token;
    /**
     * A String here, unlike the int in AccompaniedRequest, so it goes out quoted, for example "42"
     * rather than 42.
     */
    private String user_id;
    /**
     * Written as 0 if setOrder_id is never called.
     */
    private int order_id;
    private String note;

    public String serialize() {
        return new GsonBuilder().serializeNulls().create().toJson(this);
    }

    public static AddNotesRequest create(String json) {
        return new GsonBuilder().serializeNulls().create().fromJson(json, AddNotesRequest.class);
    }

    public void setRequest_type(String request_type) {
        this.request_type = request_type;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setOrder_id(int order_id) {
        this.order_id = order_id;
    }

    public void setNote(String note) {
        this.note = note;
    }
}
