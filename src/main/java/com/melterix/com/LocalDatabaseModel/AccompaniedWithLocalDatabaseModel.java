package com.melterix.com.LocalDatabaseModel;

/**
 * One row of the local table that LocalDatabaseTableQuery fills from this model.
 */
public class AccompaniedWithLocalDatabaseModel {

    private int id;
    private String user_id;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
