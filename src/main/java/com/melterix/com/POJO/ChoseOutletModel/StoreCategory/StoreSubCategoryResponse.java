/*
 * Models a sub-category list reply as a header and a list of id and name pairs, converted to and
 * from JSON by Gson through serialize and create.
 */
package com.melterix.com.POJO.ChoseOutletModel.StoreCategory;

import com.google.gson.GsonBuilder;

import java.io.Serializable;
import java.util.ArrayList;

public class StoreSubCategoryResponse implements Serializable
{
    private StoreSubCategoryHeader header;
    /**
     * Left null, not empty, when the JSON carries no body key.
     */
    private ArrayList<StoreSubCategoryBody> body;

    public String serialize()
    {
        return new GsonBuilder().serializeNulls().create().toJson(this);
    }

    /**
     * Body entries are filled only from the keys subcat_ID and SubCatName, matched with exact
     * case.
     */
    public static StoreSubCategoryResponse create(String json)
    {
        return new GsonBuilder().serializeNulls().create().fromJson(json, StoreSubCategoryResponse.class);
    }

    public StoreSubCategoryHeader getHeader()
    { return header; }

    public void setHeader(StoreSubCategoryHeader header)
    { this.header = header; }

    public ArrayList<StoreSubCategoryBody> getBody()
    { return body; }

    public void setBody(ArrayList<StoreSubCategoryBody> body)
    { this.body = body; }

    public class StoreSubCategoryHeader implements Serializable
    {
        /**
         * Reads false when the key is absent from the parsed JSON.
         */
        private boolean status;
        private String user_id;
        private String page;
        private String access_token;

        public String getAccess_token()
        { return access_token; }

        public void setAccess_token(String access_token)
        { this.access_token = access_token; }

        public String getUser_id()
        { return user_id; }

        public void setUser_id(String user_id)
        { this.user_id = user_id; }

        public boolean isStatus()
        { return status; }

        public void setStatus(boolean status)
        { this.status = status; }

        public String getPage()
        { return page; }

        public void setPage(String page)
        { this.page = page; }
    }

    public class StoreSubCategoryBody implements Serializable
    {
        private int subcat_ID;
        /**
         * The capitalised field name is the JSON key, so it must match the incoming key exactly;
         * setSubCatName can assign it without this. because the parameter name differs in case.
         */
        private String SubCatName;

        public int getSubcat_ID()
        { return subcat_ID; }

        public void setSubcat_ID(int subcat_ID)
        { this.subcat_ID = subcat_ID; }

        public String getSubCatName()
        { return SubCatName; }

        public void setSubCatName(String subCatName)
        { SubCatName = subCatName; }
    }
}
