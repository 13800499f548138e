/*
 * Models a product list reply as a header plus a list of product rows, which create parses from
 * JSON and serialize writes back through Gson. The header carries status, paging and user fields,
 * and each body entry holds one product's identifiers, prices and scheme fields. Both nested types
 * only get and set values, so all conversion happens in the two outer methods.
 */
package com.melterix.com.POJO.ChoseOutletModel.StoreCategory;

import com.google.gson.GsonBuilder;

import java.io.Serializable;
import java.util.ArrayList;

public class StoreProductResponse implements Serializable
{
    /**
     * Null after create when the JSON has no header key, so getHeader can return null.
     */
    private ProductListHeader header;
    /**
     * Gson fills this with an ArrayList of body objects; a missing or null body key leaves it null
     * rather than empty, while an empty JSON array gives an empty list.
     */
    private ArrayList<ProductListBody> body;

    /**
     * serializeNulls writes an absent header or body as a null-valued key instead of dropping it.
     */
    public String serialize()
    {
        return new GsonBuilder().serializeNulls().create().toJson(this);
    }

    /**
     * Field names are matched as JSON keys; malformed JSON throws a Gson syntax exception, and
     * null input returns null.
     */
    public static StoreProductResponse create(String json)
    {
        return new GsonBuilder().serializeNulls().create().fromJson(json, StoreProductResponse.class);
    }

    public ProductListHeader getHeader()
    { return header; }

    public void setHeader(ProductListHeader header)
    { this.header = header; }

    public ArrayList<ProductListBody> getBody()
    { return body; }

    public void setBody(ArrayList<ProductListBody> body)
    { this.body = body; }

    public class ProductListHeader implements Serializable
    {
        /**
         * Defaults to false when the key is absent, so a missing status reads the same as an
         * explicit false.
         */
        private boolean status;
        /**
         * user_id and page arrive as strings here.
         */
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

    public class ProductListBody implements Serializable
    {
        /**
         * product_id and variation_id default to 0 when absent, while the prices, SKU and parent
         * reference stay strings exactly as received; this class does no numeric parsing.
         */
        private int product_id;
        private String schemes_id;
        private String schemes_name;
        private String product_name;
        private String post_parent;
        private String sale_price;
        private String cost;
        private String product_sku;
        private int variation_id;
        private String attribute_name;

        public int getVariation_id()
        { return variation_id;  }

        public void setVariation_id(int variation_id)
        { this.variation_id = variation_id; }

        public int getProduct_id()
        { return product_id; }

        public void setProduct_id(int product_id)
        { this.product_id = product_id; }

        public String getProduct_name()
        { return product_name; }

        public void setProduct_name(String product_name)
        { this.product_name = product_name; }

        public String getPost_parent()
        { return post_parent; }

        public void setPost_parent(String post_parent)
        { this.post_parent = post_parent; }

        public String getSale_price()
        { return sale_price; }

        public void setSale_price(String sale_price)
        { this.sale_price = sale_price; }

        public String getCost()
        { return cost; }

        public void setCost(String cost)
        { this.cost = cost; }

        public String getSchemes_id()
        { return schemes_id; }

        public void setSchemes_id(String schemes_id)
        { this.schemes_id = schemes_id; }

        public String getSchemes_name()
        { return schemes_name; }

        public void setSchemes_name(String schemes_name)
        { this.schemes_name = schemes_name; }

        public String getProduct_sku()
        { return product_sku; }

        public void setProduct_sku(String product_sku)
        { this.product_sku = product_sku; }

        public String getAttribute_name()
        { return attribute_name; }

        public void setAttribute_name(String attribute_name)
        { this.attribute_name = attribute_name; }
    }
}
