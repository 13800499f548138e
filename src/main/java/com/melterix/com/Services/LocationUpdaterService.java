/*
 * Runs as a started service that feeds every location fix into the attendance table and then into
 * an upload. onCreate builds the database, session and location objects once. onStartCommand
 * checks day-in status and fine-location permission before registering one listener with each
 * available provider, and the listening flag stops repeated starts from registering twice. Each
 * fix goes from the listener to recordLocation, which geocodes it, stores a row through
 * DatabaseHandler and calls uploadLocations. uploadLocations posts every stored row with
 * CustomVolley, and its callback decides whether the table is cleared. onDestroy removes the
 * listener and resets the flag.
 */
package com.melterix.com.Services;

import android.Manifest;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.android.volley.VolleyError;
import com.melterix.com.POJO.LocationModel;
import com.melterix.com.POJO.SaveAttandenceModel.SaveAttandenceRequest;
import com.melterix.com.POJO.SaveAttandenceModel.SaveAttandenceResponse;
import com.melterix.com.RequestHandler.CustomVolley;
import com.melterix.com.RequestHandler.VolleyTaskListener;
import com.melterix.com.SQLiteDataBase.DatabaseHandler;
import com.melterix.com.SettingPrefrence.SessionManager;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Background tracking of the old attendance screen. While a day-in is active, every fix from the
 * network and GPS providers is stored as a type 0 row and the whole table is sent with
 * save-attendance-log; an accepted upload clears the table, a failed one leaves the rows for the
 * next fix. Started and stopped with explicit intents; it stops itself once day-in is over.
 */
public class LocationUpdaterService extends Service {

    private static final String TAG = "LocationUpdaterService";
    /** Minimum time between fixes from one provider: 5 minutes. */
    private static final long MIN_TIME_MS = 5 * 60 * 1000;
    /**
     * With a zero distance, updates are paced by MIN_TIME_MS alone, so a device standing still
     * still reports.
     */
    private static final float MIN_DISTANCE_M = 0;

