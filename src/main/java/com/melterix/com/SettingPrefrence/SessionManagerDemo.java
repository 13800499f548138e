/*
 * Keeps a second, separate set of user values in the SharedPreferences file named by PREFER_NAME:
 * name, id, mobile number, vehicle, trip and driver ids, status codes, a pin and a language
 * choice. It works like SessionManager. The constructor opens the file and one Editor, each setter
 * puts a value and commits synchronously, and each getter reads with a default of null, false or
 * 0. Because the file name differs, its "user_id" and "login_status" entries are independent of
 * the same strings in SessionManager.
 */
package com.melterix.com.SettingPrefrence;

import android.content.Context;
import android.content.SharedPreferences;

public class SessionManagerDemo {

        // User name (make variable public to access from outside)
        public static final String KEY_USER_NAME = "user_name";
    public static final String KEY_USER_ID = "user_id";
    public static final String KEY_CURRENT_ID = "current_id";
    public static final String KEY_LOGIN_STATUS = "login_status";
    public static final String KEY_MOBILE_NUMBER = "mobile_number";
    public static final String KEY_VEHICLE_ID = "vehicle_id";
    public static final String KEY_TRIP_ID = "trip_id";
    public static final String KEY_DRIVER_ID = "driver_id";
    public static final String KEY_CURRENT_STATUS = "current_status";
    public static final String KEY__STATUS_UPDATE = "status_update";
    public static final String KEY__SET_PIN = "set_pin";

    public static final String KEY_SELECT_LANGUAGE = "select_language";




        // Sharedpref file name
        private static final String PREFER_NAME = "MyPref";

        SharedPreferences pref;

        // Editor for Shared preferences
        SharedPreferences.Editor editor;

        // Context
        Context _context;

        // Shared pref mode
        int PRIVATE_MODE = 0;

        // Constructor
        public SessionManagerDemo(Context context){
            this._context = context;
            // Mode 0 is Context.MODE_PRIVATE; the editor made on the next line is shared by every
            // setter, and each one commits straight away, blocking until the write finishes.
            pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
            editor = pref.edit();
        }


    public void setCurrentId(int current_id) {
        editor.putInt(KEY_CURRENT_ID, current_id);
        editor.commit();

    }



    public void setLanguage(String language) {
        editor.putString(KEY_SELECT_LANGUAGE, language);
        editor.commit();
    }


    public String getLanguage() {
        // Null when no language has been saved yet.
        return pref.getString(KEY_SELECT_LANGUAGE, null);
    }





    public void set_Key_User_Name(String userName) {
        editor.putString(KEY_USER_NAME, userName);
        editor.commit();
    }


    public String get_Key_User_Name() {
        return pref.getString(KEY_USER_NAME, null);
    }



    public void set_Trip_Id(String trip_id) {
        editor.putString(KEY_TRIP_ID, trip_id);
        editor.commit();
    }

    public String get_Trip_Id() {
        return pref.getString(KEY_TRIP_ID, null);
    }


    public void set_Vehicle_Id(String vehicle_id) {
        editor.putString(KEY_VEHICLE_ID, vehicle_id);
        editor.commit();
    }

    /**
     * Reads the entry written by set_Vehicle_Id; both use KEY_VEHICLE_ID and store it as a String.
     */
    public String getVihicleId() {
        return pref.getString(KEY_VEHICLE_ID, null);
    }





    public void setKEY_USER_ID(String userID) {
        editor.putString(KEY_USER_ID, userID);
        editor.commit();
    }

    public String getKEY_USER_ID() {
        return pref.getString(KEY_USER_ID, null);
    }


    public void set_KEY_LOGIN_STATUS(boolean status) {
        editor.putBoolean(KEY_LOGIN_STATUS, status);
        editor.commit();
    }

    public boolean get_KEY_LOGIN_STATUS() {
        // False until set_KEY_LOGIN_STATUS(true) is committed, so a fresh install reads as logged
        // out.
        return pref.getBoolean(KEY_LOGIN_STATUS, false);
    }


    public void setKeyMobileNumber(String mobile_number) {
        editor.putString(KEY_MOBILE_NUMBER, mobile_number);
        editor.commit();
    }

    public String getKeyMobileNumber() {
        return pref.getString(KEY_MOBILE_NUMBER, null);
    }



    public void setDriverId(String driverId) {
        editor.putString(KEY_DRIVER_ID, driverId);
        editor.commit();
    }

    public String getDriverId() {
        return pref.getString(KEY_DRIVER_ID, null);
    }





    public void setCurrentStatus(int status) {
        editor.putInt(KEY_CURRENT_STATUS, status);
        editor.commit();
    }

    public int getCurrentStatus() {
        // Returns 0 when nothing was saved, which can't be told apart from a stored status of 0.
        return  pref.getInt(KEY_CURRENT_STATUS, 0);
    }



    public void setStatusUpdate(int status) {
        editor.putInt(KEY__STATUS_UPDATE, status);
        editor.commit();
    }

    public int getStatusUpddate() {
        return  pref.getInt(KEY__STATUS_UPDATE, 0);
    }


    /**
     * The pin is kept as a plain int, so leading zeros are lost: a pin entered as 0123 is stored
     * and returned as 123.
     */
    public void setPin(int pin) {
        editor.putInt(KEY__SET_PIN, pin);
        editor.commit();
    }

    public int getPin() {
        // 0 means either no pin set or a stored pin of 0.
        return  pref.getInt(KEY__SET_PIN, 0);
    }



}
