/*
 * Stores product records in the local products table and clears them. insert maps ten model
 * fields, from ids and names to SKU, cost and scheme, onto matching columns of one row; delete
 * removes all rows; createTable returns the schema. Each call borrows the connection from
 * DatabaseManager and gives it back, so initializeInstance must have run.
 */
package com.melterix.com.LocalDatabaseTableQuery;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.melterix.com.LocalDatabase.DatabaseManager;
import com.melterix.com.LocalDatabaseModel.ProductsLDbModel;

public class ProductsLDbTable {

    private ProductsLDbTable productsLDbTable;

    public ProductsLDbTable() {
    }

    public int insert(ProductsLDbModel model) {
        //Open connection to write data
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        ContentValues values = new ContentValues();
        values.put("id", model.getId());
        values.put("product_id", model.getProduct_id());
        values.put("subcategory_id", model.getSubcategory_id());
        values.put("variation_id", model.getVariation_id());
        values.put("product_name", model.getProduct_name());
        values.put("Attribute_name", model.getAttribute_name());
        values.put("product_sku", model.getProduct_sku());
        values.put("cost", model.getCost());
        values.put("scheme_id", model.getScheme_id());
        values.put("scheme_name", model.getScheme_name());

        // Inserting Row
        int data_id = (int) db.insert("products", null, values);
        DatabaseManager.getInstance().closeDatabase();

        // The row id as int, equal to id because it is INTEGER PRIMARY KEY, or -1 when SQLite
        // rejects the row, for instance on a duplicate id.
        return data_id;
    }

    public void delete() {
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        db.execSQL("delete from products");
        DatabaseManager.getInstance().closeDatabase();
    }

    public static String createTable() {
        // cost has INTEGER affinity: a whole value such as 250.0 is stored as 250, while 99.5
        // stays a real number.
        return "CREATE TABLE products(id  INTEGER PRIMARY KEY    ,product_id INTEGER , subcategory_id INTEGER , variation_id INTEGER , product_name TEXT , Attribute_name TEXT , product_sku TEXT , cost INTEGER , scheme_id INTEGER , scheme_name TEXT )";
    }
}
