/*
 * Holds the four string fields of an OTP check (mobile number, hash, request type, otp) and
 * converts them to and from JSON with Gson. Each field's name is its JSON key, and serializeNulls
 * keeps any unset field in the output as null.
 */
package com.melterix.com.POJO.VerifyOTPModel;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;

public class VerifyOtpRequest implements Serializable {

    /**
     * The OTP is a String, so leading zeros such as "0123" survive the round trip as they would
     * not in an int.
     */
    private String mobile_number,hash,request_type,otp;

    public String serialize()
    {
        Gson gson=new GsonBuilder().serializeNulls().create();
        return gson.toJson(VerifyOtpRequest.this);
    }

    /**
     * Returns a new instance; the input must be JSON whose keys match these field names to fill
     * them.
     */
    public static VerifyOtpRequest create(String JsonString)
    {
        Gson gson=new GsonBuilder().serializeNulls().create();
        return gson.fromJson(JsonString,VerifyOtpRequest.class);
    }

    public String getMobile_number() {
        return mobile_number;
    }

    public void setMobile_number(String mobile_number) {
        this.mobile_number = mobile_number;
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public String getRequest_type() {
        return request_type;
    }

    public void setRequest_type(String request_type) {
        this.request_type = request_type;
    }

    public String getOtp() {
        return otp;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }
}
