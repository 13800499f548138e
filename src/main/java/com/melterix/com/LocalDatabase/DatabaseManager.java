/*
 * Process-wide singleton that shares one SQLiteDatabase, opening it on the first openDatabase call
 * and closing it once matching closeDatabase calls bring the count back to zero.
 * initializeInstance must run before getInstance, and every openDatabase needs one closeDatabase.
 */
package com.melterix.com.LocalDatabase;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseManager {
    /**
     * Counts outstanding opens; for example, two opens then one close leave 1, and the database
     * stays open.
     */
    private Integer mOpenCounter = 0;

    private static DatabaseManager instance;
    private static SQLiteOpenHelper mDatabaseHelper;
    private SQLiteDatabase mDatabase;

    public static synchronized void initializeInstance(SQLiteOpenHelper helper) {
        // Later calls are ignored, so the helper from the first call is kept for good.
        if (instance == null) {
            instance = new DatabaseManager();
            mDatabaseHelper = helper;
        }
    }

    public static synchronized DatabaseManager getInstance() {

        if (instance == null) {
            throw new IllegalStateException(DatabaseManager.class.getSimpleName() +
                    " is not initialized, call initializeInstance(..) method first.");
        }

        return instance;
    }

    public synchronized SQLiteDatabase openDatabase() {
        mOpenCounter = mOpenCounter + 1;
        if (mOpenCounter == 1) {
            // Opening new database
            mDatabase = mDatabaseHelper.getWritableDatabase();
        }
        return mDatabase;
    }

    public synchronized void closeDatabase() {
        mOpenCounter = mOpenCounter - 1;
        if (mOpenCounter == 0) {
            // Closing database
            mDatabase.close();
        }
    }
}
