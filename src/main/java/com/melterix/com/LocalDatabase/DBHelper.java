/*
 * Opens localDatabase.db at schema version 1. On first creation, onCreate runs six createTable
 * statements, one per table class. On a version rise, onUpgrade drops six tables by name and calls
 * onCreate again, so an upgrade rebuilds the schema and discards every stored row rather than
 * migrating them.
 */
package com.melterix.com.LocalDatabase;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.melterix.com.LocalDatabaseTableQuery.AccompaniedWithLocalDatabaseTable;
import com.melterix.com.LocalDatabaseTableQuery.CompanyLocalDbTable;
import com.melterix.com.LocalDatabaseTableQuery.CourseRepo;
import com.melterix.com.LocalDatabaseTableQuery.HeadquarterLDbTable;
import com.melterix.com.LocalDatabaseTableQuery.ProductCategoriesLDbTable;
import com.melterix.com.LocalDatabaseTableQuery.ProductsLDbTable;

/**
 * The helper handed to DatabaseManager.initializeInstance. Each table's schema comes from its
 * LocalDatabaseTableQuery class.
 */
public class DBHelper extends SQLiteOpenHelper {

    /**
     * Raising this number makes the next open run onUpgrade, which deletes all local data in the
     * six tables before recreating them.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "localDatabase.db";

    public DBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CourseRepo.createTable());
        db.execSQL(AccompaniedWithLocalDatabaseTable.createTable());
        db.execSQL(CompanyLocalDbTable.createTable());
        db.execSQL(HeadquarterLDbTable.createTable());
        db.execSQL(ProductCategoriesLDbTable.createTable());
        db.execSQL(ProductsLDbTable.createTable());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // These names must match the names used by the createTable strings. A name that differs
        // leaves the old table in place during an upgrade.
        db.execSQL("DROP TABLE IF EXISTS Course");
        db.execSQL("DROP TABLE IF EXISTS AccoumpaniedWith");
        db.execSQL("DROP TABLE IF EXISTS Company");
        db.execSQL("DROP TABLE IF EXISTS Headquarter");
        db.execSQL("DROP TABLE IF EXISTS product_categories");
        db.execSQL("DROP TABLE IF EXISTS products");
        onCreate(db);
    }
}
