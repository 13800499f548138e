package com.melterix.com.Fragments;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.melterix.com.Activities.DashboardMainActivity;
import com.melterix.com.Adapter.DayinTourPlannerListAdapter;
import com.melterix.com.Adapter.LocationHistoryAdapter;
import com.melterix.com.Constant.Utility;
import com.melterix.com.Constant.Utility2;
import com.melterix.com.CustomView.CustomDialog;
import com.melterix.com.Interfaces.TitleChangeListner;
import com.melterix.com.POJO.AttandenceModel.TourPlannerRequest;
import com.melterix.com.POJO.AttandenceModel.TourPlannerResponse;
import com.melterix.com.POJO.GetDate.GetDateAndTimeRequest;
import com.melterix.com.POJO.GetDate.GetDateAndTimeResponse;
import com.melterix.com.POJO.LastLocationHistoryModel.LastLocationHistoryRequest;
import com.melterix.com.POJO.LastLocationHistoryModel.LastLocationHistoryResponse;
import com.melterix.com.POJO.LocationModel;
import com.melterix.com.POJO.ProfileImage.UploadProfileImageResponse;
import com.melterix.com.POJO.ProfileImage.UploadProfileRequest;
import com.melterix.com.POJO.SaveAttandenceModel.SaveAttandenceRequest;
import com.melterix.com.POJO.SaveAttandenceModel.SaveAttandenceResponse;
import com.melterix.com.R;
import com.melterix.com.RequestHandler.CustomVolley;
import com.melterix.com.RequestHandler.VolleyTaskListener;
import com.melterix.com.SQLiteDataBase.DatabaseHandler;
import com.melterix.com.Services.LocationUpdaterService;
import com.melterix.com.SettingPrefrence.SessionManager;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;

import org.json.JSONObject;

/**
 * Both LocationListener implementations are inner classes so they can read and write this
 * fragment's fields and call its request methods directly; onAttach throws unless the host
 * implements TitleChangeListner, which onResume relies on.
 */
public class DayInDayoutFragment extends Fragment {
    private Context mContext;
    /**
     * Static flag raised by startListening and gpsStartListening and lowered by stopListening; it
     * is raised even when neither location permission is granted and no listener was registered,
     * so it tracks calls rather than live registrations.
     */
    public static Boolean isRunning = false;
    Location net_loc = null, gps_loc = null;
    int globalTimer = 0, limitTimer = 15;
    Timer timer;
    /**
     * Request code passed with every fine-location permission request made by
     * checkLocationPermission.
     */
    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 99;
    /**
     * One long-lived network listener instance: removeUpdates in stopListening can only unregister
     * it because the same object that startListening registered is passed back.
     */
    public LocationUpdaterListener mLocationListener;
    /**
     * GPS listener instance, registered by gpsStartListening and unregistered either by its own
     * first onLocationChanged or by the stop task posted 20 seconds later.
     */
    public GPSLocationUpdaterListener mGpsLocationUpdateListner;
    private RecyclerView attandence_recycler,attandence_recycler_2;
    /**
     * Non-cancelable wait dialog shown for day-in, day-out and the automatic day-out; it is
     * dismissed by the save responses, by rejected or failed time requests, by the network
     * listener's offline path and by a successful history response.
     */
    private ProgressDialog mProgDialog;
    /*-------Findview by id ---------*/
    private TextView btn_ok_popup,btn_dayout_ok_popup,btn_refresh_ok_popup,txt_welcome_name,txt_approved,txt_message_with_name_popup, txt_refresh_message_popup, txt_dayout_message_popup,txt_dayout_message_with_name_popup, txt_day_message_popup, txt_refresh, txt_last_day_in_time_value, txt_today_activity_value, txt_current_time_value, txtnaturance_message_popup;
    private Button btn_day_in, btn_day_out;
    private CircleImageView profilePic,iv_camera;
    private LinearLayout current_time_layout, last_day_in_time, dayout_last_dayin_time_layout;
    private RelativeLayout last_location_history_layout;
    private ImageView iv_refresh,iv_exclamation_mark;
    private static final int REQUEST_LOCATION = 1;
    private LocationManager locationManager;
    public static String TAG=InProcessFragment.class.getSimpleName();
    private SessionManager sessionManager;
    /**
     * Created in onCreateView on the main thread, so both delayed runnables, the GPS stop task and
     * mHandlerTask, run on the UI thread and may touch views.
     */
    private Handler mHandler;
    /**
     * Sends the day-out once its GPS fix is written into the day-out row, or when the 20-second GPS
     * window closes without one.
     */
    private Runnable mHandlerTask = new Runnable() {
        @Override
        public void run() {
            // Removing its own pending posts matters because the GPS listener also calls run
            // directly: once the reading arrives the queued 20-second run is dropped, and when the
            // timeout fires first any later direct call finds DAYOUT_FLAG already false, so the
            // log is sent once.
            mHandler.removeCallbacks(this);
            if (DAYOUT_FLAG) {
                DAYOUT_FLAG = false;
                dayoutServerRequestToServer();
            }
        }
    };
    /**
     * server_date_time holds the datetime of the latest successful get-date-time answer; all four
     * time responses overwrite it, and the day-in row and the manual day-out row store it as their
     * log date.
     */
    private String server_time, server_date_time,gps_address, gps_area, gps_sub_area, gps_city, gps_state, gps_country, gps_postalCode, gps_knownName;
    /**
     * Place names from the network listener's Geocoder lookup; they become the network columns
     * (area, sub-area, city, state) of the next type-1 or type-2 row added.
     */
    private String address, area, city, country, postalCode, knownName,subarea;
    private String state;
    /**
     * Latest coordinates, written by both listeners; a row added by a time response uses whichever
     * listener wrote them last.
     */
    private double lattitude, longitude;
    /**
     * Set while a day-out is waiting to be sent, by the day-out button and by the automatic check;
     * mHandlerTask clears it before sending, so at most one send follows each setting, and the
     * network listener clears it when it takes its day-out branch.
     */
    private boolean DAYOUT_FLAG = false;
    /**
     * Chooses the log date in findDayoutDateTimeFromResponse: true stamps the day-out at 23:55 on
     * the saved day-in date instead of server time; that response resets it whether or not a row
     * was added.
     */
    private boolean AUTO_DAYOUT_FLAG = false;
    private boolean PROVIDER_FLAG = false;
    private View parent_view;
    private static final int ALL_PERMISSIONS_RESULT = 101;
    private ArrayList<String> permissionsRejected = new ArrayList<>();
    private ArrayList<String> permissionsToRequest;
    private ArrayList<String> permissions = new ArrayList<>();
    public Location previousBestLocation = null;
    private GetDateAndTimeResponse getDateAndTimeResponse;
    private GetDateAndTimeRequest getDateAndTimeRequest;
    private CustomDialog dialog;
    /**
     * Id returned by the last addLocation in a time response; the GPS listener writes its reading
     * into this row and sets the id to 0 once the update reports a changed row.
     */
    private long local_day_in_id;
    private List<LocationModel> locationModels;
    private List<LocationModel> locationModelList;
    private DatabaseHandler db;
    private SimpleDateFormat sdf;
    private TourPlannerRequest tourPlannerRequest;
    private TourPlannerResponse tourPlannerResponse;
    /**
     * Accumulates the rows of every tour-plan page received; each new adapter is built over this
     * whole list.
     */
    private ArrayList<TourPlannerResponse.TourlannerBody> tourPlannerResponseArrayList;
    private TitleChangeListner titleChangeListner;
    private SaveAttandenceRequest saveAttandenceRequest;
    private ArrayList<SaveAttandenceRequest.SaveAttandencetems> saveAttandencetemList;
    private SaveAttandenceRequest.SaveAttandencetems saveAttandencetems;
    private SaveAttandenceResponse saveAttandenceResponse;
    private static int RESULT_LOAD_IMAGE = 1;
    private Uri outputFileUri;
    private int REQUEST_CAMERA = 0, SELECT_FILE = 1;
    private String userChoosenTask;
    private String selectedImagePath = "";
    private UploadProfileRequest uploadProfileRequest;
    private UploadProfileImageResponse uploadProfileImageResponse;
    private String encoded;
    private String dialog_message = null;

    /**
     * Number of the last tour-plan page asked for; it starts at 1 to match the
     * tourPlannerRequest(1) in onCreateView, is raised before each further page request and
     * lowered again when that request fails.
     */
    private int current_page = 1;
    int firstVisibleItem, pastVisiblesItems, visibleItemCount, totalItemCount;
    private int previousTotal = 0;
    /**
     * Pages are asked for when (totalItemCount - visibleItemCount) < (pastVisiblesItems +
     * visibleThreshold). With 20 loaded rows, 5 on screen and the first at 0, 15 < 100 holds at
     * once; only past 100 rows does it wait, e.g. 120 rows, 6 visible, first at 10 gives 114 <
     * 110, false.
     */
    private int visibleThreshold = 100;
    /**
     * loading acts as a latch: it drops to false when the last row comes into view and is raised
     * again right after each page check. FLAG gates the actual request.
     */
    private boolean loading = true, new_array = false, FLAG = false, new_array_2 = false, test = false;
    private LastLocationHistoryRequest lastLocationHistoryRequest;
    private LastLocationHistoryResponse lastLocationHistoryResponse;
    private ArrayList<LastLocationHistoryResponse.LastLocationHistoryBody> lastLocationHistoryBodyArrayList;
    private LinearLayoutManager mLayoutManager;

