/*
 * Builds a paged history request for one user, with the month chosen by the month_type text, and
 * converts it to and from JSON. It has the same fields as ThisMonthHistoryRequest, so both produce
 * the same JSON shape.
 */
package com.melterix.com.POJO.AttendenceHIstoryModel;

import com.google.gson.GsonBuilder;

import java.io.Serializable;

public class LastMonthHistoryRequest implements Serializable {

    private String request_type;
    private String access_token;
    private String user_id;
    /**
     * Written as 0 when not set.
     */
    private int page_id;
    /**
     * Free text, since the class places no limit on which values are sent.
     */
    private String month_type;

    public String serialize() {
        return new GsonBuilder().serializeNulls().create().toJson(this);
    }

    public static LastMonthHistoryRequest create(String json) {
        return new GsonBuilder().serializeNulls().create().fromJson(json, LastMonthHistoryRequest.class);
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

    public void setPage_id(int page_id) {
        this.page_id = page_id;
    }

    public void setMonth_type(String month_type) {
        this.month_type = month_type;
    }
}
