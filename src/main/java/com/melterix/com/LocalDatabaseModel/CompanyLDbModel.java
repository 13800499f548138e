/*
 * A mutable holder for one company row. Ids, type, headquarter and pincode are ints, and the
 * contact and address fields are strings. Every field has a plain getter and setter with no
 * checks, so unset ints read 0 and unset strings read null.
 */
package com.melterix.com.LocalDatabaseModel;

/**
 * One row of the local table that LocalDatabaseTableQuery fills from this model.
 */
public class CompanyLDbModel {

    /**
     * The local row id is separate from store_id; both are ints and read 0 until set.
     */
    private int id;
    private int store_id;
    private int type_id;
    /**
     * The headquarter link is an int, so an unset value reads 0, the same as a headquarter with id
     * 0.
     */
    private int hq_id;
    private String name;
    /**
     * Kept as text, so leading zeros and a "+" prefix are preserved, unlike pincode below.
     */
    private String mobile_number;
    private String contact_person;
    private String address;
    private String locality;
    private String city;
    /**
     * Kept as an int, so a pincode with a leading zero loses it, for example "012345" becomes
     * 12345. An unset pincode reads 0.
     */
    private int pincode;
    private String state;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getStore_id() {
        return store_id;
    }

    public void setStore_id(int store_id) {
        this.store_id = store_id;
    }

    public int getType_id() {
        return type_id;
    }

    public void setType_id(int type_id) {
        this.type_id = type_id;
    }

    public int getHq_id() {
        return hq_id;
    }

    public void setHq_id(int hq_id) {
        this.hq_id = hq_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile_number() {
        return mobile_number;
    }

    public void setMobile_number(String mobile_number) {
        this.mobile_number = mobile_number;
    }

    public String getContact_person() {
        return contact_person;
    }

    public void setContact_person(String contact_person) {
        this.contact_person = contact_person;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLocality() {
        return locality;
    }

    public void setLocality(String locality) {
        this.locality = locality;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public int getPincode() {
        return pincode;
    }

    public void setPincode(int pincode) {
        this.pincode = pincode;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
