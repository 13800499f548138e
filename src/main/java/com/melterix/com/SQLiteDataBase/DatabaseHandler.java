/*
 * Stores location rows in one SQLite table: toValues and fromCursor map a LocationModel to and
 * from a row, and each public method opens the database, runs one insert, query, count, update or
 * delete, and closes it again. Ids come from AUTOINCREMENT, so the value addLocation returns is
 * the key for getLocation and updateLocation, and id order is insertion order.
 */
package com.melterix.com.SQLiteDataBase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.melterix.com.POJO.LocationModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Local table of attendance location rows (type 0 track point, 1 day-in, 2 day-out). Rows stay
 * here until an upload of the whole table is accepted and deleteTableRecord clears it.
 */
public class DatabaseHandler extends SQLiteOpenHelper {

    /**
     * Raising this runs onUpgrade on existing installs, which drops the table together with any
     * rows not yet uploaded.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "locationManager";
    private static final String TABLE_LOCATIONS = "locations";

    private static final String KEY_ID = "id";
    private static final String KEY_LATITUDE = "latitude";
    private static final String KEY_LONGITUDE = "longitude";
    private static final String KEY_DATE_TIME = "date_time";
    private static final String KEY_AREA = "area";
    private static final String KEY_SUB_AREA = "sub_area";
    private static final String KEY_CITY = "city";
    private static final String KEY_STATE = "state";
    private static final String KEY_TYPE = "type";
    private static final String KEY_GPS_LATITUDE = "gps_latitude";
    private static final String KEY_GPS_LONGITUDE = "gps_longitude";
    private static final String KEY_GPS_AREA = "gps_area";
    private static final String KEY_GPS_SUB_AREA = "gps_sub_area";
    private static final String KEY_GPS_CITY = "gps_city";
    private static final String KEY_GPS_STATE = "gps_state";

    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // With AUTOINCREMENT, SQLite never reuses an id, even after deleteTableRecord empties the
        // table, so a later row always has a larger id.
        db.execSQL("CREATE TABLE " + TABLE_LOCATIONS + "("
                + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + KEY_LATITUDE + " TEXT," + KEY_LONGITUDE + " TEXT," + KEY_DATE_TIME + " TEXT,"
                + KEY_AREA + " TEXT," + KEY_SUB_AREA + " TEXT," + KEY_CITY + " TEXT," + KEY_STATE + " TEXT,"
                + KEY_TYPE + " INTEGER,"
                + KEY_GPS_LATITUDE + " TEXT," + KEY_GPS_LONGITUDE + " TEXT," + KEY_GPS_AREA + " TEXT,"
                + KEY_GPS_SUB_AREA + " TEXT," + KEY_GPS_CITY + " TEXT," + KEY_GPS_STATE + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // There is no migration: every stored row is lost before onCreate rebuilds the table.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_LOCATIONS);
        onCreate(db);
    }

    /**
     * Every column except id is filled, so an insert lets SQLite pick the id and an update leaves
     * it unchanged; a column added in onCreate must also be added here and in fromCursor.
     */
    private ContentValues toValues(LocationModel locationModel) {
        ContentValues values = new ContentValues();
        values.put(KEY_LATITUDE, locationModel.getLatitude());
        values.put(KEY_LONGITUDE, locationModel.getLongitude());
        values.put(KEY_DATE_TIME, locationModel.getDate_time());
        values.put(KEY_AREA, locationModel.getArea());
        values.put(KEY_SUB_AREA, locationModel.getSub_area());
        values.put(KEY_CITY, locationModel.getCity());
        values.put(KEY_STATE, locationModel.getState());
        values.put(KEY_TYPE, locationModel.getType());
        values.put(KEY_GPS_LATITUDE, locationModel.getGps_latitude());
        values.put(KEY_GPS_LONGITUDE, locationModel.getGps_longitude());
        values.put(KEY_GPS_AREA, locationModel.getGps_area());
        values.put(KEY_GPS_SUB_AREA, locationModel.getGps_sub_area());
        values.put(KEY_GPS_CITY, locationModel.getGps_city());
        values.put(KEY_GPS_STATE, locationModel.getGps_state());
        return values;
    }

