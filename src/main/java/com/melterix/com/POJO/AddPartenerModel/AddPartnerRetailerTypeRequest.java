/*
 * Holds a retailer category list request and maps it to and from JSON through Gson, using the
 * field names as the JSON keys. serialize and create are inverses for these four fields, so
 * create(r.serialize()) restores the same values.
 */
package com.melterix.com.POJO.AddPartenerModel;

import com.google.gson.GsonBuilder;

import java.io.Serializable;

/**
 * Request body for the retailer category list. The sample below shows request_type
 * retailercatelist.
 */
public class AddPartnerRetailerTypeRequest implements Serializable {

    /**
     * user_id : 266
     * access_token :
     * {"logged_in":"1","os_version":"10","manufacturer":"samsung","app_version":"1","app_type":"Partner","os_type":"android","model":"SM-G955F","token":"YOUR_PUSH_TOKEN"}
     * request_type : retailercatelist
     * retailer_type_id : 0
     */

    private int user_id;
    private String access_token;
    private String request_type;
    /**
     * The sample sends 0 here, which is also what an unset int serializes as, so an unset field
     * and an explicit 0 look the same.
     */
    private int retailer_type_id;

    public String serialize() {
        return new GsonBuilder().serializeNulls().create().toJson(this);
    }

    /**
     * A null string returns null. Keys absent from data leave the matching field at its default.
     */
    public static AddPartnerRetailerTypeRequest create(String data) {
        return new GsonBuilder().serializeNulls().create().fromJson(data, AddPartnerRetailerTypeRequest.class);
    }


    public AddPartnerRetailerTypeRequest() {
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getRequest_type() {
        return request_type;
    }

    public void setRequest_type(String request_type) {
        this.request_type = request_type;
    }

    public int getRetailer_type_id() {
        return retailer_type_id;
    }

    public void setRetailer_type_id(int retailer_type_id) {
        this.retailer_type_id = retailer_type_id;
    }
}
