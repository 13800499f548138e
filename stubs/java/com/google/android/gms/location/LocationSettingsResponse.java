/*
 * Stand-in for LocationSettingsResponse of the Google Play services location API (the settings
 * service that gives it can't be had here). The result of a passed SettingsClient check; the app
 * reads nothing from it.
 */
package com.google.android.gms.location;

public class LocationSettingsResponse {

    LocationSettingsResponse() {
    }
}
