/*
 * Stores company records in the local Company table: insert copies the twelve model fields into
 * one row, delete empties the table, and createTable gives the schema used to build it. Both
 * insert and delete open the shared connection through DatabaseManager and close it again, keeping
 * its open count balanced.
 */
package com.melterix.com.LocalDatabaseTableQuery;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.melterix.com.LocalDatabase.DatabaseManager;
import com.melterix.com.LocalDatabaseModel.CompanyLDbModel;

public class CompanyLocalDbTable {


    private CompanyLocalDbTable companyLocalDbTable;

    public CompanyLocalDbTable() {
    }


    public int insert(CompanyLDbModel model) {
        //Open connection to write data
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        ContentValues values = new ContentValues();
        values.put("id", model.getId());
        values.put("store_id", model.getStore_id());
        values.put("type_id", model.getType_id());
        values.put("hq_id", model.getHq_id());
        values.put("name", model.getName());
        values.put("mobile_number", model.getMobile_number());
        values.put("contact_person", model.getContact_person());
        values.put("address", model.getAddress());
        values.put("locality", model.getLocality());
        values.put("city", model.getCity());
        values.put("pincode", model.getPincode());
        values.put("state", model.getState());

        // Inserting Row
        int data_id = (int) db.insert("Company", null, values);
        DatabaseManager.getInstance().closeDatabase();

        // The row id as int, or -1 when SQLite rejects the row, such as a repeated id.
        return data_id;
    }

    public void delete() {
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        db.execSQL("delete from Company");
        DatabaseManager.getInstance().closeDatabase();
    }

    public static String createTable() {
        // id is INTEGER PRIMARY KEY, so it is the rowid and insert returns that id itself, e.g. 12
        // for a model with id 12.
        return "CREATE TABLE Company(id  INTEGER PRIMARY KEY    ,store_id INTEGER , type_id INTEGER , hq_id INTEGER , name TEXT , mobile_number TEXT , contact_person TEXT , address TEXT , locality TEXT , city TEXT , pincode INTEGER , state TEXT )";
    }
}
