package com.melterix.com.BroadcastReciever;

import android.content.Context;
import android.location.Location;
import android.preference.PreferenceManager;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;

/**
 * Location-update state kept in the default SharedPreferences under these two keys.
 */
public class Utils {

    public static final String KEY_LOCATION_UPDATES_REQUESTED = "location-updates-requested";
    public static final String KEY_LOCATION_UPDATES_RESULT = "location-update-result";

    public static void setRequestingLocationUpdates(Context context, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putBoolean(KEY_LOCATION_UPDATES_REQUESTED, value)
                .apply();
    }

    public static boolean getRequestingLocationUpdates(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(KEY_LOCATION_UPDATES_REQUESTED, false);
    }

    /**
     * Stores a readable summary of the batch: the time it arrived, then one "(lat, lon)" line per
     * fix.
     */
    public static void setLocationUpdatesResult(Context context, List<Location> locations) {
        StringBuilder sb = new StringBuilder();
        sb.append(locations.size()).append(" location(s) at ")
                .append(DateFormat.getDateTimeInstance().format(new Date()));
        for (Location location : locations) {
            sb.append("\n(").append(location.getLatitude()).append(", ")
                    .append(location.getLongitude()).append(")");
        }
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putString(KEY_LOCATION_UPDATES_RESULT, sb.toString())
                .apply();
    }

    /**
     * The last stored summary, or "" before the first batch.
     */
    public static String getLocationUpdatesResult(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString(KEY_LOCATION_UPDATES_RESULT, "");
    }
}
