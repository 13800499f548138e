/*
 * Plain mutable bean for one cart row, filled and read through its setters and getters, with no
 * parsing of its own.
 */
package com.melterix.com.POJO.StoreListDatabaseModel;

/**
 * One cart row. id is the row id; price, cost and product_quantity hold whole numbers as text.
 */
public class OrderListModel {

    private int id;
    private String product_id;
    private String product_name;
    /**
     * Held as an int while product_id is text, so a variation that was never set reads as 0, not
     * null.
     */
    private int variation_id;
    private String attribute_name;
    private String product_sku;
    /**
     * Because these are text, any arithmetic needs parsing first: price "120" times
     * product_quantity "3" gives 360 only after Integer.parseInt on each, and a non-numeric value
     * would make that call throw.
     */
    private String price;
    private String cost;
    private String product_quantity;
    /**
     * Set on its own; nothing here keeps it equal to price times quantity, so whoever changes
     * either one must set this too.
     */
    private String total_price;
    /**
     * The scheme name and its id have separate setters, so both need setting together to stay
     * consistent.
     */
    private String product_scheme;
    private String product_scheme_id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public int getVariation_id() {
        return variation_id;
    }

    public void setVariation_id(int variation_id) {
        this.variation_id = variation_id;
    }

    public String getAttribute_name() {
        return attribute_name;
    }

    public void setAttribute_name(String attribute_name) {
        this.attribute_name = attribute_name;
    }

    public String getProduct_sku() {
        return product_sku;
    }

    public void setProduct_sku(String product_sku) {
        this.product_sku = product_sku;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getCost() {
        return cost;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public String getProduct_quantity() {
        return product_quantity;
    }

    public void setProduct_quantity(String product_quantity) {
        this.product_quantity = product_quantity;
    }

    public String getTotal_price() {
        return total_price;
    }

    public void setTotal_price(String total_price) {
        this.total_price = total_price;
    }

    public String getProduct_scheme() {
        return product_scheme;
    }

    public void setProduct_scheme(String product_scheme) {
        this.product_scheme = product_scheme;
    }

    public String getProduct_scheme_id() {
        return product_scheme_id;
    }

    public void setProduct_scheme_id(String product_scheme_id) {
        this.product_scheme_id = product_scheme_id;
    }
}
