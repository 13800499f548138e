/*
 * Holds the fields of a distributor list request and converts them to and from JSON with Gson. The
 * field names are used as the JSON keys exactly as written. serialize writes every field, with
 * unset strings as null and unset ints as 0.
 */
package com.melterix.com.POJO.AddPartenerModel;

import com.google.gson.GsonBuilder;

import java.io.Serializable;

/**
 * Request body for the distributor list. The sample below shows request_type distributorlist.
 */
public class AddPartnerDistributorLisrRequest implements Serializable {

    /**
     * access_token :
     * {"logged_in":"1","os_version":"10","manufacturer":"samsung","app_version":"1","app_type":"Partner","os_type":"android","model":"SM-G935F","token":"YOUR_PUSH_TOKEN"}
     * request_type : distributorlist
     * user_id : 389
     * retailer_type_id : 7
     * state : Haryana
     */

    private String access_token;
    private String request_type;
    private int user_id;
    private int retailer_type_id;
    private String state;


    /**
     * Builds a new Gson on each call. serializeNulls keeps absent strings in the output as
     * explicit nulls instead of dropping their keys.
     */
    public String serialize() {
        return new GsonBuilder().serializeNulls().create().toJson(this);
    }

    /**
     * Keys missing from data leave strings null and ints 0. A null input yields null, and
     * malformed JSON throws JsonSyntaxException.
     */
    public static AddPartnerDistributorLisrRequest create(String data) {
        return new GsonBuilder().serializeNulls().create().fromJson(data, AddPartnerDistributorLisrRequest.class);
    }

    public AddPartnerDistributorLisrRequest() {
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

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public int getRetailer_type_id() {
        return retailer_type_id;
    }

    public void setRetailer_type_id(int retailer_type_id) {
        this.retailer_type_id = retailer_type_id;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
