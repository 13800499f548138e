/*
 * Request body that saves a tour plan: the caller sets the date, state, companion, objective and
 * chosen store ids, then sends the output of serialize, where unset text or list fields go out as
 * null.
 */
package com.melterix.com.POJO.TourPlannerModel;

import com.google.gson.GsonBuilder;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * store_id is the list of the chosen stores' ids.
 */
public class SaveTourPlannerRequest implements Serializable {

    private String request_type;
    private String access_token;
    private String user_id;
    private String tour_date;
    private String state;
    /**
     * A primitive int, so it is 0 in the JSON when never set.
     */
    private int accompanied_with;
    private String objective;
    private ArrayList<Integer> store_id;

    public String serialize() {
        return new GsonBuilder().serializeNulls().create().toJson(this);
    }

    public static SaveTourPlannerRequest create(String json) {
        return new GsonBuilder().serializeNulls().create().fromJson(json, SaveTourPlannerRequest.class);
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

    public void setTour_date(String tour_date) {
        this.tour_date = tour_date;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setAccompanied_with(int accompanied_with) {
        this.accompanied_with = accompanied_with;
    }

    public void setObjective(String objective) {
        this.objective = objective;
    }

    public void setStore_id(ArrayList<Integer> store_id) {
        // Keeps the caller's list itself, so changes made to it before serialize show in the
        // output; the ids go out as a JSON number array such as [3,7].
        this.store_id = store_id;
    }
}
