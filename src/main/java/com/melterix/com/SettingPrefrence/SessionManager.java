/*
 * Persists the signed-in user's session values (tokens, ids, names, status flags, and store and HQ
 * selections) as typed entries in the SharedPreferences file named by PREFER_NAME, through paired
 * setter and getter methods. The constructor opens that file and a single Editor once. Each setter
 * puts one value on that editor and commits it at once. Each getter reads straight from the
 * preferences with a fixed default of false, null or 0. Values are reached only through the key
 * strings below, so any instance opened on the same file name reads what another instance
 * committed.
 */
package com.melterix.com.SettingPrefrence;

import android.content.Context;
import android.content.SharedPreferences;

public class SessionManager
{
    /**
     * The string values, not the constant names, are what is stored on disk, so changing one
     * orphans entries saved under the old string. Each key must also be read with the type it was
     * written with, since SharedPreferences throws ClassCastException when, for example, getInt
     * meets a stored String.
     */
    public static final String KEY_USER_ID = "user_id";
    public static final String KEY_HQ_ID = "hq_id";
    public static final String KEY_HQ_DROP_DOWN = "hq_drop_down";
    public static final String KEY_HQ_NAME = "hq_name";
    public static final String KEY_ACCESS_TOKEN = "access_token";
    public static final String KEY_FIREBASE_TOKEN = "firebase_token";
    public static final String KEY_CHECKIN_STATUS = "checkin_status";
    public static final String KEY_CHECKOUT_STATUS = "checkout_status";
    public static final String KEY_DASHBOARD_STATUS = "dashboard_status";
    public static final String KEY_LOGIN_STATUS = "login_status";
    public static final String KEY_SAVE_DATE = "save_date";
    public static final String KEY_DAY_IN_STATUS = "day_in_satus";
    public static final String KEY_PROFILE_IMAGE_URL = "profile_image_url";
    public static final String KEY_DISPLAY_NAME = "display_name";
    public static final String KEY_COMPANY_ID = "company_id";
    public static final String KEY_BACKGROUND_STATUS = "background_status";
    public static final String KEY_SERVICE_STATUS = "service_status";
    public static final String KEY_BACKGROUND_SERVICE_STATUS = "background_service_status";
    public static final String KEY_LAST_DAYIN_TIME = "last_day_in_time";
    public static final String KEY_DAYIN_NAME = "dayin_name";
    public static final String KEY_DAYIN_MESSAGE = "dayin_message";
    public static final String KEY_DAYOUT_MESSAGE = "dayout_message";
    public static final String KEY_USER_STATE = "user_state";
    /**
     * Holds the same string as KEY_STORE_ID, so both constants address one stored entry, which
     * getStoreId and setStoreId treat as an int.
     */
    public static final String KEY_ACCOMPLISH_ID = "store_id";
    public static final String KEY_ACCOMPLISHED_ID = "accomplished_id";
    public static final String KEY_CHECK_STORE_ID = "check_store_id";
    public static final String KEY_CHECK_STORE_NAME = "check_store_name";
    public static final String KEY_CHECK_STORE_ADDRESS = "check_store_address";
    public static final String KEY_TOTAL_PRICE = "total_price";
    public static final String KEY_STORE_ID = "store_id";
    public static final String KEY_STORE_NAME = "store_name";
    public static final String KEY_STORE_ADDRESS = "store_address";
    public static final String KEY_STORE_FULL_ADDRESS = "store_full_address";
    public static final String KEY_ORDER_MANAGEMENT = "order_management";
    public static final String KEY_ACCOMPLISHED_WITH = "accomplished_with";


    // Sharedpref file name
    private static final String PREFER_NAME = "Naturence";

    /**
     * Opened once in the constructor; the getters read from it directly, so a value committed
     * through editor is visible on the next get.
     */
    SharedPreferences pref;

    // Editor for Shared preferences
    SharedPreferences.Editor editor;

    // Context
    Context _context;

    // Shared pref mode
    int PRIVATE_MODE = 0;

    // Constructor
    public SessionManager(Context context) {
        this._context = context;
        // PRIVATE_MODE is 0, the value of Context.MODE_PRIVATE, so the file is private to this
        // app; opening the same name again yields the same stored data.
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        // One editor is reused by every setter for the life of this object; since each setter
        // commits straight after its put, no pending change is left between calls.
        editor = pref.edit();
    }

    public void setCheckinStatus(boolean checkin_status) {
        // commit() writes synchronously and blocks the calling thread until the file is saved; its
        // boolean success result is discarded here, as in every setter of this class.
        editor.putBoolean(KEY_CHECKIN_STATUS, checkin_status);
        editor.commit();
    }

    public boolean getCheckinStatus() {
        // Returns false when the flag was never written, so a fresh install reads as not checked
        // in.
        return pref.getBoolean(KEY_CHECKIN_STATUS, false);
    }

