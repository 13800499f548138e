/*
 * Stand-in for LocationResult of the Google Play services location API (the fused-location
 * service that fills it can't be had here). Reads back the fix that LocationManager puts under
 * LocationManager.KEY_LOCATION_CHANGED in the intent it sends for FusedLocationProviderClient.
 * Only the members the app calls.
 */
package com.google.android.gms.location;

import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import java.util.Collections;
import java.util.List;

public final class LocationResult {

    private final List<Location> locations;

    private LocationResult(List<Location> locations) {
        this.locations = locations;
    }

    /** Null when the intent carries no location. */
    public static LocationResult extractResult(Intent intent) {
        if (intent == null || !intent.hasExtra(LocationManager.KEY_LOCATION_CHANGED)) {
            return null;
        }
        Location location = intent.getParcelableExtra(LocationManager.KEY_LOCATION_CHANGED);
        if (location == null) {
            return null;
        }
        return new LocationResult(Collections.singletonList(location));
    }

    /** Oldest first; the last entry is the newest fix. */
    public List<Location> getLocations() {
        return locations;
    }
}
