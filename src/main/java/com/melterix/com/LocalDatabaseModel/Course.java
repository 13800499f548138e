package com.melterix.com.LocalDatabaseModel;

/**
 * One row of the local table that LocalDatabaseTableQuery fills from this model.
 */
public class Course {

    private String CourseId;
    private String Name;

    public String getCourseId() {
        return CourseId;
    }

    public void setCourseId(String courseId) {
        CourseId = courseId;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }
}