    /**
     * Sets up views and state, then picks the visible button from the session's day-in status
     * while a server-time check decides which buttons become enabled.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        parent_view = inflater.inflate(R.layout.attendance_day_in_day_out_layout, container, false);
        parent_view.setBackgroundColor(Color.WHITE);

        // The stored rows are read here only to be written to the debug log; later steps query the
        // database again.
        db = new DatabaseHandler(getActivity());
        locationModels = db.getAllLocations();
        for (LocationModel cn : locationModels) {
            String log = "Id: " + cn.get_id() + " ,Name: " + cn.getLatitude() + " ,Phone: " + cn.getLongitude() + " ,Phone: " + cn.getDate_time()+" ,Phone: " + cn.getArea() + " ,Type"+cn.getType();
            // Writing stored locations to log
            Log.d("Name: ", log);
        }
        // The handler must exist before any time response or GPS listener posts to it.
        mHandler = new Handler();
        // initView must run first: it sets mContext, sessionManager, the listeners and the view
        // references that initValue and the rest of this method read.
        initView();
        initValue();
        locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        // With GPS on, both buttons stay disabled until checkFindDateTimeFromResponse has compared
        // the saved day-in date with the server date, or the request failed. With GPS off, the
        // settings prompt is shown instead and the check does not run.
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            buildAlertMessageNoGps();
        } else if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            btn_day_in.setBackgroundResource(R.drawable.disable_button_shape);
            btn_day_in.setEnabled(false);
            btn_day_out.setBackgroundResource(R.drawable.disable_button_shape);
            btn_day_out.setEnabled(false);
            checkFindDateTimeToRequest();
        }
        // Page 1 of the tour plan is asked for on every view creation, whatever the GPS state; its
        // answer stores the day-in and day-out popup texts and the name in the session.
        tourPlannerRequest(1);
        // Which button is visible depends only on the saved day-in status; whether it is enabled
        // is decided by the server-time check started above, so a visible button can stay disabled
        // until that answer arrives.
        if (sessionManager.getDayInStatus()) {
            lastLocationHistoryRequest();
            btn_day_out.setVisibility(View.VISIBLE);
            last_day_in_time.setVisibility(View.VISIBLE);
            txt_last_day_in_time_value.setText(Utility.currentDate10(sessionManager.getSaveDate()));
        } else {
            btn_day_in.setVisibility(View.VISIBLE);
        }
        initViewEvents();
        return parent_view;
    }

    /*-----------------------------Find View By Id-------------------------------------------------*/

    private void initView() {
        // mContext is the host activity; several methods cast it to Activity for permission calls.
        mContext = getActivity();
        sessionManager = new SessionManager(mContext);
        mLocationListener = new LocationUpdaterListener();
        mGpsLocationUpdateListner=new GPSLocationUpdaterListener();
        mProgDialog = new ProgressDialog(mContext);
        mProgDialog.setMessage("Please Wait...");
        mProgDialog.setCancelable(false);
        txt_current_time_value = (TextView) parent_view.findViewById(R.id.txt_current_time_value);
        txt_today_activity_value = (TextView) parent_view.findViewById(R.id.txt_today_activity_value);
        txt_last_day_in_time_value = (TextView) parent_view.findViewById(R.id.txt_last_day_in_time_value);
        txt_approved = (TextView) parent_view.findViewById(R.id.txt_approved);
        btn_day_in = (Button) parent_view.findViewById(R.id.btn_day_in);
        btn_day_out = (Button) parent_view.findViewById(R.id.btn_day_out);
        txt_refresh = (TextView) parent_view.findViewById(R.id.txt_refresh);
        last_day_in_time = (LinearLayout) parent_view.findViewById(R.id.last_day_in_time);
        current_time_layout = (LinearLayout) parent_view.findViewById(R.id.current_time_layout);
        last_day_in_time = (LinearLayout) parent_view.findViewById(R.id.last_day_in_time);
        attandence_recycler = (RecyclerView) parent_view.findViewById(R.id.attandence_recycler);
        attandence_recycler_2 = (RecyclerView) parent_view.findViewById(R.id.attandence_recycler_2);
        last_location_history_layout= (RelativeLayout) parent_view.findViewById(R.id.last_location_history_layout);
        iv_refresh = (ImageView) parent_view.findViewById(R.id.iv_refresh);
        iv_exclamation_mark = (ImageView) parent_view.findViewById(R.id.iv_exclamation_mark);
        iv_camera = (CircleImageView) parent_view.findViewById(R.id.iv_camera);
        profilePic = (CircleImageView) parent_view.findViewById(R.id.profilePic);
    }

