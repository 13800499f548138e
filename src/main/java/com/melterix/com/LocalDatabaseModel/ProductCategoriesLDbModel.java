/*
 * A mutable holder for one product category row: a local id, the category id, a name and a parent
 * id. Plain accessors with no checks.
 */
package com.melterix.com.LocalDatabaseModel;

/**
 * One row of the local table that LocalDatabaseTableQuery fills from this model.
 */
public class ProductCategoriesLDbModel {

    private int id;
    private int category_id;
    private String name;
    /**
     * An int, so an unset parent reads 0; nothing here marks a top-level category differently.
     */
    private int parent_id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCategory_id() {
        return category_id;
    }

    public void setCategory_id(int category_id) {
        this.category_id = category_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getParent_id() {
        return parent_id;
    }

    public void setParent_id(int parent_id) {
        this.parent_id = parent_id;
    }
}
