/*
 * Turns batched location fixes into attendance rows and uploads them. onReceive accepts only
 * ACTION_PROCESS_UPDATES intents and takes the newest fix. It reverse-geocodes that fix into
 * instance fields, then asks the server for its date and time. The saved day-in date is compared
 * with that date, or with the device date when the request fails with a NetworkError. The result
 * decides the timestamp and type of a new SQLite row and which upload follows. The instance fields
 * carry coordinates, address parts and request objects between these asynchronous callbacks, so
 * each step relies on the fields set by the step before it.
 */
package com.melterix.com.BroadcastReciever;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.provider.Settings;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.melterix.com.Constant.Utility;
import com.melterix.com.POJO.GetDate.GetDateAndTimeRequest;
import com.melterix.com.POJO.GetDate.GetDateAndTimeResponse;
import com.melterix.com.POJO.LocationModel;
import com.melterix.com.POJO.SaveAttandenceModel.SaveAttandenceRequest;
import com.melterix.com.POJO.SaveAttandenceModel.SaveAttandenceResponse;
import com.melterix.com.RequestHandler.CustomVolley;
import com.melterix.com.RequestHandler.VolleyTaskListener;
import com.melterix.com.SQLiteDataBase.DatabaseHandler;
import com.melterix.com.Services.LocationUpdatesIntentService;
import com.melterix.com.SettingPrefrence.SessionManager;
import com.google.android.gms.location.LocationResult;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Receiver for handling location updates.
 */
