/*
 * Parses a search reply into a status header and a list of store entries. The entries reuse
 * StoreListResponse.StoreListBody, so any change to that class changes what both replies read.
 */
package com.melterix.com.POJO.ChoseOutletModel.SearchStore;

import com.google.gson.GsonBuilder;
import com.melterix.com.POJO.ChoseOutletModel.StoreList.StoreListResponse;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Same shape as StoreListResponse.
 */
public class SearchStoreResponse implements Serializable {

    private SearchStoreHeader header;
    /**
     * Each element gets a select flag that starts false, because the reply has no select key.
     */
    private ArrayList<StoreListResponse.StoreListBody> body;

    public String serialize() {
        return new GsonBuilder().serializeNulls().create().toJson(this);
    }

    public static SearchStoreResponse create(String json) {
        return new GsonBuilder().serializeNulls().create().fromJson(json, SearchStoreResponse.class);
    }

    public SearchStoreHeader getHeader() {
        return header;
    }

    public ArrayList<StoreListResponse.StoreListBody> getBody() {
        return body;
    }

    public static class SearchStoreHeader implements Serializable {
        private boolean status;

        public boolean isStatus() {
            return status;
        }
    }
}
