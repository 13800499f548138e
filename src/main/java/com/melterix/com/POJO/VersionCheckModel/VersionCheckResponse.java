/*
 * Parses a version-check response whose header carries an app version, a date and a status flag;
 * serialize and create convert it to and from JSON with Gson. Nothing here compares the version
 * against the running app.
 */
package com.melterix.com.POJO.VersionCheckModel;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;

public class VersionCheckResponse implements Serializable {

    private VersionCheckHeader header;

    public String serialize()
    {
        Gson gson = new GsonBuilder().serializeNulls().create();
        return gson.toJson(VersionCheckResponse.this);
    }

    public static VersionCheckResponse create(String JsonString)
    {
        Gson gson = new GsonBuilder().serializeNulls().create();
        return gson.fromJson(JsonString,VersionCheckResponse.class);
    }

    public VersionCheckHeader getHeader() {
        return header;
    }

    public void setHeader(VersionCheckHeader header) {
        this.header = header;
    }

    /**
     * Non-static inner class, so every header belongs to an enclosing response object.
     */
    public class VersionCheckHeader implements Serializable {
        /**
         * Both are kept as plain Strings; no date parsing or version comparison happens here.
         */
        private String app_version,date;
        /**
         * Primitive, so a response without status reads as false.
         */
        private boolean status;

        public String getApp_version() {
            return app_version;
        }

        public void setApp_version(String app_version) {
            this.app_version = app_version;
        }

        public boolean isStatus() {
            return status;
        }

        public void setStatus(boolean status) {
            this.status = status;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }
    }
}
