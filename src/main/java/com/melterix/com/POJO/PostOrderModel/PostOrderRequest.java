/*
 * Assembles an order submission from a store id, an accompanied_with value, an area, city, state
 * and coordinate fix, a total, a status and a list of cart lines. serialize then turns the whole
 * tree, nested lines included, into one JSON body.
 */
package com.melterix.com.POJO.PostOrderModel;

import com.google.gson.GsonBuilder;

import java.io.Serializable;
import java.util.ArrayList;

public class PostOrderRequest implements Serializable {

    private String request_type;
    private String access_token;
    /**
     * An int, so it is written as a JSON number and an unset value goes out as 0 rather than null.
     */
    private int user_id;
    private String store_id;
    private String accompanied_with;
    private String geo_area;
    private String geo_city;
    private String geo_state;
    /**
     * Coordinates are held as strings, so whatever text the caller passes, such as a formatted
     * decimal, is sent unchanged.
     */
    private String geo_lat;
    private String geo_lon;
    private String total;
    private String order_status;
    /**
     * Stored by reference: setCart_items keeps the caller's list, so items added to that list
     * afterwards still appear when serialize runs.
     */
    private ArrayList<CartItems> cart_items;

    public String serialize() {
        return new GsonBuilder().serializeNulls().create().toJson(this);
    }

    public static PostOrderRequest create(String json) {
        return new GsonBuilder().serializeNulls().create().fromJson(json, PostOrderRequest.class);
    }

    public void setRequest_type(String request_type) {
        this.request_type = request_type;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }

    public void setAccompanied_with(String accompanied_with) {
        this.accompanied_with = accompanied_with;
    }

    public void setGeo_area(String geo_area) {
        this.geo_area = geo_area;
    }

    public void setGeo_city(String geo_city) {
        this.geo_city = geo_city;
    }

    public void setGeo_state(String geo_state) {
        this.geo_state = geo_state;
    }

    public void setGeo_lat(String geo_lat) {
        this.geo_lat = geo_lat;
    }

    public void setGeo_lon(String geo_lon) {
        this.geo_lon = geo_lon;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public void setOrder_status(String order_status) {
        this.order_status = order_status;
    }

    public void setCart_items(ArrayList<CartItems> cart_items) {
        this.cart_items = cart_items;
    }

    /**
     * Each cart line becomes one object in the cart_items array; a line with only product_id 12
     * and quantity 3 set serializes as
     * {"product_id":12,"variation_id":0,"quantity":3,"scheme_name":null,"scheme_id":null,"cost":0,"sale_price":null,"product_name":null,"sku":null}.
     */
    public static class CartItems implements Serializable {
        private int product_id;
        private int variation_id;
        private int quantity;
        private String scheme_name;
        private String scheme_id;
        /**
         * cost is an int while sale_price is a string, so the JSON shows one as a number and the
         * other as a quoted value.
         */
        private int cost;
        private String sale_price;
        private String product_name;
        private String sku;

        public void setProduct_id(int product_id) {
            this.product_id = product_id;
        }

        public void setVariation_id(int variation_id) {
            this.variation_id = variation_id;
        }

        public void setQuantity(int quantity) {
            this.quantity = quantity;
        }

        public void setScheme_name(String scheme_name) {
            this.scheme_name = scheme_name;
        }

        public void setScheme_id(String scheme_id) {
            this.scheme_id = scheme_id;
        }

        public void setCost(int cost) {
            this.cost = cost;
        }

        public void setSale_price(String sale_price) {
            this.sale_price = sale_price;
        }

        public void setProduct_name(String product_name) {
            this.product_name = product_name;
        }

        public void setSku(String sku) {
            this.sku = sku;
        }
    }
}