public class LocationUpdatesBroadcastReceiver
    extends BroadcastReceiver {

  /**
   * The action string must match the one on the PendingIntent passed to the location request; any
   * other action is ignored.
   */
  public static final String ACTION_PROCESS_UPDATES =
      "locationupdatespendingintent.action" +
          ".PROCESS_UPDATES";

  private static final String TAG = "LUBroadcastReceiver";
    /**
     * Created in onReceive and later read in the network callbacks for the day-in date, day-in
     * status, access token and user id.
     */
    private SessionManager sessionManager;
    /**
     * Only the first address line of the newest fix is kept, and every uploaded item gets this
     * same value.
     */
    public String address;
    public String lat;
    public String longt;
    /**
     * Formatted from the fix's own timestamp; the stored rows use the server or device time
     * instead.
     */
    public String date_time;
    public String state;
    public String city;
    public String area;
    public String subarea;

    private String mLastUpdateTime;
    public String server_date_time;
    private GetDateAndTimeRequest getDateAndTimeRequest;
    private GetDateAndTimeResponse getDateAndTimeResponse;
    private List<LocationModel> locationModelList;
    private SimpleDateFormat sdf;
    /**
     * Holds the row id returned by the most recent addLocation call.
     */
    private long local_storage_id;
    private DatabaseHandler db;
     private String android_id;
    private SaveAttandenceRequest saveAttandenceRequest;
    private SaveAttandenceRequest.SaveAttandencetems saveAttandencetems;
    private ArrayList<SaveAttandenceRequest.SaveAttandencetems> saveAttandencetemList;
    private SaveAttandenceResponse saveAttandenceResponse;

  @Override
  public void onReceive(Context context, Intent intent) {
    // LocationResult.extractResult returns null when the intent carries no result, so nothing is
    // processed in that case.
    if (intent != null) {
      final String action = intent.getAction();
      if (ACTION_PROCESS_UPDATES.equals(action)) {
        LocationResult result = LocationResult.extractResult(intent);
        if (result != null) {
          List<Location> locations = result.getLocations();
          Utils.setLocationUpdatesResult(context, locations);
          Log.i(TAG, Utils.getLocationUpdatesResult(context));
            // The last element of the list is the newest fix, and it is the only one used from
            // here on.
            Log.i(TAG , "Test Location " + locations.get(locations.size()-1).getLatitude());

                // db and sessionManager must be set here, because the Volley callbacks run later
                // and read these fields.
                db = new DatabaseHandler(context.getApplicationContext());
                sessionManager = new SessionManager(context);
                mLastUpdateTime = DateFormat.getTimeInstance().format(new Date());
                try {

                    // Coordinates are kept as strings in fields, so the callbacks can build the
                    // LocationModel row without the Location object.
                    lat = String.valueOf(locations.get(locations.size()-1).getLatitude());
                    longt = String.valueOf(locations.get(locations.size()-1).getLongitude());
                    // Creating a Date object using the timestamp from the
                    // location.
                    long timestamp = locations.get(locations.size()-1).getTime();
                    Date date = new Date(timestamp);

                    // Formatting the date using a SimpleDateFormat object.
                    SimpleDateFormat sdf = new SimpleDateFormat(
                            "yyyy-MM-dd HH:mm:ss");
                    // With the pattern yyyy-MM-dd HH:mm:ss, a timestamp of noon on 5 March 2024 in
                    // local time becomes "2024-03-05 12:00:00".
                    date_time = sdf.format(date);
                    Geocoder geocoder;
                    geocoder = new Geocoder(context, Locale.getDefault());

                    try {
                        // At most one result is requested. If the list comes back empty, get(0)
                        // throws, and the outer catch ends processing with nothing stored or sent.
                        List<Address> addresses = geocoder.getFromLocation(locations.get(locations.size()-1).getLatitude(), locations.get(locations.size()-1).getLongitude(), 1); // 1 is the maximum number of results to return
                        address = addresses.get(0).getAddressLine(0);
                        area = addresses.get(0).getSubAdminArea();
                        state = addresses.get(0).getAdminArea();
                        city = addresses.get(0).getLocality();
                        subarea = addresses.get(0).getSubLocality();

                        Log.e("Inserted In Background ", "Inserted");
                        // Geocoding runs first so the address fields are already filled when the
                        // date callback writes the row.
                        findDateTimeToRequest(context);

                    } catch (IOException e) {
                        // Offline the geocoder fails: the fix is stored or sent without its address.
                        e.printStackTrace();
                        // With no address, area, subarea, city and state keep their values from an
                        // earlier run, or stay null.
                        findDateTimeToRequest(context);
                    }



                } catch(Exception e){
                    // Any other failure, such as an empty geocoder result, ends this broadcast
                    // without a row or a request.
                    e.printStackTrace();
                }

        }
      }
    }
  }
    /**
     * The request object must exist before findDateTimeFromResponse serializes it into the request
     * body.
     */
    private void findDateTimeToRequest(Context context){
        getDateAndTimeRequest = new GetDateAndTimeRequest();
        getDateAndTimeRequest.setRequest_type("get-date-time");
        findDateTimeFromResponse(context);

    }

    /**
     * Sends the date request asynchronously; all storing and uploading happens inside the listener
     * callbacks.
     */
    private void findDateTimeFromResponse(final Context context){
        VolleyTaskListener volleyTaskListener = new VolleyTaskListener() {
            @Override
            public void onError(VolleyError error) {
                // Volley's NoConnectionError extends NetworkError, so a missing connection also
                // enters this branch. None of the other error types stores anything.
                if (error instanceof NetworkError) {
                    sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date c = Calendar.getInstance().getTime();
                    // This is the device clock in full date-time form, and it is also the
                    // timestamp stored for the offline row.
                    final String gm_date = (sdf.format(c));
                    locationModelList = db.getAllLocations();
                    Date date1;
                    Date date2;
                    try {
                        sdf = new SimpleDateFormat("yyyy-MM-dd");
                        // The saved date is passed through Utility.changeDate3 before parsing. A
                        // ParseException goes to the catch and nothing is stored.
                        date1 = sdf.parse(Utility.changeDate3(sessionManager.getSaveDate()));
                        // SimpleDateFormat.parse ignores text after the match, so "2024-03-05
                        // 12:00:00" parses as 5 March at midnight, making this a date-only
                        // comparison.
                        date2 = sdf.parse(gm_date);
                        // Offline, a row is stored only when the saved day-in date is the
                        // device's date. Every other outcome stores nothing.
                        if (date1.compareTo(date2) > 0) {



                        } else if (date1.compareTo(date2) < 0) {

                        } else if (date1.compareTo(date2) == 0) {

                            // The offline row gets type 0 and null GPS fields, and no upload
                            // starts. It stays in the table until a later successful upload clears
                            // it.
                            local_storage_id = db.addLocation(new LocationModel(lat, longt, gm_date,
                                    area, subarea, city, state, 0,
                                    null, null, null, null, null, null, null));

                            Log.d("Type ", "0");



                        }
                    } catch (ParseException e1) {
                        e1.printStackTrace();
                    }


                } else if (error instanceof ServerError) {


                } else if (error instanceof AuthFailureError) {

                } else if (error instanceof ParseError) {

                } else if (error instanceof NoConnectionError) {

                } else if (error instanceof TimeoutError) {

                }

            }

            @Override
            public void postExecute(JSONObject response) {
                // The JSON is parsed into the response object; only a true header status leads to
                // storing a row.
                getDateAndTimeResponse = getDateAndTimeResponse.create(response.toString());
                if (getDateAndTimeResponse.getHeader().isStatus()) {
                    server_date_time = getDateAndTimeResponse.getHeader().getDatetime();


                    // The server's date string is parsed with yyyy-MM-dd below, so the comparison
                    // uses the server's calendar day and not the device's.
                    final String gm_date = getDateAndTimeResponse.getHeader().getDate();

                    locationModelList = new ArrayList<LocationModel>();
                    locationModelList = db.getAllLocations();

                    sdf = new SimpleDateFormat("yyyy-MM-dd");
                    Date date1;
                    Date date2;
                    try {
                        // Rows are written only while day-in status is true; after a successful
                        // day-out upload clears it, later fixes are dropped.
                        if (sessionManager.getDayInStatus() == true) {
                            date1 = sdf.parse(Utility.changeDate3(sessionManager.getSaveDate()));
                            date2 = sdf.parse(gm_date);
                            // A saved date later than the server date leads here. The row's date
                            // comes from the first stored row, or from the saved date when the
                            // table is empty, and gets " 23:55" appended.
                            if (date1.compareTo(date2) > 0) {




                                    // On an empty table the saved day-in date is used instead.
                                    local_storage_id = db.addLocation(new LocationModel(lat, longt,
                                            Utility.changeDate3(db.getAllLocations().isEmpty() ? sessionManager.getSaveDate() : db.getAllLocations().get(0).getDate_time()) + " 23:55",
                                            area, subarea, city, state, 2,
                                            null, null, null, null, null, null, null));

                                    // The table now includes the closing type 2 row, and every
                                    // stored row is sent in one request.
                                    dayoutServerRequestToServer(context);


                            } else if (date1.compareTo(date2) < 0) {




                                    local_storage_id = db.addLocation(new LocationModel(lat, longt,
                                            Utility.changeDate3(sessionManager.getSaveDate()) + " 23:55",
                                            area, subarea, city, state, 2,
                                            null, null, null, null, null, null, null));

                                    dayoutServerRequestToServer(context);



                            } else if (date1.compareTo(date2) == 0) {

                                // On the same day, the row takes the server's full date-time and
                                // type 0.
                                local_storage_id = db.addLocation(new LocationModel(lat, longt, server_date_time,
                                        area, subarea, city, state, 0,
                                        null, null, null, null, null, null, null));

                               // The same-day upload clears the table on success but keeps day-in
                               // status, so later fixes keep adding rows.
                               dayoutServerRequestToServer2(context);


                            }
                        }
                    } catch (ParseException e1) {
                        e1.printStackTrace();
                    }


                }

            }
        };

        // The serialized date request is posted, and the answer arrives through volleyTaskListener
        // above.
        CustomVolley customVolley = new CustomVolley(volleyTaskListener, null, "https://api.example/wp-json/mobile/webservice", getDateAndTimeRequest.serialize(), null, null, null, null, context);
        customVolley.execute();


    }


    /**
     * Builds one attendance item for each stored row, including the row just added. A null column
     * is sent as an empty string rather than omitted.
     */
    private void dayoutServerRequestToServer(Context context){
        android_id = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);

        saveAttandenceRequest = new SaveAttandenceRequest();
        saveAttandenceRequest.setRequest_type("save-attendance-log");
        saveAttandenceRequest.setAccess_token(sessionManager.getAccessToken());
        saveAttandenceRequest.setUser_id(sessionManager.getUserId());
        saveAttandenceRequest.setAndroid_id(android_id);

        saveAttandencetemList = new ArrayList<SaveAttandenceRequest.SaveAttandencetems>();
        // The items are read from this snapshot of the table, while the loop bound comes from a
        // new query on each pass.
        final List<LocationModel> locationModels = db.getAllLocations();
        for (int i = 0; i<db.getAllLocations().size(); i++){
            saveAttandencetems = new SaveAttandenceRequest.SaveAttandencetems();
            if ((locationModels.get(i).getArea())!=null){
                saveAttandencetems.setGeo_area_net(locationModels.get(i).getArea());
            }else {
                saveAttandencetems.setGeo_area_net("");
            }
            if ((locationModels.get(i).getSub_area())!=null){
                saveAttandencetems.setGeo_subarea_net(locationModels.get(i).getSub_area());
            }else {
                saveAttandencetems.setGeo_subarea_net("");
            }
            // Rows store no address, so each item gets the address of the current fix.
            saveAttandencetems.setAddress(address);
            if ((locationModels.get(i).getCity())!=null){
                saveAttandencetems.setGeo_city_net(locationModels.get(i).getCity());
            }else {
                saveAttandencetems.setGeo_city_net("");
            }
            if ((locationModels.get(i).getState())!=null){
                saveAttandencetems.setGeo_state_net(locationModels.get(i).getState());
            }else {
                saveAttandencetems.setGeo_state_net("");
            }
            if ((locationModels.get(i).getLatitude())!=null){
                saveAttandencetems.setGeo_lat_net(locationModels.get(i).getLatitude());
            }else {
                saveAttandencetems.setGeo_lat_net("");
            }
            if ((locationModels.get(i).getLongitude())!=null){
                saveAttandencetems.setGeo_lon_net(locationModels.get(i).getLongitude());
            }else {
                saveAttandencetems.setGeo_lon_net("");
            }
            // The type is copied unchanged; in this receiver it is 0 for same-day rows and 2 for
            // end-of-day rows.
            saveAttandencetems.setLog_type(locationModels.get(i).getType());
            if ((locationModels.get(i).getDate_time())!=null){
                saveAttandencetems.setLog_date(locationModels.get(i).getDate_time());
            }else {
                saveAttandencetems.setLog_date("");
            }
            if ((locationModels.get(i).getGps_latitude())!=null){
                saveAttandencetems.setGeo_lat_gps(locationModels.get(i).getGps_latitude());
            }else {
                saveAttandencetems.setGeo_lat_gps("");
            }
            if ((locationModels.get(i).getGps_longitude())!=null){
                saveAttandencetems.setGeo_lon_gps(locationModels.get(i).getGps_longitude());
            }else {
                saveAttandencetems.setGeo_lon_gps("");
            }
            if ((locationModels.get(i).getGps_area())!=null){
                saveAttandencetems.setGeo_area_gps(locationModels.get(i).getGps_area());
            }else {
                saveAttandencetems.setGeo_area_gps("");
            }
            if ((locationModels.get(i).getGps_sub_area())!=null){
                saveAttandencetems.setGeo_subarea_gps(locationModels.get(i).getGps_sub_area());
            }else {
                saveAttandencetems.setGeo_subarea_gps("");
            }
            if ((locationModels.get(i).getGps_city())!=null){
                saveAttandencetems.setGeo_city_gps(locationModels.get(i).getGps_city());
            }else {
                saveAttandencetems.setGeo_city_gps("");
            }
            if ((locationModels.get(i).getGps_state())!=null){
                saveAttandencetems.setGeo_state_gps(locationModels.get(i).getGps_state());
            }else {
                saveAttandencetems.setGeo_state_gps("");
            }

            saveAttandencetemList.add(saveAttandencetems);
        }
        saveAttandenceRequest.setAttendance_log(saveAttandencetemList);
        // The list must be attached to the request first, because the response step serializes
        // saveAttandenceRequest as it stands.
        dayoutServerResponseFromServer(context);

    }


    /**
     * Ends the day only when the server reports success. On an error the rows stay in the table
     * and are sent again with the next upload.
     */
    private void dayoutServerResponseFromServer(final Context context){


        VolleyTaskListener volleyTaskListener = new VolleyTaskListener() {
            @Override
            public void onError(VolleyError error) {
                if (error instanceof NetworkError) {


                } else if (error instanceof ServerError) {


                } else if (error instanceof AuthFailureError) {

                } else if (error instanceof ParseError) {

                } else if (error instanceof NoConnectionError) {

                } else if (error instanceof TimeoutError) {

                }

            }

            @Override
            public void postExecute(JSONObject response) {
                saveAttandenceResponse = saveAttandenceResponse.create(response.toString());
                if (saveAttandenceResponse.getHeader().isStatus()) {
                    // The table is cleared first, and then the service is stopped and day-in
                    // status is set to false. After that, a broadcast that reaches the status
                    // check stores nothing.
                    db.deleteTableRecord();

                    Intent backgroundJobService = new Intent(context, LocationUpdatesIntentService.class);

                    context.stopService(backgroundJobService);

                    sessionManager.setDayInStatus(false);
                    Log.d("Dayout ", "Dayout Success");

                }

            }
        };

        CustomVolley customVolley = new CustomVolley(volleyTaskListener, null, "https://api.example/wp-json/mobile/webservice", saveAttandenceRequest.serialize(), null, null, null, null, context);
        customVolley.execute();



    }

    /**
     * Builds the same item list as dayoutServerRequestToServer, but hands it to the upload that
     * leaves the day open.
     */
    private void dayoutServerRequestToServer2(final Context context){
        android_id = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        saveAttandenceRequest = new SaveAttandenceRequest();
        saveAttandenceRequest.setRequest_type("save-attendance-log");
        saveAttandenceRequest.setAccess_token(sessionManager.getAccessToken());
        saveAttandenceRequest.setUser_id(sessionManager.getUserId());
        saveAttandenceRequest.setAndroid_id(android_id);

        saveAttandencetemList = new ArrayList<SaveAttandenceRequest.SaveAttandencetems>();
        final List<LocationModel> locationModels = db.getAllLocations();
        for (int i = 0; i<db.getAllLocations().size(); i++){
            saveAttandencetems = new SaveAttandenceRequest.SaveAttandencetems();
            if ((locationModels.get(i).getArea())!=null){
                saveAttandencetems.setGeo_area_net(locationModels.get(i).getArea());
            }else {
                saveAttandencetems.setGeo_area_net("");
            }
            if ((locationModels.get(i).getSub_area())!=null){
                saveAttandencetems.setGeo_subarea_net(locationModels.get(i).getSub_area());
            }else {
                saveAttandencetems.setGeo_subarea_net("");
            }
            saveAttandencetems.setAddress(address);
            if ((locationModels.get(i).getCity())!=null){
                saveAttandencetems.setGeo_city_net(locationModels.get(i).getCity());
            }else {
                saveAttandencetems.setGeo_city_net("");
            }
            if ((locationModels.get(i).getState())!=null){
                saveAttandencetems.setGeo_state_net(locationModels.get(i).getState());
            }else {
                saveAttandencetems.setGeo_state_net("");
            }
            if ((locationModels.get(i).getLatitude())!=null){
                saveAttandencetems.setGeo_lat_net(locationModels.get(i).getLatitude());
            }else {
                saveAttandencetems.setGeo_lat_net("");
            }
            if ((locationModels.get(i).getLongitude())!=null){
                saveAttandencetems.setGeo_lon_net(locationModels.get(i).getLongitude());
            }else {
                saveAttandencetems.setGeo_lon_net("");
            }
            saveAttandencetems.setLog_type(locationModels.get(i).getType());
            if ((locationModels.get(i).getDate_time())!=null){
                saveAttandencetems.setLog_date(locationModels.get(i).getDate_time());
            }else {
                saveAttandencetems.setLog_date("");
            }
            if ((locationModels.get(i).getGps_latitude())!=null){
                saveAttandencetems.setGeo_lat_gps(locationModels.get(i).getGps_latitude());
            }else {
                saveAttandencetems.setGeo_lat_gps("");
            }
            if ((locationModels.get(i).getGps_longitude())!=null){
                saveAttandencetems.setGeo_lon_gps(locationModels.get(i).getGps_longitude());
            }else {
                saveAttandencetems.setGeo_lon_gps("");
            }
            if ((locationModels.get(i).getGps_area())!=null){
                saveAttandencetems.setGeo_area_gps(locationModels.get(i).getGps_area());
            }else {
                saveAttandencetems.setGeo_area_gps("");
            }
            if ((locationModels.get(i).getGps_sub_area())!=null){
                saveAttandencetems.setGeo_subarea_gps(locationModels.get(i).getGps_sub_area());
            }else {
                saveAttandencetems.setGeo_subarea_gps("");
            }
            if ((locationModels.get(i).getGps_city())!=null){
                saveAttandencetems.setGeo_city_gps(locationModels.get(i).getGps_city());
            }else {
                saveAttandencetems.setGeo_city_gps("");
            }
            if ((locationModels.get(i).getGps_state())!=null){
                saveAttandencetems.setGeo_state_gps(locationModels.get(i).getGps_state());
            }else {
                saveAttandencetems.setGeo_state_gps("");
            }
            saveAttandencetemList.add(saveAttandencetems);
        }
        saveAttandenceRequest.setAttendance_log(saveAttandencetemList);
        // Must run after setAttendance_log, because the response step serializes the request
        // field.
        dayoutServerResponseFromServer2(context);

    }

    /**
     * On success only the table is cleared, and the location service and day-in status are left as
     * they are. On an error the rows remain for the next upload.
     */
    private void dayoutServerResponseFromServer2(final Context context){

        VolleyTaskListener volleyTaskListener = new VolleyTaskListener() {
            @Override
            public void onError(VolleyError error) {
                if (error instanceof NetworkError) {


                } else if (error instanceof ServerError) {


                } else if (error instanceof AuthFailureError) {

                } else if (error instanceof ParseError) {

                } else if (error instanceof NoConnectionError) {

                } else if (error instanceof TimeoutError) {

                }

            }

            @Override
            public void postExecute(JSONObject response) {
                saveAttandenceResponse = saveAttandenceResponse.create(response.toString());
                if (saveAttandenceResponse.getHeader().isStatus()) {
                    Log.d("Data ", "Inserted ");
                    db.deleteTableRecord();
                }

            }
        };

        // Uses the same endpoint and request type as the day-out upload; the two uploads differ
        // only in what their success handler does.
        CustomVolley customVolley = new CustomVolley(volleyTaskListener, null, "https://api.example/wp-json/mobile/webservice", saveAttandenceRequest.serialize(), null, null, null, null, context);
        customVolley.execute();

}
}
