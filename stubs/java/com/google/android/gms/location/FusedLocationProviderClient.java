/*
 * Stand-in for FusedLocationProviderClient of the Google Play services location API. The real
 * client only talks to the fused-location service of Play services on the device, which can't be
 * had here; this one asks android.location.LocationManager for the updates. LocationManager sends
 * the caller's PendingIntent with each fix under LocationManager.KEY_LOCATION_CHANGED, where
 * LocationResult.extractResult reads it back. Only the members the app calls.
 */
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.location.LocationManager;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.List;

public class FusedLocationProviderClient {

    private final LocationManager locationManager;

    FusedLocationProviderClient(Context context) {
        locationManager = (LocationManager) context.getApplicationContext()
                .getSystemService(Context.LOCATION_SERVICE);
    }

    /** Throws SecurityException when the app lacks the location permission. */
    public Task<Void> requestLocationUpdates(LocationRequest request, PendingIntent callbackIntent) {
        String provider = chooseProvider(request);
        if (provider == null) {
            return Tasks.forException(new IllegalStateException("No location provider on this device"));
        }
        locationManager.requestLocationUpdates(provider, request.getInterval(), 0f, callbackIntent);
        return Tasks.forResult(null);
    }

    public Task<Void> removeLocationUpdates(PendingIntent callbackIntent) {
        locationManager.removeUpdates(callbackIntent);
        return Tasks.forResult(null);
    }

    /**
     * GPS first for high accuracy, else the network; an enabled provider before a disabled one,
     * which LocationManager starts serving once the user turns it on.
     */
    private String chooseProvider(LocationRequest request) {
        String[] order = request.getPriority() == LocationRequest.PRIORITY_HIGH_ACCURACY
                ? new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}
                : new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER};
        List<String> all = locationManager.getAllProviders();
        for (String provider : order) {
            if (all.contains(provider) && locationManager.isProviderEnabled(provider)) {
                return provider;
            }
        }
        for (String provider : order) {
            if (all.contains(provider)) {
                return provider;
            }
        }
        return null;
    }
}
