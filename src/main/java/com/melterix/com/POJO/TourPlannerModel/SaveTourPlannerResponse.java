/*
 * Gson model of the save tour plan answer: create parses a header status flag and a body with a
 * message, and serialize writes it back keeping nulls.
 */
package com.melterix.com.POJO.TourPlannerModel;

import com.google.gson.GsonBuilder;

import java.io.Serializable;

/**
 * {"header":{"status":bool},"body":{"message":String}}
 */
public class SaveTourPlannerResponse implements Serializable {

    private SaveTourPlannerHeader header;
    /**
     * Null if the answer lacks a body key, so check it before reading getMessage; status defaults
     * to false when the header has no status key.
     */
    private SaveTourPlannerBody body;

    public String serialize() {
        return new GsonBuilder().serializeNulls().create().toJson(this);
    }

    public static SaveTourPlannerResponse create(String json) {
        return new GsonBuilder().serializeNulls().create().fromJson(json, SaveTourPlannerResponse.class);
    }

    public SaveTourPlannerHeader getHeader() {
        return header;
    }

    public SaveTourPlannerBody getBody() {
        return body;
    }

    public static class SaveTourPlannerHeader implements Serializable {
        private boolean status;

        public boolean isStatus() {
            return status;
        }
    }

    public static class SaveTourPlannerBody implements Serializable {
        private String message;

        public String getMessage() {
            return message;
        }
    }
}
