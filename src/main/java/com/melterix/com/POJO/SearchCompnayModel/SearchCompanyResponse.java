/*
 * Gson model of the company search answer: create parses a JSON string into a header holding a
 * status flag and a body of store details, and serialize writes the object back to JSON. Each call
 * builds a new Gson with serializeNulls, which only affects output, so null fields appear as null
 * keys instead of being dropped. Gson fills the private fields by reflection and uses their names
 * as JSON keys, so the classes need only getters.
 */
package com.melterix.com.POJO.SearchCompnayModel;

import com.google.gson.GsonBuilder;

import java.io.Serializable;

/**
 * {"header":{"status":bool},"body":{..}}, every body value a String; image_shop is "" when the store has no picture.
 */
public class SearchCompanyResponse implements Serializable {

    private SearchCompanyHeader header;
    private SearchCompanyBody body;

    public String serialize() {
        return new GsonBuilder().serializeNulls().create().toJson(this);
    }

    public static SearchCompanyResponse create(String json) {
        // Throws a JsonSyntaxException on malformed JSON; keys with no matching field are ignored,
        // and missing keys leave fields null or false.
        return new GsonBuilder().serializeNulls().create().fromJson(json, SearchCompanyResponse.class);
    }

    public SearchCompanyHeader getHeader() {
        return header;
    }

    public SearchCompanyBody getBody() {
        return body;
    }

    public static class SearchCompanyHeader implements Serializable {
        private boolean status;

        public boolean isStatus() {
            return status;
        }
    }

    /**
     * Field names must match the JSON keys exactly, underscores included, or Gson leaves those
     * fields null.
     */
    public static class SearchCompanyBody implements Serializable {
        private String name;
        private String type;
        private String address;
        private String locality;
        private String city;
        private String state;
        private String pincode;
        private String mobile_number;
        private String contact_person;
        private String potential;
        private String associated_with;
        private String image_shop;

        public String getName() {
            return name;
        }

        public String getType() {
            return type;
        }

        public String getAddress() {
            return address;
        }

        public String getLocality() {
            return locality;
        }

        public String getCity() {
            return city;
        }

        public String getState() {
            return state;
        }

        public String getPincode() {
            return pincode;
        }

        public String getMobile_number() {
            return mobile_number;
        }

        public String getContact_person() {
            return contact_person;
        }

        public String getPotential() {
            return potential;
        }

        public String getAssociated_with() {
            return associated_with;
        }

        public String getImage_shop() {
            return image_shop;
        }
    }
}