    private LocationManager locationManager;
    private LocationListener locationListener;
    private DatabaseHandler db;
    private SessionManager sessionManager;
    /**
     * Set after registration and cleared in onDestroy; it makes registration happen once per
     * service instance.
     */
    private boolean listening = false;

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is driven only through start and stop intents.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        db = new DatabaseHandler(getApplicationContext());
        sessionManager = new SessionManager(getApplicationContext());
        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        // Only onLocationChanged acts. Provider status changes are ignored, so a disabled provider
        // simply stops delivering fixes.
        locationListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                recordLocation(location);
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Returning START_NOT_STICKY after stopSelf keeps the system from recreating a service
        // that has nothing to track.
        if (!sessionManager.getDayInStatus()
                || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            stopSelf();
            return START_NOT_STICKY;
        }
        // A second start (refresh, boot) keeps the one registration.
        if (!listening) {
            // Each provider gets its own registration with the same listener. One five-minute
            // window can therefore bring two fixes, each stored and uploaded separately.
            for (String provider : new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER}) {
                // requestLocationUpdates throws for a provider the device lacks, so each provider
                // is checked against getAllProviders first.
                if (locationManager.getAllProviders().contains(provider)) {
                    locationManager.requestLocationUpdates(provider, MIN_TIME_MS, MIN_DISTANCE_M, locationListener);
                }
            }
            listening = true;
        }
        // START_STICKY asks the system to restart the service after it is killed. The intent is
        // not read, so a restart with a null intent behaves like a normal start.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Without this, the location manager would keep calling a listener owned by a destroyed
        // service.
        locationManager.removeUpdates(locationListener);
        listening = false;
        super.onDestroy();
    }

    /**
     * Stores the fix as a type 0 row dated by the fix's own time, then uploads every stored row.
     */
    private void recordLocation(Location location) {
        // Day-in status is checked on every fix because day-out can happen while the service is
        // running; the fix that arrives after it is dropped.
        if (!sessionManager.getDayInStatus()) {
            stopSelf();
            return;
        }
        // These stay null when geocoding throws or finds nothing; the row is still stored, and the
        // upload sends the nulls as empty strings.
        String address = null, area = null, subarea = null, city = null, state = null;
        try {
            // A blocking lookup that runs on the thread delivering the callback. That is the main
            // thread here, because registration happens in onStartCommand without a Looper.
            List<Address> addresses = new Geocoder(this, Locale.getDefault())
                    .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            // At most one result is requested, and only the first one is read.
            if (addresses != null && addresses.size() > 0) {
                address = addresses.get(0).getAddressLine(0);
                area = addresses.get(0).getSubAdminArea();
                state = addresses.get(0).getAdminArea();
                city = addresses.get(0).getLocality();
                subarea = addresses.get(0).getSubLocality();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Uses the fix's own timestamp rather than the current time, formatted in the device's
        // time zone. Locale.US keeps the digits ASCII.
        String date_time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(location.getTime()));
        // Latitude and longitude are stored as their String.valueOf text, with type 0 and every
        // remaining argument null.
        db.addLocation(new LocationModel(String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()),
                date_time, area, subarea, city, state, 0,
                null, null, null, null, null, null, null));
        Log.d(TAG, "Type 0 row stored at " + date_time);
        // The geocoded address is not part of the stored row, so it is passed to the upload
        // directly.
        uploadLocations(address);
    }

    /**
     * The request sends an empty string wherever a stored field is null.
     */
    private static String nullToEmpty(String value) {
        return value != null ? value : "";
    }

    /**
     * Same payload as LocationUpdatesBroadcastReceiver: one item per stored row, with the latest
     * geocoded address on every item.
     */
    private void uploadLocations(String address) {
        // The envelope carries the session's access token and user id, which are read again on
        // each upload.
        SaveAttandenceRequest saveAttandenceRequest = new SaveAttandenceRequest();
        saveAttandenceRequest.setRequest_type("save-attendance-log");
        saveAttandenceRequest.setAccess_token(sessionManager.getAccessToken());
        saveAttandenceRequest.setUser_id(sessionManager.getUserId());
        // The device's ANDROID_ID identifies the device in every request.
        saveAttandenceRequest.setAndroid_id(Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));

        ArrayList<SaveAttandenceRequest.SaveAttandencetems> saveAttandencetemList = new ArrayList<SaveAttandenceRequest.SaveAttandencetems>();
        // Sends every stored row, not just the new one, so rows left by earlier failed uploads are
        // sent again.
        for (LocationModel locationModel : db.getAllLocations()) {
            SaveAttandenceRequest.SaveAttandencetems saveAttandencetems = new SaveAttandenceRequest.SaveAttandencetems();
            saveAttandencetems.setGeo_area_net(nullToEmpty(locationModel.getArea()));
            saveAttandencetems.setGeo_subarea_net(nullToEmpty(locationModel.getSub_area()));
            // Rows hold no address of their own, so every item, older rows included, carries the
            // address of the current fix.
            saveAttandencetems.setAddress(nullToEmpty(address));
            saveAttandencetems.setGeo_city_net(nullToEmpty(locationModel.getCity()));
            saveAttandencetems.setGeo_state_net(nullToEmpty(locationModel.getState()));
            saveAttandencetems.setGeo_lat_net(nullToEmpty(locationModel.getLatitude()));
            saveAttandencetems.setGeo_lon_net(nullToEmpty(locationModel.getLongitude()));
            saveAttandencetems.setLog_type(locationModel.getType());
            saveAttandencetems.setLog_date(nullToEmpty(locationModel.getDate_time()));
            saveAttandencetems.setGeo_lat_gps(nullToEmpty(locationModel.getGps_latitude()));
            saveAttandencetems.setGeo_lon_gps(nullToEmpty(locationModel.getGps_longitude()));
            saveAttandencetems.setGeo_area_gps(nullToEmpty(locationModel.getGps_area()));
            saveAttandencetems.setGeo_subarea_gps(nullToEmpty(locationModel.getGps_sub_area()));
            saveAttandencetems.setGeo_city_gps(nullToEmpty(locationModel.getGps_city()));
            saveAttandencetems.setGeo_state_gps(nullToEmpty(locationModel.getGps_state()));
            saveAttandencetemList.add(saveAttandencetems);
        }
        saveAttandenceRequest.setAttendance_log(saveAttandencetemList);

        VolleyTaskListener volleyTaskListener = new VolleyTaskListener() {
            @Override
            public void postExecute(JSONObject response) {
                // Parses the reply from its string form; only the header status is used.
                SaveAttandenceResponse saveAttandenceResponse = SaveAttandenceResponse.create(response.toString());
                // The request held the whole table, so an accepted upload clears it.
                if (saveAttandenceResponse.getHeader().isStatus()) {
                    db.deleteTableRecord();
                }
            }

            @Override
            public void onError(VolleyError error) {
                // The rows stay stored and go with the next fix's upload.
                Log.d(TAG, "Upload failed: " + error);
            }
        };
        // Both callbacks run when the request ends; nothing here waits for it, so recordLocation
        // returns at once.
        new CustomVolley(volleyTaskListener, null, "https://api.example/wp-json/mobile/webservice",
                saveAttandenceRequest.serialize(), null, null, null, null, this).execute();
    }
}