    public void setLoginStatus(boolean login_status) {
        editor.putBoolean(KEY_LOGIN_STATUS, login_status);
        editor.commit();
    }

    public boolean getLoginStatus() {
        return pref.getBoolean(KEY_LOGIN_STATUS, false);
    }

    public void setCheckoutStatus(boolean checkout_status) {
        editor.putBoolean(KEY_CHECKOUT_STATUS, checkout_status);
        editor.commit();
    }

    public boolean getCheckoutStatus() {
        return pref.getBoolean(KEY_CHECKOUT_STATUS, false);
    }

    public void setAccessToken(String access_token) {
        editor.putString(KEY_ACCESS_TOKEN, access_token);
        editor.commit();
    }

    public String getAccessToken() {
        // Null, not an empty string, signals that no token has been stored, so callers must check
        // for null before use.
        return pref.getString(KEY_ACCESS_TOKEN, null);
    }

    public void setUserId(String userId) {
        editor.putString(KEY_USER_ID, userId);
        editor.commit();
    }

    public String getUserId() {
        return pref.getString(KEY_USER_ID, null);
    }

    public void setLastDayInTime(String lastDayInTime) {
        editor.putString(KEY_LAST_DAYIN_TIME, lastDayInTime);
        editor.commit();
    }

    public String getLastDayInTime() {
        return pref.getString(KEY_LAST_DAYIN_TIME, null);
    }

    public void setDayinName(String dayinName) {
        editor.putString(KEY_DAYIN_NAME, dayinName);
        editor.commit();
    }

    public String getDayinName() {
        return pref.getString(KEY_DAYIN_NAME, null);
    }

    public void setDayinMessage(String dayinMessage) {
        editor.putString(KEY_DAYIN_MESSAGE, dayinMessage);
        editor.commit();
    }

    public String getDayinMessage() {
        return pref.getString(KEY_DAYIN_MESSAGE, null);
    }

    public void setDayoutMessage(String dayoutMessage) {
        editor.putString(KEY_DAYOUT_MESSAGE, dayoutMessage);
        editor.commit();
    }

    public String getDayoutMessage() {
        return pref.getString(KEY_DAYOUT_MESSAGE, null);
    }

    public void setUserState(String userState) {
        editor.putString(KEY_USER_STATE, userState);
        editor.commit();
    }

    public String getUserState() {
        return pref.getString(KEY_USER_STATE, null);
    }

    public long getTotalPrice() {
        // Zero comes back both when no total was stored and when 0 was stored; the two cases can't
        // be told apart.
        return pref.getLong(KEY_TOTAL_PRICE, 0);
    }

    public void setTotalPrice(long price) {
        editor.putLong(KEY_TOTAL_PRICE, price);
        editor.commit();
    }

    /**
     * Written under KEY_ACCOMPLISHED_WITH ("accomplished_with"), a different entry from
     * KEY_ACCOMPLISHED_ID used by setAccomplishedId.
     */
    public void setAccomplishedName(String accomplishedName) {
        editor.putString(KEY_ACCOMPLISHED_WITH, accomplishedName);
        editor.commit();
    }

    public String getAccomplishedName() {
        return pref.getString(KEY_ACCOMPLISHED_WITH, null);
    }

    public String getAccomplishedId() {
        return pref.getString(KEY_ACCOMPLISHED_ID, null);
    }

    public void setAccomplishedId(String accomId) {
        editor.putString(KEY_ACCOMPLISHED_ID, accomId);
        editor.commit();
    }

    public int getStoreId() {
        // Reads the "store_id" entry as an int, with 0 when absent; setStoreId writes it with
        // putInt, keeping the type consistent for this key.
        return pref.getInt(KEY_STORE_ID, 0);
    }

    public void setStoreId(int storeId) {
        editor.putInt(KEY_STORE_ID, storeId);
        editor.commit();
    }

    public int getCheckStoreId() {
        return pref.getInt(KEY_CHECK_STORE_ID, 0);
    }

    /**
     * The check store id, name and address use their own check_ keys, so setting them leaves the
     * plain store id, name and address unchanged, and the reverse.
     */
    public void setCheckStoreId(int storeId) {
        editor.putInt(KEY_CHECK_STORE_ID, storeId);
        editor.commit();
    }


    public String getStoreName() {
        return pref.getString(KEY_STORE_NAME, null);
    }

    public void setStoreName(String storeName) {
        editor.putString(KEY_STORE_NAME, storeName);
        editor.commit();
    }

    public String getCheckStoreName() {
        return pref.getString(KEY_CHECK_STORE_NAME, null);
    }

    public void setCheckStoreName(String storeName) {
        editor.putString(KEY_CHECK_STORE_NAME, storeName);
        editor.commit();
    }

    public String getCheckStoreAddress() {
        return pref.getString(KEY_CHECK_STORE_ADDRESS, null);
    }

