/*
 * Inserts Course rows and empties the Course table through the shared DatabaseManager connection,
 * and provides the table's CREATE statement.
 */
package com.melterix.com.LocalDatabaseTableQuery;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.melterix.com.LocalDatabase.DatabaseManager;
import com.melterix.com.LocalDatabaseModel.Course;

public class CourseRepo {

    private Course course = new Course();

    public CourseRepo() {
    }

    public int insert(Course course) {
        //Open connection to write data
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        ContentValues values = new ContentValues();
        values.put("CourseId", course.getCourseId());
        values.put("Name", course.getName());

        // Inserting Row
        int data_id = (int) db.insert("Course", null, values);
        DatabaseManager.getInstance().closeDatabase();

        // The new row id as int, or -1 if the insert fails.
        return data_id;
    }

    public void delete() {
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        // A null where clause makes delete remove every row of Course.
        db.delete("Course", null, null);
        DatabaseManager.getInstance().closeDatabase();
    }

    public static String createTable() {
        // CourseId has no declared type but is still the primary key, so a repeated CourseId makes
        // insert return -1.
        return "CREATE TABLE Course(CourseId   PRIMARY KEY    ,Name TEXT )";
    }
}
