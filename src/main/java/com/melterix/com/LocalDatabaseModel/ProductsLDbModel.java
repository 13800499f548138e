/*
 * A mutable holder for one product row: ids for the product, subcategory and variation, the
 * product and attribute names, SKU, cost and scheme. Accessors only, with no validation, so unset
 * ints read 0 and unset strings null.
 */
package com.melterix.com.LocalDatabaseModel;

/**
 * One row of the local table that LocalDatabaseTableQuery fills from this model.
 */
public class ProductsLDbModel {

    private int id;
    private int product_id;
    private int subcategory_id;
    /**
     * Read together with product_id, so one product can have several rows, each with its own
     * variation_id and attribute_name.
     */
    private int variation_id;
    private String product_name;
    private String attribute_name;
    private String product_sku;
    /**
     * An int, so only whole amounts fit; an unset cost reads 0.
     */
    private int cost;
    /**
     * scheme_id and scheme_name are set separately, and nothing here keeps them consistent with
     * each other.
     */
    private int scheme_id;
    private String scheme_name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getProduct_id() {
        return product_id;
    }

    public void setProduct_id(int product_id) {
        this.product_id = product_id;
    }

    public int getSubcategory_id() {
        return subcategory_id;
    }

    public void setSubcategory_id(int subcategory_id) {
        this.subcategory_id = subcategory_id;
    }

    public int getVariation_id() {
        return variation_id;
    }

    public void setVariation_id(int variation_id) {
        this.variation_id = variation_id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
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

    public int getCost() {
        return cost;
    }

    public void setCost(int cost) {
        this.cost = cost;
    }

    public int getScheme_id() {
        return scheme_id;
    }

    public void setScheme_id(int scheme_id) {
        this.scheme_id = scheme_id;
    }

    public String getScheme_name() {
        return scheme_name;
    }

    public void setScheme_name(String scheme_name) {
        this.scheme_name = scheme_name;
    }
}
