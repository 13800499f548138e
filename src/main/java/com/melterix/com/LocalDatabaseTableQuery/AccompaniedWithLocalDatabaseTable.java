/*
 * Writes and clears rows of the AccoumpaniedWith table and supplies its CREATE statement. Each
 * call borrows the shared database from DatabaseManager and releases it right after, so
 * DatabaseManager must be initialized first.
 */
package com.melterix.com.LocalDatabaseTableQuery;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.melterix.com.LocalDatabase.DatabaseManager;
import com.melterix.com.LocalDatabaseModel.AccompaniedWithLocalDatabaseModel;

public class AccompaniedWithLocalDatabaseTable {


    private AccompaniedWithLocalDatabaseTable accompaniedWithLocalDatabaseTable;

    public AccompaniedWithLocalDatabaseTable() {
    }


    public int insert(AccompaniedWithLocalDatabaseModel accompaniedWithLocalDatabaseModel) {
        //Open connection to write data
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        ContentValues values = new ContentValues();
        values.put("id", accompaniedWithLocalDatabaseModel.getId());
        values.put("user_id", accompaniedWithLocalDatabaseModel.getUser_id());
        values.put("name", accompaniedWithLocalDatabaseModel.getName());

        // Inserting Row
        int data_id = (int) db.insert("AccoumpaniedWith", null, values);
        DatabaseManager.getInstance().closeDatabase();

        // This is the new row id narrowed to int, or -1 when SQLiteDatabase.insert fails, for
        // example on a repeated id.
        return data_id;
    }

    public void delete() {
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        // Removes every row while the table itself remains.
        db.execSQL("delete from AccoumpaniedWith");
        DatabaseManager.getInstance().closeDatabase();
    }

    public static String createTable() {
        // The id column has no declared type, so SQLite keeps each value in the type it arrives
        // as.
        return "CREATE TABLE AccoumpaniedWith(id   PRIMARY KEY    ,user_id TEXT , name TEXT )";
    }
}
