/*
 * Request body for the reports call: the caller sets the token, user, search date and page, and
 * serialize emits JSON with unset strings as null keys.
 */
package com.melterix.com.POJO.ViewReportsModel;

import com.google.gson.GsonBuilder;

import java.io.Serializable;

public class ViewReportsRequestModel implements Serializable {

    private String request_type;
    private String access_token;
    private String user_id;
    /**
     * Sent as given, with no format check here.
     */
    private String search_date;
    /**
     * A primitive int, so a page that was never set goes out as 0.
     */
    private int page_id;

    public String serialize() {
        return new GsonBuilder().serializeNulls().create().toJson(this);
    }

    public static ViewReportsRequestModel create(String json) {
        return new GsonBuilder().serializeNulls().create().fromJson(json, ViewReportsRequestModel.class);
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

    public void setSearch_date(String search_date) {
        this.search_date = search_date;
    }

    public void setPage_id(int page_id) {
        this.page_id = page_id;
    }
}