    private LocationModel fromCursor(Cursor cursor) {
        // Expects the cursor to sit on a row; the constructor gets the first eight columns and
        // nulls for its last seven arguments, and the gps setters below then fill those from the
        // row.
        LocationModel locationModel = new LocationModel(
                cursor.getString(cursor.getColumnIndex(KEY_LATITUDE)),
                cursor.getString(cursor.getColumnIndex(KEY_LONGITUDE)),
                cursor.getString(cursor.getColumnIndex(KEY_DATE_TIME)),
                cursor.getString(cursor.getColumnIndex(KEY_AREA)),
                cursor.getString(cursor.getColumnIndex(KEY_SUB_AREA)),
                cursor.getString(cursor.getColumnIndex(KEY_CITY)),
                cursor.getString(cursor.getColumnIndex(KEY_STATE)),
                cursor.getInt(cursor.getColumnIndex(KEY_TYPE)),
                null, null, null, null, null, null, null);
        // The id is not among the constructor's arguments, so it is set separately here.
        locationModel.set_id(cursor.getInt(cursor.getColumnIndex(KEY_ID)));
        locationModel.setGps_latitude(cursor.getString(cursor.getColumnIndex(KEY_GPS_LATITUDE)));
        locationModel.setGps_longitude(cursor.getString(cursor.getColumnIndex(KEY_GPS_LONGITUDE)));
        locationModel.setGps_area(cursor.getString(cursor.getColumnIndex(KEY_GPS_AREA)));
        locationModel.setGps_sub_area(cursor.getString(cursor.getColumnIndex(KEY_GPS_SUB_AREA)));
        locationModel.setGps_city(cursor.getString(cursor.getColumnIndex(KEY_GPS_CITY)));
        locationModel.setGps_state(cursor.getString(cursor.getColumnIndex(KEY_GPS_STATE)));
        return locationModel;
    }

    /**
     * Returns the new row id, which getLocation and updateLocation take.
     */
    public long addLocation(LocationModel locationModel) {
        SQLiteDatabase db = this.getWritableDatabase();
        // insert returns the new id, or -1 when the insert fails; in a fresh table the first row
        // gets id 1.
        long result = db.insert(TABLE_LOCATIONS, null, toValues(locationModel));
        // Each method closes the database it opened, so no connection is held between calls.
        db.close();
        return result;
    }

    /**
     * Returns null when there is no row with this id.
     */
    public LocationModel getLocation(long id) {
        SQLiteDatabase db = this.getReadableDatabase();
        // The id is bound as an argument rather than pasted into the SQL.
        Cursor cursor = db.query(TABLE_LOCATIONS, null, KEY_ID + "=?",
                new String[]{String.valueOf(id)}, null, null, null);
        LocationModel locationModel = null;
        // moveToFirst is false when no row matches, which leaves the result null.
        if (cursor.moveToFirst()) {
            locationModel = fromCursor(cursor);
        }
        cursor.close();
        db.close();
        return locationModel;
    }

    /**
     * All rows in insertion order, so get(0) is the oldest (the day-in row when one is stored).
     */
    public List<LocationModel> getAllLocations() {
        List<LocationModel> locationList = new ArrayList<LocationModel>();
        SQLiteDatabase db = this.getReadableDatabase();
        // Ascending id order is insertion order, because AUTOINCREMENT ids only grow.
        Cursor cursor = db.query(TABLE_LOCATIONS, null, null, null, null, null, KEY_ID + " ASC");
        // The cursor starts before the first row, so moveToNext visits each row in turn; an empty
        // table yields an empty list, never null.
        while (cursor.moveToNext()) {
            locationList.add(fromCursor(cursor));
        }
        cursor.close();
        db.close();
        return locationList;
    }

    /**
     * Number of stored rows of this log type; 0 means none.
     */
    public int getDayInDayoutLog(int type) {
        SQLiteDatabase db = this.getReadableDatabase();
        // queryNumEntries returns a long count of the rows whose type matches, cast to int; with
        // one day-in row stored, type 1 gives 1.
        int result = (int) DatabaseUtils.queryNumEntries(db, TABLE_LOCATIONS, KEY_TYPE + "=?",
                new String[]{String.valueOf(type)});
        db.close();
        return result;
    }

    /**
     * Writes every field of the model into the row with this id and returns the number of rows
     * changed.
     */
    public int updateLocation(LocationModel locationModel, long id) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Every column is overwritten, so null fields in the model become NULL in the row; 0 is
        // returned when no row has this id.
        int result = db.update(TABLE_LOCATIONS, toValues(locationModel), KEY_ID + "=?",
                new String[]{String.valueOf(id)});
        db.close();
        return result;
    }

    public void deleteTableRecord() {
        SQLiteDatabase db = this.getWritableDatabase();
        // A null where clause deletes all rows, but the AUTOINCREMENT counter keeps its value, so
        // the next id continues after the last one used.
        db.delete(TABLE_LOCATIONS, null, null);
        db.close();
    }

    public void deleteDayInDayoutLog(int type) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Removes only rows of that type: type 2, for example, clears the day-out rows and keeps
        // the track points and day-in rows.
        db.delete(TABLE_LOCATIONS, KEY_TYPE + "=?", new String[]{String.valueOf(type)});
        db.close();
    }
}
