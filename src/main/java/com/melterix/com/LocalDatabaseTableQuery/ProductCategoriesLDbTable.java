/*
 * Keeps product categories in the local product_categories table, one row per model with id,
 * category_id, name and parent_id. insert and delete each take the shared connection from
 * DatabaseManager and release it, so the open count returns to its previous value.
 */
package com.melterix.com.LocalDatabaseTableQuery;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.melterix.com.LocalDatabase.DatabaseManager;
import com.melterix.com.LocalDatabaseModel.ProductCategoriesLDbModel;

public class ProductCategoriesLDbTable {

    private ProductCategoriesLDbTable productCategoriesLDbTable;

    public ProductCategoriesLDbTable() {
    }

    public int insert(ProductCategoriesLDbModel model) {
        //Open connection to write data
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        ContentValues values = new ContentValues();
        values.put("id", model.getId());
        values.put("category_id", model.getCategory_id());
        values.put("name", model.getName());
        values.put("parent_id", model.getParent_id());

        // Inserting Row
        int data_id = (int) db.insert("product_categories", null, values);
        DatabaseManager.getInstance().closeDatabase();

        // Equals the inserted id, since id is INTEGER PRIMARY KEY; a repeated id makes it -1.
        return data_id;
    }

    public void delete() {
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        db.execSQL("delete from product_categories");
        DatabaseManager.getInstance().closeDatabase();
    }

    public static String createTable() {
        // parent_id is a plain INTEGER with no foreign key, so any value is accepted.
        return "CREATE TABLE product_categories(id  INTEGER PRIMARY KEY    ,category_id INTEGER , name TEXT , parent_id INTEGER )";
    }
}
