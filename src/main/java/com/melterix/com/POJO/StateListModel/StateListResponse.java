/*
 * Gson model of the state list answer: create parses the JSON, serialize writes it back with nulls
 * kept, and the body is read as a plain list of state names.
 */
package com.melterix.com.POJO.StateListModel;

import com.google.gson.GsonBuilder;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * {"header":{"status":bool},"body":["state name",..]}
 */
public class StateListResponse implements Serializable {

    private StateListHeader header;
    /**
     * Stays null, not empty, when the answer has no body key.
     */
    private ArrayList<String> body;

    public String serialize() {
        return new GsonBuilder().serializeNulls().create().toJson(this);
    }

    public static StateListResponse create(String json) {
        return new GsonBuilder().serializeNulls().create().fromJson(json, StateListResponse.class);
    }

    public StateListHeader getHeader() {
        return header;
    }

    public ArrayList<String> getBody() {
        return body;
    }

    public static class StateListHeader implements Serializable {
        private boolean status;

        public boolean isStatus() {
            return status;
        }
    }
}
