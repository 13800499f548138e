/*
 * Gathers a new partner's contact, address and tax details and four numeric choices into one JSON
 * request, filled through the setters. serialize turns the object into request text, with each
 * field name as its key. Nothing is checked here, so blank or badly formed values go out as given.
 */
package com.melterix.com.POJO.AddPartenerModel;

import com.google.gson.GsonBuilder;

import java.io.Serializable;

public class SubmitAddPartnerRequest implements Serializable {

    private String request_type;
    private String access_token;
    private String user_id;
    private String name;
    /**
     * Kept as text, so digits, spaces or a plus sign pass through unchanged.
     */
    private String mobile_number;
    private String email;
    private String contact_person;
    private String address;
    private String locality;
    private String city;
    private String state;
    /**
     * As a String, leading zeros survive; as an int, 007 would become 7.
     */
    private String pincode;
    private String gst_no;
    /**
     * This and the three int fields below go out as 0 when never set, so on the wire a real 0
     * looks the same as an unset choice.
     */
    private int hq_id;
    private int type;
    private int associated_with;
    private int potential;

    public String serialize() {
        return new GsonBuilder().serializeNulls().create().toJson(this);
    }

    public static SubmitAddPartnerRequest create(String json) {
        return new GsonBuilder().serializeNulls().create().fromJson(json, SubmitAddPartnerRequest.class);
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

    public void setName(String name) {
        this.name = name;
    }

    public void setMobile_number(String mobile_number) {
        this.mobile_number = mobile_number;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setContact_person(String contact_person) {
        this.contact_person = contact_person;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setLocality(String locality) {
        this.locality = locality;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setPincode(String pincode) {
        this.pincode = pincode;
    }

    public void setGst_no(String gst_no) {
        this.gst_no = gst_no;
    }

    public void setHq_id(int hq_id) {
        this.hq_id = hq_id;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setAssociated_with(int associated_with) {
        this.associated_with = associated_with;
    }

    public void setPotential(int potential) {
        this.potential = potential;
    }
}
