package com.melterix.com.LocalDatabaseModel;

/**
 * One row of the local table that LocalDatabaseTableQuery fills from this model.
 */
public class HeadquarterLDbModel {

    private int id;
    private int hq_id;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getHq_id() {
        return hq_id;
    }

    public void setHq_id(int hq_id) {
        this.hq_id = hq_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
