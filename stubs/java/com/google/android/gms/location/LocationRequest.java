/*
 * Stand-in for LocationRequest of the Google Play services location API (the fused-location
 * service it is handed to can't be had here). Holds what the app sets; FusedLocationProviderClient
 * turns it into a LocationManager request. Only the members the app calls.
 */
package com.google.android.gms.location;

public class LocationRequest {

    public static final int PRIORITY_HIGH_ACCURACY = 100;

    private int priority = PRIORITY_HIGH_ACCURACY;
    private long interval = 60 * 60 * 1000;

    public LocationRequest setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public LocationRequest setInterval(long millis) {
        this.interval = millis;
        return this;
    }

    /** Called by the app and ignored: LocationManager has no lower bound of its own to give it. */
    public LocationRequest setFastestInterval(long millis) {
        return this;
    }

    /** Called by the app and ignored: LocationManager delivers each fix at once, without batching. */
    public LocationRequest setMaxWaitTime(long millis) {
        return this;
    }

    int getPriority() {
        return priority;
    }

    long getInterval() {
        return interval;
    }
}
