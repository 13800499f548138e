/*
 * Mirrors headquarter records into the local Headquarter table: insert writes id, hq_id and name
 * as one row, delete empties the table, and createTable returns the schema. Each operation opens
 * the shared connection from DatabaseManager and closes it before returning.
 */
package com.melterix.com.LocalDatabaseTableQuery;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.melterix.com.LocalDatabase.DatabaseManager;
import com.melterix.com.LocalDatabaseModel.HeadquarterLDbModel;

public class HeadquarterLDbTable {

    private HeadquarterLDbTable headquarterLDbTable;

    public HeadquarterLDbTable() {
    }

    public int insert(HeadquarterLDbModel model) {
        //Open connection to write data
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        ContentValues values = new ContentValues();
        values.put("id", model.getId());
        values.put("hq_id", model.getHq_id());
        values.put("name", model.getName());

        // Inserting Row
        int data_id = (int) db.insert("Headquarter", null, values);
        DatabaseManager.getInstance().closeDatabase();

        // Because id is INTEGER PRIMARY KEY, this equals the inserted id, e.g. 7 for id 7, or -1
        // on failure.
        return data_id;
    }

    public void delete() {
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        // Clears all rows so a fresh set can be inserted.
        db.execSQL("delete from Headquarter");
        DatabaseManager.getInstance().closeDatabase();
    }

    public static String createTable() {
        return "CREATE TABLE Headquarter(id  INTEGER PRIMARY KEY    ,hq_id INTEGER , name TEXT )";
    }
}