    /**
     * Loads the profile picture from the session URL or the placeholder, asks for server time for
     * the header texts, creates the list holders and attaches paging to the tour-plan list.
     */
    private void initValue() {
        if (sessionManager.getProfileImageUrl() != null && !sessionManager.getProfileImageUrl().isEmpty()) {
            Picasso.with(mContext).load(sessionManager.getProfileImageUrl()).placeholder(R.drawable.noimage_image).into(profilePic);
            Picasso.with(mContext).load(sessionManager.getProfileImageUrl()).placeholder(R.drawable.noimage_image).into(profilePic);
        } else {
            Picasso.with(mContext).load(R.drawable.noimage_image).into(profilePic);
        }
        // This header request and the check request started later in onCreateView run
        // independently; whichever answers last leaves its value in server_date_time.
        setServerDateRequest();
        tourPlannerResponseArrayList = new ArrayList<>();
        lastLocationHistoryBodyArrayList=new ArrayList<>();
        // The history list gets its layout manager here; the tour-plan list's layout manager is
        // cast to LinearLayoutManager in the scroll listener, so it must be of that type.
        mLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        attandence_recycler_2.setLayoutManager(mLayoutManager);
        attandence_recycler_2.setHasFixedSize(true);
        // Paging for the tour-plan list is driven by scroll events only: nothing asks for page 2
        // until the user scrolls.
        attandence_recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0) {
                    dialog_message = null;
                }
                // visibleItemCount counts attached child views, and pastVisiblesItems is the
                // adapter position of the first visible row.
                visibleItemCount = attandence_recycler.getChildCount();
                totalItemCount = attandence_recycler.getLayoutManager().getItemCount();
                pastVisiblesItems = ((LinearLayoutManager) attandence_recycler.getLayoutManager()).findFirstVisibleItemPosition();
                // When visible plus first-visible reaches the total, the last row is on screen;
                // e.g. 5 visible from position 15 of 20 gives 20 >= 20, and loading drops so the
                // page check below may fire.
                if (loading) {
                    if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                        loading = false;
                        previousTotal = totalItemCount;
                        Log.v("...", "Last Item Wow !");
                    }
                }
                // load the next page when close to the end of the list
                if (!loading && (totalItemCount - visibleItemCount) < (pastVisiblesItems + visibleThreshold)) {

                    // FLAG is set true only after a page response comes back with a true status
                    // or fails. At most one page request is therefore in flight; a failed page is
                    // asked for again on the next scroll, and a rejected page stops paging.
                    if (FLAG) {
                        FLAG = false;
                        new_array = true;
                        current_page++;
                        tourPlannerRequest(current_page);
                    }
                    // loading is raised after every check, whether or not a request went out, so
                    // the next request needs the last row to come into view again first.
                    loading = true;
                }
            }
        });
    }

    /**
     * Non-cancelable prompt: Yes opens the system location settings, No only closes it. Nothing
     * here re-checks the provider afterwards; each day-in and day-out tap checks it again.
     */
    protected void buildAlertMessageNoGps() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("Please Turn ON your GPS Connection")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(@SuppressWarnings("unused") final DialogInterface dialog, @SuppressWarnings("unused") final int id) {
                        startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, @SuppressWarnings("unused") final int id) {
                        dialog.cancel();
                    }
                });
        final AlertDialog alert = builder.create();
        alert.show();
    }

    private void initViewEvents() {
        btn_day_in.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The service is fetched again on each tap so the provider check reflects the
                // current setting.
                locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
                if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    buildAlertMessageNoGps();
                } else if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) && checkLocationPermission()) {
                    // Reached only with GPS on and fine location granted; without the permission,
                    // checkLocationPermission only asks and this tap ends, so the user taps again
                    // after granting.
                    mProgDialog.show();
                    // Disabled at once so that a second tap cannot start another day-in while the
                    // network fix and the server time request are pending.
                    btn_day_in.setBackgroundResource(R.drawable.disable_button_shape);
                    btn_day_in.setEnabled(false);
                    // The network listener's first fix asks for the server time of the day-in.
                    DAYOUT_FLAG = false;
                    startListening();
                }
            }
        });
        btn_day_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
                if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    buildAlertMessageNoGps();
                } else if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    // Marks the day-out as pending, for the network listener's next fix and for
                    // mHandlerTask, which sends it.
                    DAYOUT_FLAG = true;
                    btn_day_out.setBackgroundResource(R.drawable.disable_button_shape);
                    btn_day_out.setEnabled(false);
                    // Unlike day-in, the permission answer does not gate the day-out: the
                    // server-time request is sent either way.
                    checkLocationPermission();
                    mProgDialog.show();
                    // No network position is asked for on day-out: the row added by
                    // findDayoutDateTimeFromResponse takes whatever coordinates and place names
                    // the fields already hold, and the GPS listener starts only after the server
                    // time arrives.
                    findDayoutDateTimeToRequest();
                }
            }
        });
        // Refreshes only the header date and time; button states are untouched.
        iv_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setServerDateRequest();
            }
        });
        iv_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectImage();
            }
        });
        txt_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The refresh control is locked for 7000 ms, which limits how often a tap can
                // start the history request and LocationUpdaterService.
                txt_refresh.setBackgroundResource(R.drawable.disable_button_shape);
                txt_refresh.setEnabled(false);
                lastLocationHistoryRequest();
                final Intent intent = new Intent(mContext, LocationUpdaterService.class);
                mContext.startService(intent);
                // A new Handler made on the main thread runs the unlock on the UI thread after 7
                // seconds.
                new android.os.Handler().postDelayed(
                        new Runnable() {
                            public void run() {
                                txt_refresh.setBackgroundResource(R.drawable.button_shape);
                                txt_refresh.setEnabled(true);
                            }
                        }, 7000);
            }
        });
        iv_exclamation_mark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refreshAlertPopup(mContext);
            }
        });
    }

    /**
     * Only Take Photo and Cancel are offered; Take Photo opens the camera only when
     * Utility2.checkPermission returns true, otherwise the choice is stored in userChoosenTask and
     * nothing else happens.
     */
    private void selectImage() {
        final CharSequence[] items = {"Take Photo", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Add Photo!");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                boolean result = Utility2.checkPermission(getActivity());
                if (items[item].equals("Take Photo")) {
                    userChoosenTask = "Take Photo";
                    if (result) {
                        cameraIntent();
                    }
                } else if (items[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    private void galleryIntent() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select File"), SELECT_FILE);
    }

    /**
     * No EXTRA_OUTPUT is given, so the camera app returns a small bitmap in the data extra, which
     * onCaptureImageResult reads.
     */
    private void cameraIntent() {
        Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    /**
     * Request codes are REQUEST_CAMERA 0 and SELECT_FILE 1; cancelled or failed results are
     * ignored, so the picture and upload change only on RESULT_OK.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == getActivity().RESULT_OK) {
            if (requestCode == SELECT_FILE)
                onSelectFromGalleryResult(data);
            else if (requestCode == REQUEST_CAMERA)
                onCaptureImageResult(data);
        }
    }

    /**
     * Saves the camera thumbnail as a JPEG at quality 50, shows it in profilePic, then sends it as
     * Base64 PNG with the profile-image request.
     */
    private void onCaptureImageResult(Intent data) {
        Bitmap thumbnail = (Bitmap) data.getExtras().get("data");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        thumbnail.compress(Bitmap.CompressFormat.JPEG, 50, bytes);

        // The copy goes to the root of external storage, named by the current time in
        // milliseconds; a failed write is only logged and the upload below still runs.
        File destination = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".jpg");

        FileOutputStream fo;
        try {
            destination.createNewFile();
            fo = new FileOutputStream(destination);
            fo.write(bytes.toByteArray());
            fo.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        profilePic.setImageBitmap(thumbnail);

        // The bitmap is read back from the ImageView so both result paths upload what is shown.
        // PNG is lossless, so the 50 quality hint is ignored; NO_WRAP keeps the Base64 text on one
        // line for the JSON request.
        Bitmap bitmap = ((BitmapDrawable) profilePic.getDrawable()).getBitmap();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 50, baos);
        byte[] imageBytes = baos.toByteArray();
        encoded = Base64.encodeToString(imageBytes, Base64.NO_WRAP);
        uploadProfileImageRequest(encoded);
    }

    private void onSelectFromGalleryResult(Intent data) {

        Bitmap bm = null;
        if (data != null) {
            try {
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), data.getData());
                bm = Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() * 0.5), (int) (bitmap.getWidth() * 0.5), true);
                Log.d("Photo Success ", bitmap.toString());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        profilePic.setImageBitmap(bm);

        // Same encode-and-upload path as the camera result, using the bitmap now shown in
        // profilePic.
        Bitmap bitmap = ((BitmapDrawable) profilePic.getDrawable()).getBitmap();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 50, baos);
        byte[] imageBytes = baos.toByteArray();
        encoded = Base64.encodeToString(imageBytes, Base64.NO_WRAP);
        uploadProfileImageRequest(encoded);
    }

    /**
     * Returns true only when fine location is granted; coarse location alone, which the
     * listener-registration methods accept, is not enough here. When not granted it starts the
     * request, after a rationale dialog if the system advises one, and returns false at once,
     * since the user's answer arrives later.
     */
    public boolean checkLocationPermission() {
        if (ContextCompat.checkSelfPermission(mContext,
                Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) mContext,
                    Manifest.permission.ACCESS_FINE_LOCATION)) {
                new AlertDialog.Builder(mContext)
                        .setTitle("Alert Message")
                        .setMessage("Enable GPS Permission")
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                ActivityCompat.requestPermissions((Activity) mContext,
                                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                        MY_PERMISSIONS_REQUEST_LOCATION);
                            }
                        })
                        .create()
                        .show();
            } else {
                ActivityCompat.requestPermissions((Activity) mContext,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        MY_PERMISSIONS_REQUEST_LOCATION);
            }
            return false;
        } else {
            return true;
        }
    }

    /**
     * Shows the day-in greeting: the message comes from the session, where the tour-plan response
     * stores it, and the name from the session's display name. The OK listener dismisses whatever
     * the shared dialog field holds when clicked.
     */
    public void dayinPopup(Context context) {
        dialog = new CustomDialog(context, R.layout.dayin_alert_popup);
        txt_day_message_popup = (TextView) dialog.findViewById(R.id.txt_day_message_popup);
        txt_welcome_name = (TextView) dialog.findViewById(R.id.txt_welcome_name);
        btn_ok_popup = (TextView) dialog.findViewById(R.id.btn_ok_popup);
        txt_day_message_popup.setText(sessionManager.getDayinMessage());
        txt_welcome_name.setText(sessionManager.getDisplayName() + "!");
        dialog.show();
        btn_ok_popup.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Day-out counterpart of dayinPopup; both texts come from values stored by the tour-plan
     * response, the name through getDayinName and the message through getDayoutMessage.
     */
    public void dayoutAlertPopup(Context context) {
        dialog = new CustomDialog(context, R.layout.dayout_alert_popup);
        txt_dayout_message_popup = (TextView) dialog.findViewById(R.id.txt_dayout_message_popup);
        txt_dayout_message_with_name_popup = (TextView) dialog.findViewById(R.id.txt_dayout_message_with_name_popup);
        btn_dayout_ok_popup = (TextView) dialog.findViewById(R.id.btn_dayout_ok_popup);
        txt_dayout_message_with_name_popup.setText(sessionManager.getDayinName() + "!");
        txt_dayout_message_popup.setText(sessionManager.getDayoutMessage());
        dialog.show();
        btn_dayout_ok_popup.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * The text views are looked up but none is filled, so the popup shows its layout's own text.
     */
    public void refreshAlertPopup(Context context) {
        dialog = new CustomDialog(context, R.layout.refresh_alert_popup);
        txt_refresh_message_popup = (TextView) dialog.findViewById(R.id.txt_refresh_message_popup);
        txt_dayout_message_with_name_popup = (TextView) dialog.findViewById(R.id.txt_dayout_message_with_name_popup);
        btn_refresh_ok_popup = (TextView) dialog.findViewById(R.id.btn_refresh_ok_popup);
        dialog.show();
        btn_refresh_ok_popup.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                dialog.dismiss();
            }
        });
    }

    /* ---------------------------Request to server---------------------------------------------*/

    private void tourPlannerRequest(int pageId) {
        Log.d("Pos:- ", String.valueOf(pageId));
        // The tour date comes from the device clock, not server time, formatted with hh (12-hour)
        // and then passed through Utility.currentDate.
        Date c = Calendar.getInstance().getTime();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
        String formattedDate = df.format(c);
        tourPlannerRequest = new TourPlannerRequest();
        tourPlannerRequest.setAccess_token(sessionManager.getAccessToken());
        tourPlannerRequest.setUser_id(sessionManager.getUserId());
        tourPlannerRequest.setRequest_type("get-tour-plan-by-date");
        tourPlannerRequest.setPage_id(pageId);
        tourPlannerRequest.setTour_date(Utility.currentDate(formattedDate));
        tourPlannerResponse();
    }

    /**
     * Handles one page: a true status stores header texts in the session and appends body rows; a
     * false status leaves FLAG false, which stops further paging.
     */
    private void tourPlannerResponse() {
        VolleyTaskListener volleyTask = new VolleyTaskListener() {
            @Override
            public void postExecute(JSONObject jsonObject) {
                tourPlannerResponse = TourPlannerResponse.create(jsonObject.toString());
                if (tourPlannerResponse.getHeader().isStatus()) {
                    FLAG = true;
                    txt_approved.setText(tourPlannerResponse.getHeader().getTour_status());
                    Log.d("Pos:- ", "Data Found");
                    sessionManager.setDayinMessage(tourPlannerResponse.getHeader().getDay_in_message());
                    sessionManager.setDayoutMessage(tourPlannerResponse.getHeader().getDay_out_message());
                    sessionManager.setDayinName(tourPlannerResponse.getHeader().getName());
                    sessionManager.setLastDayInTime(tourPlannerResponse.getHeader().getLast_day_in());
                    // An empty body with a true status adds nothing but still leaves FLAG true, so
                    // the next scroll trigger asks for the following page number.
                    if (tourPlannerResponse.getBody().size() > 0) {
                        // size is the index the first new row will take: with 10 rows held and 5
                        // arriving, the rows land at 10 to 14 and the list is scrolled to 10.
                        int size = tourPlannerResponseArrayList.size();
                        Log.d("Pos:- ", String.valueOf(size));
                        for (int i = 0; i < tourPlannerResponse.getBody().size(); i++) {
                            tourPlannerResponseArrayList.add(tourPlannerResponse.getBody().get(i));
                        }
                        // A new adapter over the whole accumulated list replaces the previous one
                        // on every page, so earlier pages stay in the list.
                        DayinTourPlannerListAdapter dayinTourPlannerListAdapter = new DayinTourPlannerListAdapter(mContext, tourPlannerResponseArrayList);
                        attandence_recycler.scrollToPosition(size);
                        attandence_recycler.smoothScrollToPosition(size);
                        dayinTourPlannerListAdapter.notifyItemInserted(size);
                        attandence_recycler.setAdapter(dayinTourPlannerListAdapter);
                    }
                }
            }

            @Override
            public void onError(VolleyError volleyError) {
                // Undoing the increment makes the next trigger ask for the same page again: page 3
                // failing sets current_page back to 2, and the next scroll raises it to 3. A
                // failure of page 1 takes it to 0, and the retry asks for page 1.
                FLAG = true;
                current_page--;
                if (volleyError instanceof NetworkError) {
                    Toast.makeText(mContext, "Cannot connect to Internet...Please check your connection!", Toast.LENGTH_LONG).show();
                } else if (volleyError instanceof ServerError) {
                    Toast.makeText(mContext, "Something went wrong...Please try again!", Toast.LENGTH_LONG).show();
                } else if (volleyError instanceof AuthFailureError) {
                    Toast.makeText(mContext, "Something went wrong...Please try again!", Toast.LENGTH_LONG).show();
                } else if (volleyError instanceof ParseError) {
                    Toast.makeText(mContext, "Something went wrong...Please try again!", Toast.LENGTH_LONG).show();
                } else if (volleyError instanceof NoConnectionError) {
                } else if (volleyError instanceof TimeoutError) {
                    Toast.makeText(mContext, "Something went wrong...Please try again!", Toast.LENGTH_LONG).show();
                }

            }
        };
        // Only this request passes dialog_message as CustomVolley's second argument; every other
        // request here passes null.
        CustomVolley volley = new CustomVolley(volleyTask, dialog_message,
                "https://api.attendance.example/wp-json/mobile/webservice", tourPlannerRequest.serialize(),
                null, null, null, null,
                getActivity().getWindow().getContext()
        );
        volley.execute();
    }

    private void findDayInDateTimeToRequest() {
        // The get-date-time request carries only its type, no token or user id.
        getDateAndTimeRequest = new GetDateAndTimeRequest();
        getDateAndTimeRequest.setRequest_type("get-date-time");
        findDayInDateTimeFromResponse();
    }

    /**
     * Day-in step two: with the network position already in the fields, a true answer records
     * server time, adds the day-in row if none exists and sends the log; a false answer or an
     * error gives the day-in button back.
     */
    private void findDayInDateTimeFromResponse() {
        VolleyTaskListener volleyTask = new VolleyTaskListener() {
            @Override
            public void postExecute(JSONObject jsonObject) {
                getDateAndTimeResponse = GetDateAndTimeResponse.create(jsonObject.toString());
                if (getDateAndTimeResponse.getHeader().isStatus()) {
                    // db.deleteTableRecord runs before the type-1 count, so the count below is
                    // taken after that call.
                    db.deleteTableRecord();
                    Log.d("Date 100 ", getDateAndTimeResponse.getHeader().getDate());
                    txt_last_day_in_time_value.setVisibility(View.VISIBLE);
                    txt_today_activity_value.setText(Utility.changeDate2(getDateAndTimeResponse.getHeader().getDate()));
                    txt_current_time_value.setText(getDateAndTimeResponse.getHeader().getTime());
                    if (getDateAndTimeResponse.getHeader().getTime() != null || getDateAndTimeResponse.getHeader().getTime() != "") {
                        sessionManager.setLastDayInTime(getDateAndTimeResponse.getHeader().getTime());
                    }
                    // server_date_time is saved before the row insert below, which uses it as the
                    // day-in log date.
                    server_date_time = getDateAndTimeResponse.getHeader().getDatetime();
                    if (getDateAndTimeResponse.getHeader().getTime() != null || getDateAndTimeResponse.getHeader().getTime() != "") {
                        sessionManager.setLastDayInTime(getDateAndTimeResponse.getHeader().getTime());
                    }
                    Log.d("Server Time", server_date_time);
                    db = new DatabaseHandler(getActivity());
                    int i = db.getDayInDayoutLog(1);
                    Log.d("Dayin Model", String.valueOf(i));
                    // A type-1 row is added only when none is counted, so repeated answers do not
                    // stack day-in rows; the same server datetime is saved in the session as the
                    // day-in date that later start-up checks compare against.
                    if (i == 0) {
                        // The row gets network coordinates and place names from the fields, server
                        // time as log date, type 1 and null in the seven trailing arguments; nulls
                        // become empty strings when the log is built.
                        local_day_in_id = db.addLocation(new LocationModel(String.valueOf(lattitude), String.valueOf(longitude), server_date_time, area, subarea, city, state, 1, null, null, null, null, null, null,null));
                        sessionManager.setSaveDate(server_date_time);
                        // The day-in status turns true only when this save succeeds, inside
                        // dayinServerResponseFromServer.
                        dayinServerRequestToServer();

                    }
                    i = db.getDayInDayoutLog(1);
                    Log.d("Dayin Model2", String.valueOf(i));
                    List<LocationModel> locations = db.getAllLocations();
                    // This block runs only when the session already holds an open day-in at the
                    // time of this answer; a day-in sent just above changes the status later, in
                    // its own response. It is the only place a day-in starts the GPS listener,
                    // with local_day_in_id as the row to fill.
                    if (sessionManager.getDayInStatus() == true) {
                        txt_last_day_in_time_value.setText(Utility.currentDate10(locations.get(0).getDate_time()));
                        last_day_in_time.setVisibility(View.VISIBLE);
                        mProgDialog.dismiss();
                        current_time_layout.setVisibility(View.VISIBLE);
                        btn_day_out.setBackgroundResource(R.drawable.button_shape);
                        btn_day_out.setEnabled(true);
                        lastLocationHistoryRequest();
                        btn_day_out.setVisibility(View.VISIBLE);
                        btn_day_in.setVisibility(View.GONE);
                        dayinPopup(mContext);
                        stopListening();
                        gpsStartListening(local_day_in_id);
                    }
                } else {
                    // A rejected time answer ends the day-in attempt and gives the button back; no
                    // row is added.
                    mProgDialog.dismiss();
                    btn_day_in.setBackgroundResource(R.drawable.button_shape);
                    btn_day_in.setEnabled(true);
                }
            }

            @Override
            public void onError(VolleyError volleyError) {
                // On error the day-in button is returned; no row has been added at this point.
                mProgDialog.dismiss();
                btn_day_in.setBackgroundResource(R.drawable.button_shape);
                btn_day_in.setEnabled(true);
                if (volleyError instanceof NetworkError) {
                    Toast.makeText(mContext, "Cannot connect to Internet...Please check your connection!", Toast.LENGTH_LONG).show();
                } else if (volleyError instanceof ServerError) {
                    Toast.makeText(mContext, "Something went wrong...Please try again!", Toast.LENGTH_LONG).show();
                } else if (volleyError instanceof AuthFailureError) {
                    Toast.makeText(mContext, "Something went wrong...Please try again!", Toast.LENGTH_LONG).show();
                } else if (volleyError instanceof ParseError) {
                    Toast.makeText(mContext, "Something went wrong...Please try again!", Toast.LENGTH_LONG).show();
                } else if (volleyError instanceof NoConnectionError) {
                } else if (volleyError instanceof TimeoutError) {
                    Toast.makeText(mContext, "Something went wrong...Please try again!", Toast.LENGTH_LONG).show();
                }
            }
        };
        CustomVolley volley = new CustomVolley(volleyTask, null,
                "https://api.attendance.example/wp-json/mobile/webservice", getDateAndTimeRequest.serialize(),
                null, null, null, null,
                getActivity().getWindow().getContext()
        );
        volley.execute();
    }


    private void findDayoutDateTimeToRequest() {
        getDateAndTimeRequest = new GetDateAndTimeRequest();
        getDateAndTimeRequest.setRequest_type("get-date-time");
        findDayoutDateTimeFromResponse();
    }

    /**
     * Day-out step two: a true answer adds a type-2 row when none exists and a day-in is open,
     * starts the GPS listener for that row and schedules mHandlerTask to send the log after 20
     * seconds. A false answer or an error gives the day-out button back.
     */
    private void findDayoutDateTimeFromResponse() {
        VolleyTaskListener volleyTask = new VolleyTaskListener() {
            @Override
            public void postExecute(JSONObject jsonObject) {
                getDateAndTimeResponse = GetDateAndTimeResponse.create(jsonObject.toString());
                if (getDateAndTimeResponse.getHeader().isStatus()) {
                    Log.d("Date 50 ", getDateAndTimeResponse.getHeader().getDate());
                    txt_today_activity_value.setText(Utility.changeDate2(getDateAndTimeResponse.getHeader().getDate()));
                    txt_current_time_value.setText(getDateAndTimeResponse.getHeader().getTime());
                    server_date_time = getDateAndTimeResponse.getHeader().getDatetime();
                    // The automatic path stamps the row at 23:55 on the day-in's own date, as
                    // returned by Utility.changeDate3, so a day left open is closed on the day it
                    // began rather than at the server's current time.
                    if (AUTO_DAYOUT_FLAG == true) {
                        db = new DatabaseHandler(getActivity());
                        int i = db.getDayInDayoutLog(2);
                        Log.d("Model 2", String.valueOf(i));
                        if (i == 0 && sessionManager.getDayInStatus() == true) {
                            local_day_in_id = db.addLocation(new LocationModel(String.valueOf(lattitude), String.valueOf(longitude), Utility.changeDate3(sessionManager.getSaveDate()) + " 23:55", area, subarea, city, state, 2, null, null, null, null, null, null,null));
                            gpsStartListening(local_day_in_id);
                            // The 20-second post is the fallback send; a GPS reading in the
                            // meantime sends earlier through the listener's direct call to
                            // mHandlerTask.
                            mHandler.postDelayed(mHandlerTask, 20000);
                        }
                        // Reset even when no row was added, so the next day-out uses server time.
                        AUTO_DAYOUT_FLAG = false;
                    } else {
                        db = new DatabaseHandler(getActivity());
                        int i = db.getDayInDayoutLog(2);
                        Log.d("Model 3", String.valueOf(i));
                        // With an existing type-2 row nothing is scheduled; the failure paths of
                        // dayoutServerResponseFromServer delete type-2 rows so that a retry passes
                        // this check.
                        if (i == 0 && sessionManager.getDayInStatus() == true) {
                            local_day_in_id = db.addLocation(new LocationModel(String.valueOf(lattitude), String.valueOf(longitude), server_date_time, area, subarea, city, state, 2, null, null, null, null, null, null,null));
                            gpsStartListening(local_day_in_id);
                            mHandler.postDelayed(mHandlerTask, 20000);
                        }
                    }
                    db.getAllLocations();
                    // The last-day-in text is refreshed from the session date while the day-in is
                    // still open.
                    if (sessionManager.getDayInStatus() == true) {
                        txt_last_day_in_time_value.setText(Utility.currentDate10(sessionManager.getSaveDate()));
                    }
                } else {
                    // A rejected time answer gives the day-out button back without adding a row.
                    mProgDialog.dismiss();
                    btn_day_out.setBackgroundResource(R.drawable.button_shape);
                    btn_day_out.setEnabled(true);
                }
            }

            @Override
            public void onError(VolleyError volleyError) {
                mProgDialog.dismiss();
                btn_day_out.setBackgroundResource(R.drawable.button_shape);
                btn_day_out.setEnabled(true);
                if (volleyError instanceof NetworkError) {
                    Toast.makeText(mContext, "Cannot connect to Internet...Please check your connection!", Toast.LENGTH_LONG).show();
                } else if (volleyError instanceof ServerError) {
                    Toast.makeText(mContext, "Something went wrong...Please try again!", Toast.LENGTH_LONG).show();
                } else if (volleyError instanceof AuthFailureError) {
                    Toast.makeText(mContext, "Something went wrong...Please try again!", Toast.LENGTH_LONG).show();
                } else if (volleyError instanceof ParseError) {
                    Toast.makeText(mContext, "Something went wrong...Please try again!", Toast.LENGTH_LONG).show();
                } else if (volleyError instanceof NoConnectionError) {
                } else if (volleyError instanceof TimeoutError) {
                    Toast.makeText(mContext, "Something went wrong...Please try again!", Toast.LENGTH_LONG).show();
                }
            }
        };
        CustomVolley volley = new CustomVolley(volleyTask, null,
                "https://api.attendance.example/wp-json/mobile/webservice", getDateAndTimeRequest.serialize(),
                null, null, null, null,
                getActivity().getWindow().getContext()
        );
        volley.execute();
    }

    /**
     * Builds one log item per row in the local table, whatever its type; each null column is sent
     * as an empty string and the row's type as the log type.
     */
    private void dayoutServerRequestToServer() {
        saveAttandenceRequest = new SaveAttandenceRequest();
        saveAttandenceRequest.setRequest_type("save-attendance-log");
        saveAttandenceRequest.setAccess_token(sessionManager.getAccessToken());
        saveAttandenceRequest.setUser_id(sessionManager.getUserId());
        saveAttandencetemList = new ArrayList<>();
        List<LocationModel> dayoutModelArrayList = db.getAllLocations();
        ArrayList<ArrayList> arrayLists = new ArrayList<>();
        for (int i = 0; i < db.getAllLocations().size(); i++) {
            saveAttandencetems = new SaveAttandenceRequest.SaveAttandencetems();
            if (dayoutModelArrayList.get(i).getArea() != null) {
                saveAttandencetems.setGeo_area_net(dayoutModelArrayList.get(i).getArea());
            } else {
                saveAttandencetems.setGeo_area_net("");
            }
            if (dayoutModelArrayList.get(i).getSub_area() != null) {
                saveAttandencetems.setGeo_subarea_net(dayoutModelArrayList.get(i).getSub_area());
            } else {
                saveAttandencetems.setGeo_subarea_net("");
            }
            if (dayoutModelArrayList.get(i).getCity() != null) {
                saveAttandencetems.setGeo_city_net(dayoutModelArrayList.get(i).getCity());
            } else {
                saveAttandencetems.setGeo_city_net("");
            }
            if (dayoutModelArrayList.get(i).getState() != null) {
                saveAttandencetems.setGeo_state_net(dayoutModelArrayList.get(i).getState());
            } else {
                saveAttandencetems.setGeo_state_net("");
            }
            if (dayoutModelArrayList.get(i).getLatitude() != null) {
                saveAttandencetems.setGeo_lat_net(dayoutModelArrayList.get(i).getLatitude());
            } else {
                saveAttandencetems.setGeo_lat_net("");
            }
            if (dayoutModelArrayList.get(i).getLongitude() != null) {
                saveAttandencetems.setGeo_lon_net(dayoutModelArrayList.get(i).getLongitude());
            } else {
                saveAttandencetems.setGeo_lon_net("");
            }
            // The type tells the server which entry a row is: 1 for rows added by the day-in
            // answer, 2 for day-out rows.
            saveAttandencetems.setLog_type(dayoutModelArrayList.get(i).getType());
            if (dayoutModelArrayList.get(i).getDate_time() != null) {
                saveAttandencetems.setLog_date(dayoutModelArrayList.get(i).getDate_time());
            } else {
                saveAttandencetems.setLog_date("");
            }
            if (dayoutModelArrayList.get(i).getGps_latitude() != null) {
                saveAttandencetems.setGeo_lat_gps(dayoutModelArrayList.get(i).getGps_latitude());
            } else {
                saveAttandencetems.setGeo_lat_gps("");
            }
            if (dayoutModelArrayList.get(i).getGps_longitude() != null) {
                saveAttandencetems.setGeo_lon_gps(dayoutModelArrayList.get(i).getGps_longitude());
            } else {
                saveAttandencetems.setGeo_lon_gps("");
            }
            if (dayoutModelArrayList.get(i).getGps_area() != null) {
                saveAttandencetems.setGeo_area_gps(dayoutModelArrayList.get(i).getGps_area());
            } else {
                saveAttandencetems.setGeo_area_gps("");
            }
            if (dayoutModelArrayList.get(i).getGps_sub_area() != null) {
                saveAttandencetems.setGeo_subarea_gps(dayoutModelArrayList.get(i).getGps_sub_area());
            } else {
                saveAttandencetems.setGeo_subarea_gps("");
            }
            if (dayoutModelArrayList.get(i).getGps_city() != null) {
                saveAttandencetems.setGeo_city_gps(dayoutModelArrayList.get(i).getGps_city());
            } else {
                saveAttandencetems.setGeo_city_gps("");
            }
            if (dayoutModelArrayList.get(i).getGps_state() != null) {
                saveAttandencetems.setGeo_state_gps(dayoutModelArrayList.get(i).getGps_state());
            } else {
                saveAttandencetems.setGeo_state_gps("");
            }

            saveAttandencetemList.add(saveAttandencetems);
        }
        saveAttandenceRequest.setAttendance_log(saveAttandencetemList);
        dayoutServerResponseFromServer();
    }

    /**
     * Sends the log; success closes the day locally, failure keeps it open for a retry.
     */
    private void dayoutServerResponseFromServer() {
        VolleyTaskListener volleyTask = new VolleyTaskListener() {
            @Override

            public void postExecute(JSONObject jsonObject) {
                saveAttandenceResponse = SaveAttandenceResponse.create(jsonObject.toString());
                if (saveAttandenceResponse.getHeader().isStatus()) {
                    mProgDialog.dismiss();
                    /*--------------------- Stop Location--------------------------------------------*/
                    Intent intent = new Intent(getActivity().getApplicationContext(), LocationUpdaterService.class);
                    // On success the background location service is stopped before the local rows
                    // are deleted, and the session status is cleared last, which makes the next
                    // screen show day-in.
                    getActivity().stopService(intent);
                    db.deleteTableRecord();
                    dayoutAlertPopup(mContext);
                    last_location_history_layout.setVisibility(View.GONE);
                    // stopListening removes only the network listener; GPS updates end through the
                    // GPS listener's own callback or its 20-second stop task.
                    stopListening();
                    btn_day_in.setBackgroundResource(R.drawable.button_shape);
                    btn_day_in.setEnabled(true);
                    btn_day_out.setBackgroundResource(R.drawable.button_shape);
                    btn_day_out.setEnabled(true);
                    btn_day_out.setVisibility(View.GONE);
                    btn_day_in.setVisibility(View.VISIBLE);
                    last_day_in_time.setVisibility(View.GONE);
                    sessionManager.setDayInStatus(false);
                } else {
                    // On a rejected day-out the local rows are kept but the day-out row, so that a
                    // retry writes a new one, and the day-out button is shown again together with
                    // the history list.
                    mProgDialog.dismiss();
                    db.deleteDayInDayoutLog(2);
                    lastLocationHistoryRequest();
                    btn_day_out.setVisibility(View.VISIBLE);
                    btn_day_out.setBackgroundResource(R.drawable.button_shape);
                    btn_day_out.setEnabled(true);
                }
            }

            @Override
            public void onError(VolleyError volleyError) {
                mProgDialog.dismiss();
                btn_day_out.setBackgroundResource(R.drawable.button_shape);
                btn_day_out.setEnabled(true);
                // Deleting the type-2 rows is what lets a retry work:
                // findDayoutDateTimeFromResponse adds a row, and schedules the send, only when no
                // type-2 row is counted.
                db.deleteDayInDayoutLog(2);
                if (volleyError instanceof NetworkError) {
                    Toast.makeText(mContext, "Cannot connect to Internet...Please check your connection!", Toast.LENGTH_LONG).show();
                } else if (volleyError instanceof ServerError) {
                    Toast.makeText(mContext, "Something went wrong...Please try again!", Toast.LENGTH_LONG).show();
                } else if (volleyError instanceof AuthFailureError) {
                    Toast.makeText(mContext, "Something went wrong...Please try again!", Toast.LENGTH_LONG).show();
                } else if (volleyError instanceof ParseError) {
                    Toast.makeText(mContext, "Something went wrong...Please try again!", Toast.LENGTH_LONG).show();
                } else if (volleyError instanceof NoConnectionError) {
                } else if (volleyError instanceof TimeoutError) {
                    Toast.makeText(mContext, "Something went wrong...Please try again!", Toast.LENGTH_LONG).show();
                }
            }
        };
        CustomVolley volley = new CustomVolley(volleyTask, null,
                "https://api.attendance.example/wp-json/mobile/webservice", saveAttandenceRequest.serialize(),
                null, null, null, null,
                getActivity().getWindow().getContext()
        );
        volley.execute();
    }

    /**
     * Header-only time request used at start-up and by iv_refresh; it changes no buttons and shows
     * nothing on error.
     */
    private void setServerDateRequest() {
        getDateAndTimeRequest = new GetDateAndTimeRequest();
        getDateAndTimeRequest.setRequest_type("get-date-time");
        setServerDateResponse();
    }

    private void setServerDateResponse() {
        VolleyTaskListener volleyTask = new VolleyTaskListener() {
            @Override
            public void postExecute(JSONObject jsonObject) {
                getDateAndTimeResponse = GetDateAndTimeResponse.create(jsonObject.toString());
                if (getDateAndTimeResponse.getHeader().isStatus()) {
                    txt_today_activity_value.setText(Utility.changeDate2(getDateAndTimeResponse.getHeader().getDate()));
                    txt_current_time_value.setText(getDateAndTimeResponse.getHeader().getTime());
                    server_date_time = getDateAndTimeResponse.getHeader().getDatetime();
                }
            }

            @Override
            public void onError(VolleyError volleyError) {
                if (volleyError instanceof NetworkError) {
                } else if (volleyError instanceof ServerError) {
                } else if (volleyError instanceof AuthFailureError) {
                } else if (volleyError instanceof ParseError) {
                } else if (volleyError instanceof NoConnectionError) {
                } else if (volleyError instanceof TimeoutError) {
                }

            }
        };
        CustomVolley volley = new CustomVolley(volleyTask, null,
                "https://api.attendance.example/wp-json/mobile/webservice", getDateAndTimeRequest.serialize(),
                null, null, null, null,
                getActivity().getWindow().getContext()
        );
        volley.execute();
    }


    /**
     * Disables both buttons before asking for server time, so nothing can be tapped until
     * checkFindDateTimeFromResponse or its error handler decides.
     */
    private void checkFindDateTimeToRequest() {
        btn_day_in.setBackgroundResource(R.drawable.disable_button_shape);
        btn_day_in.setEnabled(false);
        btn_day_out.setBackgroundResource(R.drawable.disable_button_shape);
        btn_day_out.setEnabled(false);
        getDateAndTimeRequest = new GetDateAndTimeRequest();
        getDateAndTimeRequest.setRequest_type("get-date-time");
        checkFindDateTimeFromResponse();
    }

    /**
     * Decides the start-up state. With no open day-in only day-in is enabled. With an open day-in
     * whose saved date equals the server date both are enabled; a different date disables both,
     * shows the wait dialog and starts the automatic day-out. A false status or an error enables
     * both.
     */
    private void checkFindDateTimeFromResponse() {
        VolleyTaskListener volleyTask = new VolleyTaskListener() {
            @Override
            public void postExecute(JSONObject jsonObject) {
                getDateAndTimeResponse = GetDateAndTimeResponse.create(jsonObject.toString());
                if (getDateAndTimeResponse.getHeader().isStatus()) {
                    server_date_time = getDateAndTimeResponse.getHeader().getDatetime();
                    String server_Date = getDateAndTimeResponse.getHeader().getDate();
                    locationModelList = new ArrayList<>();
                    if (sessionManager.getDayInStatus() == true) {
                        locationModelList = db.getAllLocations();
                        if (sessionManager.getDayInStatus() == true) {
                            // Both dates are parsed with the day-only pattern, so only the
                            // calendar day is compared: a day-in saved at 09:00 and a server time
                            // of 18:00 on the same day compare equal.
                            sdf = new SimpleDateFormat("yyyy-MM-dd");
                            String saveDate = sessionManager.getSaveDate();
                            try {
                                Date strDate = sdf.parse(Utility.changeDate3(saveDate));
                                Date serverDate = sdf.parse(server_Date);
                                // a day-in from another day gets an automatic day-out
                                if (strDate.compareTo(serverDate) > 0) {
                                    mProgDialog.show();
                                    btn_day_in.setBackgroundResource(R.drawable.disable_button_shape);
                                    btn_day_in.setEnabled(false);
                                    btn_day_out.setBackgroundResource(R.drawable.disable_button_shape);
                                    btn_day_out.setEnabled(false);
                                    DAYOUT_FLAG = true;
                                    // AUTO_DAYOUT_FLAG makes the day-out row carry 23:55 on the
                                    // day-in date; DAYOUT_FLAG lets mHandlerTask send it.
                                    AUTO_DAYOUT_FLAG = true;
                                    findDayoutDateTimeToRequest();
                                    Log.d("Test 1", "Success");
                                } else if (strDate.compareTo(serverDate) < 0) {
                                    // A saved date earlier than the server date takes the same
                                    // automatic day-out path as a later one.
                                    mProgDialog.show();
                                    btn_day_in.setBackgroundResource(R.drawable.disable_button_shape);
                                    btn_day_in.setEnabled(false);
                                    btn_day_out.setBackgroundResource(R.drawable.disable_button_shape);
                                    btn_day_out.setEnabled(false);
                                    DAYOUT_FLAG = true;
                                    AUTO_DAYOUT_FLAG = true;
                                    findDayoutDateTimeToRequest();
                                    Log.d("Test 2", "Success");
                                } else if (strDate.compareTo(serverDate) == 0) {
                                    // Same day: the open day-in continues and both buttons are
                                    // enabled; onCreateView has already made the day-out button
                                    // visible.
                                    btn_day_in.setBackgroundResource(R.drawable.button_shape);
                                    btn_day_in.setEnabled(true);
                                    btn_day_out.setBackgroundResource(R.drawable.button_shape);
                                    btn_day_out.setEnabled(true);
                                }
                            } catch (ParseException e) {
                                // If either date fails to parse, no branch runs and both buttons
                                // stay disabled as checkFindDateTimeToRequest left them.
                                e.printStackTrace();
                            }
                        } else {
                            btn_day_in.setBackgroundResource(R.drawable.button_shape);
                            btn_day_in.setEnabled(true);
                        }
                    } else {
                        btn_day_in.setBackgroundResource(R.drawable.button_shape);
                        btn_day_in.setEnabled(true);
                    }
                } else {
                    btn_day_in.setBackgroundResource(R.drawable.button_shape);
                    btn_day_in.setEnabled(true);
                    btn_day_out.setBackgroundResource(R.drawable.button_shape);
                    btn_day_out.setEnabled(true);
                }
            }

            @Override
            public void onError(VolleyError volleyError) {
                // An error enables both buttons, so a day-in left open from another day can then
                // be closed by hand.
                btn_day_in.setBackgroundResource(R.drawable.button_shape);
                btn_day_in.setEnabled(true);
                btn_day_out.setBackgroundResource(R.drawable.button_shape);
                btn_day_out.setEnabled(true);
                if (volleyError instanceof NetworkError) {
                    Toast.makeText(mContext, "Cannot connect to Internet...Please check your connection!", Toast.LENGTH_LONG).show();
                } else if (volleyError instanceof ServerError) {
                    Toast.makeText(mContext, "Something went wrong...Please try again!", Toast.LENGTH_LONG).show();
                } else if (volleyError instanceof AuthFailureError) {
                    Toast.makeText(mContext, "Something went wrong...Please try again!", Toast.LENGTH_LONG).show();
                } else if (volleyError instanceof ParseError) {
                    Toast.makeText(mContext, "Something went wrong...Please try again!", Toast.LENGTH_LONG).show();
                } else if (volleyError instanceof NoConnectionError) {
                } else if (volleyError instanceof TimeoutError) {
                    Toast.makeText(mContext, "Something went wrong...Please try again!", Toast.LENGTH_LONG).show();
                }
            }
        };
        CustomVolley volley = new CustomVolley(volleyTask, null,
                "https://api.attendance.example/wp-json/mobile/webservice", getDateAndTimeRequest.serialize(),
                null, null, null, null,
                getActivity().getWindow().getContext()
        );
        volley.execute();
    }

    /**
     * Sends the Base64 image with the user's token and id under the profile-image request type.
     */
    private void uploadProfileImageRequest(String encoded) {
        uploadProfileRequest = new UploadProfileRequest();
        uploadProfileRequest.setAccess_token(sessionManager.getAccessToken());
        uploadProfileRequest.setUser_id(sessionManager.getUserId());
        uploadProfileRequest.setRequest_type("profile-image");
        uploadProfileRequest.setProfile_image(encoded);
        uploadProfileImageResponse();
    }

    private void uploadProfileImageResponse() {
        VolleyTaskListener volleyTask = new VolleyTaskListener() {
            @Override

            public void postExecute(JSONObject jsonObject) {
                uploadProfileImageResponse = UploadProfileImageResponse.create(jsonObject.toString());
                // On success the returned URL is stored in the session and loaded into the
                // dashboard's static profile_image view; errors are ignored and the local preview
                // keeps the new picture.
                if (uploadProfileImageResponse.getHeader().isStatus()) {
                    Toast.makeText(mContext, uploadProfileImageResponse.getBody(), Toast.LENGTH_LONG).show();
                    sessionManager.setProfileImageUrl(uploadProfileImageResponse.getHeader().getProfile_image_url());
                    if (sessionManager.getProfileImageUrl() == null || sessionManager.getProfileImageUrl().isEmpty()) {
                        Picasso.with(mContext).load(R.drawable.noimage_image).into(DashboardMainActivity.profile_image);
                    } else {
                        Picasso.with(mContext).load(sessionManager.getProfileImageUrl()).placeholder(R.drawable.noimage_image).into(DashboardMainActivity.profile_image);
                        Picasso.with(mContext).load(sessionManager.getProfileImageUrl()).placeholder(R.drawable.noimage_image).into(DashboardMainActivity.profile_image);
                    }
                }
            }

            @Override
            public void onError(VolleyError volleyError) {
                if (volleyError instanceof NetworkError) {
                } else if (volleyError instanceof ServerError) {
                } else if (volleyError instanceof AuthFailureError) {
                } else if (volleyError instanceof ParseError) {
                } else if (volleyError instanceof NoConnectionError) {
                } else if (volleyError instanceof TimeoutError) {
                }
            }
        };
        CustomVolley volley = new CustomVolley(volleyTask, null,
                "https://api.attendance.example/wp-json/mobile/webservice", uploadProfileRequest.serialize(),
                null, null, null, null,
                getActivity().getWindow().getContext()
        );
        volley.execute();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement TitleChangeListner; anything else fails at attach time
        // with a RuntimeException.
        if (context instanceof TitleChangeListner) {
            titleChangeListner = (TitleChangeListner) context;
        } else {
            throw new RuntimeException("The activity must implement ChangeTitleListener");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every return to the screen resets the title to Attendance and the bottom layout to the
        // same five flags.
        titleChangeListner.titleChangeListner("Attendance");
        titleChangeListner.changeButtomLayout(false, false, false, true, false);
    }

    /**
     * Registers the network listener with 0 ms and 0 m limits, so it is called as soon as the
     * provider has a position; the listener unregisters itself after its first call.
     */
    private void startListening() {
        // Either fine or coarse location is accepted here, unlike checkLocationPermission.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            Log.d("provider", "test-network");
            // Registration is skipped when the device lists no network provider.
            if (locationManager.getAllProviders().contains(LocationManager.NETWORK_PROVIDER)) {
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, mLocationListener);
            }
        }
        isRunning = true;
    }

    /**
     * Registers the GPS listener with 0 ms and 0 m limits and schedules its removal 20 seconds
     * later, so GPS stays on for at most that window even without a reading.
     */
    private void gpsStartListening(long id){
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            if (locationManager.getAllProviders().contains(LocationManager.GPS_PROVIDER)) {
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, mGpsLocationUpdateListner);
            }

            // stop the GPS updates after 20 seconds
            Runnable stopTask = new Runnable() {
                @Override
                public void run() {
                    locationManager.removeUpdates(mGpsLocationUpdateListner);
                }
            };
            mHandler.postDelayed(stopTask, 20000);
        }
        isRunning = true;
    }

    /**
     * Removes only the network listener; the GPS listener is removed by its own callback and by
     * the stop task from gpsStartListening.
     */
    private void stopListening() {
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            locationManager.removeUpdates(mLocationListener);
        }
        isRunning = false;
    }

    /**
     * Builds the day-in log with the same per-column mapping as dayoutServerRequestToServer; it
     * runs right after the type-1 row is added, so that row is included.
     */
    private void dayinServerRequestToServer() {
        saveAttandenceRequest = new SaveAttandenceRequest();
        saveAttandenceRequest.setRequest_type("save-attendance-log");
        saveAttandenceRequest.setAccess_token(sessionManager.getAccessToken());
        saveAttandenceRequest.setUser_id(sessionManager.getUserId());
        saveAttandencetemList = new ArrayList<>();
        List<LocationModel> dayoutModelArrayList = db.getAllLocations();
        for (int i = 0; i < db.getAllLocations().size(); i++) {
            saveAttandencetems = new SaveAttandenceRequest.SaveAttandencetems();
            if (dayoutModelArrayList.get(i).getArea() != null) {
                saveAttandencetems.setGeo_area_net(dayoutModelArrayList.get(i).getArea());
            } else {
                saveAttandencetems.setGeo_area_net("");
            }
            if (dayoutModelArrayList.get(i).getSub_area() != null) {
                saveAttandencetems.setGeo_subarea_net(dayoutModelArrayList.get(i).getSub_area());
            } else {
                saveAttandencetems.setGeo_subarea_net("");
            }
            if (dayoutModelArrayList.get(i).getCity() != null) {
                saveAttandencetems.setGeo_city_net(dayoutModelArrayList.get(i).getCity());
            } else {
                saveAttandencetems.setGeo_city_net("");
            }
            if (dayoutModelArrayList.get(i).getState() != null) {
                saveAttandencetems.setGeo_state_net(dayoutModelArrayList.get(i).getState());
            } else {
                saveAttandencetems.setGeo_state_net("");
            }
            if (dayoutModelArrayList.get(i).getLatitude() != null) {
                saveAttandencetems.setGeo_lat_net(dayoutModelArrayList.get(i).getLatitude());
            } else {
                saveAttandencetems.setGeo_lat_net("");
            }
            if (dayoutModelArrayList.get(i).getLongitude() != null) {
                saveAttandencetems.setGeo_lon_net(dayoutModelArrayList.get(i).getLongitude());
            } else {
                saveAttandencetems.setGeo_lon_net("");
            }
            saveAttandencetems.setLog_type(dayoutModelArrayList.get(i).getType());
            if (dayoutModelArrayList.get(i).getDate_time() != null) {
                saveAttandencetems.setLog_date(dayoutModelArrayList.get(i).getDate_time());
            } else {
                saveAttandencetems.setLog_date("");
            }
            if (dayoutModelArrayList.get(i).getGps_latitude() != null) {
                saveAttandencetems.setGeo_lat_gps(dayoutModelArrayList.get(i).getGps_latitude());
            } else {
                saveAttandencetems.setGeo_lat_gps("");
            }
            if (dayoutModelArrayList.get(i).getGps_longitude() != null) {
                saveAttandencetems.setGeo_lon_gps(dayoutModelArrayList.get(i).getGps_longitude());
            } else {
                saveAttandencetems.setGeo_lon_gps("");
            }
            if (dayoutModelArrayList.get(i).getGps_area() != null) {
                saveAttandencetems.setGeo_area_gps(dayoutModelArrayList.get(i).getGps_area());
            } else {
                saveAttandencetems.setGeo_area_gps("");
            }
            if (dayoutModelArrayList.get(i).getGps_sub_area() != null) {
                saveAttandencetems.setGeo_subarea_gps(dayoutModelArrayList.get(i).getGps_sub_area());
            } else {
                saveAttandencetems.setGeo_subarea_gps("");
            }
            if (dayoutModelArrayList.get(i).getGps_city() != null) {
                saveAttandencetems.setGeo_city_gps(dayoutModelArrayList.get(i).getGps_city());
            } else {
                saveAttandencetems.setGeo_city_gps("");
            }
            if (dayoutModelArrayList.get(i).getGps_state() != null) {
                saveAttandencetems.setGeo_state_gps(dayoutModelArrayList.get(i).getGps_state());
            } else {
                saveAttandencetems.setGeo_state_gps("");
            }
            saveAttandencetemList.add(saveAttandencetems);
        }
        saveAttandenceRequest.setAttendance_log(saveAttandencetemList);
        dayinServerResponseFromServer();
    }

    /**
     * On success the local rows are deleted, the day-in status is stored, the background location
     * service starts and the screen switches to the day-out button; a rejection or error gives the
     * day-in button back.
     */
    private void dayinServerResponseFromServer() {
        VolleyTaskListener volleyTask = new VolleyTaskListener() {
            @Override

            public void postExecute(JSONObject jsonObject) {
                saveAttandenceResponse = SaveAttandenceResponse.create(jsonObject.toString());
                if (saveAttandenceResponse.getHeader().isStatus()) {
                    mProgDialog.dismiss();
                    // Rows are deleted here only after the server accepted the log; on failure
                    // they stay until the next day-in answer calls deleteTableRecord again before
                    // adding a row.
                    db.deleteTableRecord();
                    // The status is stored before the history request and popup, so anything
                    // reading the session from here on sees an open day-in.
                    sessionManager.setDayInStatus(true);
                    Intent intent = new Intent(getActivity().getApplicationContext(), LocationUpdaterService.class);
                    // The background service is started here and by the refresh control, and
                    // stopped by a successful day-out or by the network listener's day-out branch.
                    getActivity().startService(intent);
                    stopListening();
                    btn_day_in.setVisibility(View.GONE);
                    btn_day_out.setBackgroundResource(R.drawable.button_shape);
                    btn_day_out.setEnabled(true);
                    lastLocationHistoryRequest();
                    btn_day_out.setVisibility(View.VISIBLE);
                    btn_day_out.setClickable(true);
                    txt_last_day_in_time_value.setText(Utility.currentDate10(sessionManager.getSaveDate()));
                    last_day_in_time.setVisibility(View.VISIBLE);
                    dayinPopup(mContext);
                } else {
                    mProgDialog.dismiss();
                    btn_day_in.setBackgroundResource(R.drawable.button_shape);
                    btn_day_in.setEnabled(true);
                }
            }

            @Override
            public void onError(VolleyError volleyError) {
                mProgDialog.dismiss();
                btn_day_in.setBackgroundResource(R.drawable.button_shape);
                btn_day_in.setEnabled(true);
                if (volleyError instanceof NetworkError) {
                    Toast.makeText(mContext, "Cannot connect to Internet...Please check your connection!", Toast.LENGTH_LONG).show();
                } else if (volleyError instanceof ServerError) {
                    Toast.makeText(mContext, "Something went wrong...Please try again!", Toast.LENGTH_LONG).show();
                } else if (volleyError instanceof AuthFailureError) {
                    Toast.makeText(mContext, "Something went wrong...Please try again!", Toast.LENGTH_LONG).show();
                } else if (volleyError instanceof ParseError) {
                    Toast.makeText(mContext, "Something went wrong...Please try again!", Toast.LENGTH_LONG).show();
                } else if (volleyError instanceof NoConnectionError) {
                } else if (volleyError instanceof TimeoutError) {
                    Toast.makeText(mContext, "Something went wrong...Please try again!", Toast.LENGTH_LONG).show();
                }
            }
        };
        CustomVolley volley = new CustomVolley(volleyTask, null,
                "https://api.attendance.example/wp-json/mobile/webservice", saveAttandenceRequest.serialize(),
                null, null, null, null,
                getActivity().getWindow().getContext()
        );
        volley.execute();
    }

    private void lastLocationHistoryRequest() {
        lastLocationHistoryRequest=new LastLocationHistoryRequest();
        lastLocationHistoryRequest.setAccess_token(sessionManager.getAccessToken());
        lastLocationHistoryRequest.setRequest_type("get-last-location-history");
        lastLocationHistoryRequest.setUser_id(sessionManager.getUserId());
        lastLocationHistoryResponse();
    }

    /**
     * A true answer shows the history block with a new adapter over the returned rows and also
     * dismisses the wait dialog; a false answer or an error leaves the block as it was.
     */
    private void lastLocationHistoryResponse() {
        VolleyTaskListener volleyTask = new VolleyTaskListener() {
            @Override
            public void postExecute(JSONObject jsonObject) {
                lastLocationHistoryResponse = LastLocationHistoryResponse.create(jsonObject.toString());
                if (lastLocationHistoryResponse.getHeader().isStatus()) {
                    mProgDialog.dismiss();
                    last_location_history_layout.setVisibility(View.VISIBLE);
                    LocationHistoryAdapter locationHistoryAdapter = new LocationHistoryAdapter(mContext, lastLocationHistoryResponse.getBody());
                    attandence_recycler_2.setAdapter(locationHistoryAdapter);
                }
            }

            @Override
            public void onError(VolleyError volleyError) {
                if (volleyError instanceof NetworkError) {

                } else if (volleyError instanceof ServerError) {

                } else if (volleyError instanceof AuthFailureError) {

                } else if (volleyError instanceof ParseError) {

                } else if (volleyError instanceof NoConnectionError) {

                } else if (volleyError instanceof TimeoutError) {

                }
            }
        };

        CustomVolley volleyRequest = new CustomVolley(volleyTask, null,
                "https://api.attendance.example/wp-json/mobile/webservice", lastLocationHistoryRequest.serialize(),
                null,
                null, null, null,
                getActivity().getWindow().getContext()
        );

        volleyRequest.execute();
    }

    /**
     * Handles the single network position taken for a day-in tap: it records the coordinates and
     * place names, then asks for server time, which continues the day-in, or with DAYOUT_FLAG set
     * the day-out.
     */
    public class LocationUpdaterListener implements LocationListener {
        @Override
        public void onLocationChanged(Location location) {
            previousBestLocation = location;
            PROVIDER_FLAG = true;
            try {
                long currentTimeInMilliseconds1 = previousBestLocation.getTime();
                Date CurrentTimeIn=new Date(currentTimeInMilliseconds1);
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                sdf.format(CurrentTimeIn);
                lattitude = previousBestLocation.getLatitude();
                longitude = previousBestLocation.getLongitude();
                Log.e("Inserted", String.valueOf(lattitude) + " " + String.valueOf(longitude));
                // Geocoder turns the position into at most one address; the lookup throws
                // IOException without a network, handled below.
                Geocoder geocoder = new Geocoder(mContext.getApplicationContext(), Locale.getDefault());

                try {
                    List<Address> addresses = geocoder.getFromLocation(previousBestLocation.getLatitude(), previousBestLocation.getLongitude(), 1);
                    // Only the first address is used: its address line goes to address, and
                    // sub-admin area, admin area, locality and sub-locality fill area, state, city
                    // and subarea.
                    address = addresses.get(0).getAddressLine(0);
                    area = addresses.get(0).getSubAdminArea();
                    state = addresses.get(0).getAdminArea();
                    city = addresses.get(0).getLocality();
                    subarea = addresses.get(0).getSubLocality();
                    // With a day-out pending, this branch reopens day-in, stops the background
                    // service and the listener, clears DAYOUT_FLAG and asks for day-out time;
                    // otherwise the reading continues a day-in.
                    if (DAYOUT_FLAG == true) {
                        btn_day_in.setBackgroundResource(R.drawable.button_shape);
                        btn_day_in.setEnabled(true);
                        last_day_in_time.setVisibility(View.GONE);
                        /*-------------Break of Attendance --------------*/
                        DAYOUT_FLAG = false;
                        /*-------------Stop location Services -----------*/
                        Intent intent = new Intent(getActivity().getBaseContext(), LocationUpdaterService.class);
                        getActivity().stopService(intent);
                        stopListening();
                        /*-------------- Server Date and Time request -------------*/
                        findDayoutDateTimeToRequest();
                    } else {
                        /*-------------- Server Date and Time request -------------*/
                        findDayInDateTimeToRequest();
                    }
                } catch (IOException ex) {
                    ex.printStackTrace();
                    // Offline the fix can't be named: the day-in is offered again.
                    mProgDialog.dismiss();
                    btn_day_in.setBackgroundResource(R.drawable.button_shape);
                    btn_day_in.setEnabled(true);
                    Toast.makeText(mContext, "Cannot connect to Internet...Please check your connection!", Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                // Any other exception, for example an empty address list at get(0), is only
                // logged; no time request is sent.
                e.printStackTrace();
            } finally {
                // The finally block unregisters the listener after every call, so it stops after
                // its first reading.
                stopListening();
            }
        }

        @Override
        public void onStatusChanged(String s, int i, Bundle bundle) {
            Log.d("Test", "Test");
        }

        @Override
        public void onProviderEnabled(String s) {
            Log.d("Test", "Test");
        }

        @Override
        public void onProviderDisabled(String s) {
            // Turning the network provider off unregisters this listener.
            stopListening();
        }
    }

    /**
     * Adds a GPS reading to the row named by local_day_in_id: coordinates and Geocoder place names
     * go into its GPS columns, then the listener removes itself and runs mHandlerTask.
     */
    public class GPSLocationUpdaterListener implements LocationListener{

        @Override
        public void onLocationChanged(Location location) {
            // The row is loaded before the reading is processed; the update below writes the whole
            // row back under the same id.
            LocationModel dayInRow = db.getLocation(local_day_in_id);
            previousBestLocation = location;
            try {
                long currentTimeInMilliseconds1 = previousBestLocation.getTime();
                Date CurrentTimeIn=new Date(currentTimeInMilliseconds1);
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                sdf.format(CurrentTimeIn);
                // The shared coordinates take the GPS values here, and any row added later by a
                // time response reads them.
                lattitude = previousBestLocation.getLatitude();
                longitude = previousBestLocation.getLongitude();
                Log.e("Inserted", String.valueOf(lattitude) + " " + String.valueOf(longitude));
                Geocoder geocoder = new Geocoder(mContext.getApplicationContext(), Locale.getDefault());
                try {
                    List<Address> addresses = geocoder.getFromLocation(lattitude, longitude, 1);
                    gps_address = addresses.get(0).getAddressLine(0);
                    gps_area = addresses.get(0).getSubAdminArea();
                    gps_state = addresses.get(0).getAdminArea();
                    gps_city = addresses.get(0).getLocality();
                    gps_sub_area = addresses.get(0).getSubLocality();
                    // Only the GPS columns of the loaded row change; its network columns and log
                    // date stay as the time response wrote them.
                    dayInRow.setGps_latitude(String.valueOf(lattitude));
                    dayInRow.setGps_longitude(String.valueOf(longitude));
                    dayInRow.setGps_city(gps_city);
                    dayInRow.setGps_state(gps_state);
                    dayInRow.setGps_area(gps_area);
                    dayInRow.setGps_sub_area(gps_sub_area);
                    int updatedRows = db.updateLocation(dayInRow, local_day_in_id);
                    if (updatedRows > 0) {
                        // A changed row clears the id, so a later update needs a fresh id from a
                        // time response.
                        local_day_in_id = 0;
                    }
                } catch (IOException ex) {
                    // Without a network the Geocoder throws and the row keeps empty GPS columns;
                    // the finally block still sends a pending day-out.
                    ex.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Removing the updates in finally limits this listener to one fix per
                // registration, whether geocoding succeeded or threw. A day-out waiting for this
                // fix is sent now.
                locationManager.removeUpdates(mGpsLocationUpdateListner);
                mHandlerTask.run();
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {
            stopListening();
        }
    }
}
