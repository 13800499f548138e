/*
 * Asks for tour data for one user, page and date as a JSON request built by Gson.
 */
package com.melterix.com.POJO.AttandenceModel;

import com.google.gson.GsonBuilder;

import java.io.Serializable;

public class TourPlannerRequest implements Serializable {

    private String request_type;
    private String access_token;
    private String user_id;
    /**
     * Sent as a number and defaults to 0 if setPage_id is never called.
     */
    private int page_id;
    /**
     * Sent exactly as given, since no date format is checked here.
     */
    private String tour_date;

    public String serialize() {
        return new GsonBuilder().serializeNulls().create().toJson(this);
    }

    public static TourPlannerRequest create(String json) {
        return new GsonBuilder().serializeNulls().create().fromJson(json, TourPlannerRequest.class);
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

    public void setTour_date(String tour_date) {
        this.tour_date = tour_date;
    }
}
