/*
 * Stand-in for LocationServices of the Google Play services location API. The real client only
 * talks to the fused-location service of Play services on the device, which can't be had here;
 * these stand-ins do the same jobs over android.location.LocationManager.
 * Only the members the app calls.
 */
package com.google.android.gms.location;

import android.content.Context;

public class LocationServices {

    private LocationServices() {
    }

    public static SettingsClient getSettingsClient(Context context) {
        return new SettingsClient(context);
    }

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }
}
