package com.melterix.com.Services;

import android.app.IntentService;
import android.content.Intent;
import android.location.Location;
import android.util.Log;

import com.melterix.com.BroadcastReciever.Utils;
import com.google.android.gms.location.LocationResult;

import java.util.List;

/**
 * Handles incoming location updates delivered through a PendingIntent, stores them and logs the
 * stored result. Code in {@link #onHandleIntent(Intent)} runs on a background thread.
 */
public class LocationUpdatesIntentService extends IntentService {

    private static final String ACTION_PROCESS_UPDATES =
            "com.google.android.gms.location.sample.locationupdatespendingintent.action" +
                    ".PROCESS_UPDATES";
    private static final String TAG = "Intent Location ";

    public LocationUpdatesIntentService() {
        // Name the worker thread.
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            // Only intents with this exact action are handled. The PendingIntent that requests the
            // updates must be built with the same string, or every delivery is dropped without a
            // trace.
            if (ACTION_PROCESS_UPDATES.equals(action)) {
                // extractResult returns null when the intent holds no location result, so a
                // matching intent without one does nothing.
                LocationResult result = LocationResult.extractResult(intent);
                if (result != null) {

                    List<Location> locations = result.getLocations();
                    Utils.setLocationUpdatesResult(this, locations);
                    Log.i(TAG,Utils.getLocationUpdatesResult(this));

                }
            }
        }

    }
}