    public void setCheckStoreAddress(String storeAddress) {
        editor.putString(KEY_CHECK_STORE_ADDRESS, storeAddress);
        editor.commit();
    }

    public String getStoreAddress() {
        return pref.getString(KEY_STORE_ADDRESS, null);
    }

    public void setStoreAddress(String storeAddress) {
        editor.putString(KEY_STORE_ADDRESS, storeAddress);
        editor.commit();
    }

    public String getStoreFullAddress() {
        return pref.getString(KEY_STORE_FULL_ADDRESS, null);
    }

    public void setStoreFullAddress(String storeAddress) {
        editor.putString(KEY_STORE_FULL_ADDRESS, storeAddress);
        editor.commit();
    }

    public String getDisplayName() {
        return pref.getString(KEY_DISPLAY_NAME, null);
    }

    public void setDisplayName(String displayName) {
        editor.putString(KEY_DISPLAY_NAME, displayName);
        editor.commit();
    }

    public String getProfileImageUrl() {
        return pref.getString(KEY_PROFILE_IMAGE_URL, null);
    }

    public void setProfileImageUrl(String imageUrl) {
        editor.putString(KEY_PROFILE_IMAGE_URL, imageUrl);
        editor.commit();
    }

    /**
     * Uses the same 0 default as the store ids, so an HQ id of 0 reads the same as no HQ saved.
     */
    public int getHQId() {
        return pref.getInt(KEY_HQ_ID, 0);
    }

    public void setHQId(int hqId) {
        editor.putInt(KEY_HQ_ID, hqId);
        editor.commit();
    }


    public String getHQName() {
        return pref.getString(KEY_HQ_NAME, null);
    }

    public void setHQName(String hqName) {
        editor.putString(KEY_HQ_NAME, hqName);
        editor.commit();
    }

    public void setKeyHqDropDown(boolean status) {
        editor.putBoolean(KEY_HQ_DROP_DOWN, status);
        editor.commit();
    }

    public boolean getHqDropDown() {
        return pref.getBoolean(KEY_HQ_DROP_DOWN, false);
    }

    public void setKeyOrderManagement(boolean KEY_ORDER_MANAGEMENT_status) {
        editor.putBoolean(KEY_ORDER_MANAGEMENT, KEY_ORDER_MANAGEMENT_status);
        editor.commit();
    }

    public boolean getKeyOrderManagement() {
        return pref.getBoolean(KEY_ORDER_MANAGEMENT, false);
    }

    public String getFirebaseToken() {
        return pref.getString(KEY_FIREBASE_TOKEN, null);
    }

    public void setFirebaseToken(String token) {
        editor.putString(KEY_FIREBASE_TOKEN, token);
        editor.commit();
    }

    public void setDistiDashboardStatus(boolean dashboard_status) {
        editor.putBoolean(KEY_DASHBOARD_STATUS, dashboard_status);
        editor.commit();
    }

    public boolean getDistiDashboardStatus() {
        return pref.getBoolean(KEY_DASHBOARD_STATUS, false);
    }

    public String getCompanyId() {
        return pref.getString(KEY_COMPANY_ID, null);
    }

    public void setCompanyId(String companyId) {
        editor.putString(KEY_COMPANY_ID, companyId);
        editor.commit();
    }

    /**
     * Stores under KEY_BACKGROUND_STATUS ("background_status"); KEY_BACKGROUND_SERVICE_STATUS is a
     * separate string not touched by this pair, and setServiceStatus uses KEY_SERVICE_STATUS.
     */
    public void setBackgroundServiceStatus(boolean backgroundStatus) {
        editor.putBoolean(KEY_BACKGROUND_STATUS, backgroundStatus);
        editor.commit();
    }

    public boolean getBackgroundServiceStatus() {
        return pref.getBoolean(KEY_BACKGROUND_STATUS, false);
    }

    public void setServiceStatus(boolean serviceStatus) {
        editor.putBoolean(KEY_SERVICE_STATUS, serviceStatus);
        editor.commit();
    }

    public boolean getServiceStatus() {
        return pref.getBoolean(KEY_SERVICE_STATUS, false);
    }

    /**
     * Reads and writes the entry "day_in_satus"; earlier data is found only under that exact
     * string, so it must stay unchanged.
     */
    public void setDayInStatus(boolean dayinStatus) {
        editor.putBoolean(KEY_DAY_IN_STATUS, dayinStatus);
        editor.commit();
    }

    public boolean getDayInStatus() {
        return pref.getBoolean(KEY_DAY_IN_STATUS, false);
    }

    /**
     * The date is kept as an opaque string with no parsing or format check, so code comparing it
     * must write and read the same format.
     */
    public void setSaveDate(String saveDate) {
        editor.putString(KEY_SAVE_DATE, saveDate);
        editor.commit();
    }

    public String getSaveDate() {
        return pref.getString(KEY_SAVE_DATE, null);
    }
}
