package com.melterix.com.POJO;

/**
 * One navigation drawer row: icon is a drawable resource id, name the row's text.
 */
public class DataModel {

    public int icon;
    public String name;

    public DataModel(int icon, String name) {
        this.icon = icon;
        this.name = name;
    }
}
