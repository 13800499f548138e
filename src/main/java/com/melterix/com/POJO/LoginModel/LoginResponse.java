/*
 * Parses a login reply into a status header and a body of session and permission values. Which
 * body values carry meaning depends on the status flag.
 */
package com.melterix.com.POJO.LoginModel;

import com.google.gson.GsonBuilder;

import java.io.Serializable;

/**
 * {"header":{"status":bool},"body":{...}}. On success the body carries the session values; on refusal only message.
 */
public class LoginResponse implements Serializable {

    private LoginHeader header;
    /**
     * Null if the reply has no body key; calling any getter on the result of getBody would then
     * throw.
     */
    private LoginBody body;

    public String serialize() {
        return new GsonBuilder().serializeNulls().create().toJson(this);
    }

    public static LoginResponse create(String json) {
        return new GsonBuilder().serializeNulls().create().fromJson(json, LoginResponse.class);
    }

    public LoginHeader getHeader() {
        return header;
    }

    public LoginBody getBody() {
        return body;
    }

    public static class LoginHeader implements Serializable {
        private boolean status;

        public boolean isStatus() {
            return status;
        }
    }

    public static class LoginBody implements Serializable {
        private String access_token;
        private String user_id;
        private String display_name;
        private String profile_image_url;
        /**
         * Primitive flags: on a refusal, where the body carries only message, these read false
         * rather than null.
         */
        private boolean distributor_dashboard;
        private boolean order_management;
        /**
         * Also a primitive, so an absent hq_id reads as 0, while hq_name would be null in the same
         * case.
         */
        private int hq_id;
        private String hq_name;
        private boolean hq_drop_down;
        private String user_state;
        private String company_id;
        private String accompanied_with_name;
        /**
         * On a refusal this is the only value sent; every other body field then keeps its default
         * of null, false or 0.
         */
        private String message;

        public String getAccess_token() {
            return access_token;
        }

        public String getUser_id() {
            return user_id;
        }

        public String getDisplay_name() {
            return display_name;
        }

        public String getProfile_image_url() {
            return profile_image_url;
        }

        public boolean isDistributor_dashboard() {
            return distributor_dashboard;
        }

        public boolean isOrder_management() {
            return order_management;
        }

        public int getHq_id() {
            return hq_id;
        }

        public String getHq_name() {
            return hq_name;
        }

        public boolean isHq_drop_down() {
            return hq_drop_down;
        }

        public String getUser_state() {
            return user_state;
        }

        public String getCompany_id() {
            return company_id;
        }

        public String getAccompanied_with_name() {
            return accompanied_with_name;
        }

        public String getMessage() {
            return message;
        }
    }
}
