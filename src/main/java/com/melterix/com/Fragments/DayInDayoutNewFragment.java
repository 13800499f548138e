/*
 * Drives an attendance screen where a signed-in user records a day-in and a day-out with the web
 * service, sees the last day-in time and recent location history, and can replace the profile
 * photo from the camera. Every attendance action is a two-step chain: a get-date-time request
 * fills server_date_time, and its success callback then builds and sends a save-attendance-log
 * request stamped with that value. The day-in status kept by SessionManager is the shared state
 * that decides which button is shown and whether an open day-in is closed automatically on load. A
 * saved day-in starts fused location updates delivered by broadcast, and a saved day-out stops
 * them.
 */
package com.melterix.com.Fragments;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.NonNull;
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
import com.melterix.com.Adapter.LocationHistoryAdapter;
import com.melterix.com.BroadcastReciever.LocationUpdatesBroadcastReceiver;
import com.melterix.com.BroadcastReciever.Utils;
import com.melterix.com.Constant.Utility;
import com.melterix.com.Constant.Utility2;
import com.melterix.com.Costom.CustomDialog;
import com.melterix.com.InterfaceModel.CustomModel;
import com.melterix.com.Interfaces.TitleChangeListner;
import com.melterix.com.POJO.AttandenceModel.TourPlannerRequest;
import com.melterix.com.POJO.AttandenceModel.TourPlannerResponse;
import com.melterix.com.POJO.GetDate.GetDateAndTimeRequest;
import com.melterix.com.POJO.GetDate.GetDateAndTimeResponse;
import com.melterix.com.POJO.LastLocationHistoryModel.LastLocationHistoryRequest;
import com.melterix.com.POJO.LastLocationHistoryModel.LastLocationHistoryResponse;
import com.melterix.com.POJO.ProfileImage.UploadProfileImageResponse;
import com.melterix.com.POJO.ProfileImage.UploadProfileRequest;
import com.melterix.com.POJO.SaveAttandenceModel.SaveAttandenceRequest;
import com.melterix.com.POJO.SaveAttandenceModel.SaveAttandenceResponse;
import com.melterix.com.R;
import com.melterix.com.RequestHandler.CustomVolley;
import com.melterix.com.RequestHandler.VolleyTaskListener;
import com.melterix.com.SettingPrefrence.SessionManager;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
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

import org.json.JSONObject;

/**
 * The host must implement TitleChangeListner, which onAttach checks. The class is declared as a
 * SharedPreferences change listener, but onStart and onStop register and unregister the separate
 * listener field, so this class's own onSharedPreferenceChanged runs only if some other code
 * registers the fragment itself.
 */
public class DayInDayoutNewFragment extends Fragment implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Request code for the fine-location prompt raised by checkLocationPermission;
     * onRequestPermissionsResult switches on the same value, 99.
     */
    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 99;
    /**
     * Log tag used by requestLocationUpdates and removeLocationUpdates.
     */
    private static final String TAG = "Intent Location";
    private static final int REQUEST_PERMISSIONS_REQUEST_CODE = 34;
    /**
     * Preferred gap between location fixes: 1000 * 60 * 2 = 120000 ms, two minutes.
     */
    private static final long UPDATE_INTERVAL = 1000 * 60 * 2;
    /**
     * Also 120000 ms, equal to the preferred interval, so this request accepts fixes no faster
     * than every two minutes even when other apps ask for location more often.
     */
    private static final long FASTEST_UPDATE_INTERVAL =
            1000 * 60 * 2;
    /**
     * 1000 * 60 * 5 = 300000 ms. With a two-minute interval the fused provider may hold fixes and
     * hand them over in a batch up to five minutes late, so one delivery can carry about two
     * fixes.
     */
    private static final long MAX_WAIT_TIME = 1000 * 60 * 5;
    /**
     * Passed as the message argument of the tour-planner request only; nothing in this class
     * assigns it, so it is null when sent.
     */
    private String dialog_message = null;
    /**
     * Set to the host activity in initView; used for dialogs, toasts, Picasso and the session
     * manager.
     */
    private Context mContext;

    /**
     * Replaced before every date-time fetch and serialized when that fetch is sent, so each send
     * uses the object assigned just before it.
     */
    private GetDateAndTimeRequest getDateAndTimeRequest;
    private GetDateAndTimeResponse getDateAndTimeResponse;
    /**
     * Shared by the day-in and day-out builders; each builder replaces it before sending, so only
     * the most recent log request is held here.
     */
    private SaveAttandenceRequest saveAttandenceRequest;
    private SaveAttandenceResponse saveAttandenceResponse;
    private SaveAttandenceRequest.SaveAttandencetems saveAttandencetems;
    private ArrayList<SaveAttandenceRequest.SaveAttandencetems> saveAttandencetemList;
    private LastLocationHistoryRequest lastLocationHistoryRequest;
    private LastLocationHistoryResponse lastLocationHistoryResponse;
    /**
     * Created in initViewValue; the history adapter is given the response body directly rather
     * than this list.
     */
    private ArrayList<LastLocationHistoryResponse.LastLocationHistoryBody> lastLocationHistoryBodyArrayList;
    private TourPlannerResponse tourPlannerResponse;
    private TourPlannerRequest tourPlannerRequest;
    private ArrayList<TourPlannerResponse.TourlannerBody> tourPlannerResponseArrayList;
    /**
     * Non-cancelable progress dialog shown by the day-in and day-out chains and dismissed by their
     * callbacks and by a successful history fetch.
     */
    private ProgressDialog mProgDialog;
    private View parent_view;
    private SessionManager sessionManager;
    private String android_id;
    /**
     * The popup text views in this list are looked up again each time a popup is built, from that
     * popup's dialog, not from parent_view.
     */
    private TextView txt_current_time_value, txt_last_day_in_time_value, btn_ok_popup, txt_dayout_message_with_name_popup, txt_message_with_name_popup, btn_dayout_ok_popup, btn_refresh_ok_popup, txt_day_message_popup, txt_dayout_message_popup, txt_refresh_message_popup, txt_refresh, txt_welcome_name;
    private TextView txt_approved;
    private Button btn_day_in, btn_day_out;
    private RecyclerView attandence_recycler, attandence_recycler_2;
    private RelativeLayout last_location_history_layout;
    private LinearLayout dayout_last_dayin_time_layout, current_time_layout, last_day_in_time;
    private LinearLayoutManager mLayoutManager;
    /**
     * Created per use in the load-time date check with the yyyy-MM-dd pattern.
     */
    private SimpleDateFormat sdf;
    /**
     * Last server timestamp received. Every successful date-time fetch writes it, and an automatic
     * day-out overwrites it with the saved day plus 23:55. The attendance builders read it, so
     * each log chain sets it in its own date-time callback just before building the request.
     */
    private String server_date_time;
    private ImageView iv_refresh, iv_exclamation_mark;
    /**
     * Holds whichever popup was built last; each popup's OK button dismisses the dialog held here.
     */
    private CustomDialog dialog;
    /**
     * Set true whenever a day-out starts, by a tap or by the load-time date check.
     */
    private boolean DAYOUT_FLAG = false;
    /**
     * AUTO_DAYOUT_FLAG marks a day-out started because the saved day-in date differs from the
     * server date; findDayoutDateTimeFromResponse reads and clears it once, then back-dates the
     * log. FLAG becomes true once a tour-planner response reports success.
     */
    private boolean AUTO_DAYOUT_FLAG = false, FLAG = false;
    private CircleImageView iv_camera, profilePic;
    private String userChoosenTask;
    /**
     * Request code 0 tags the camera intent, and onActivityResult handles only that code.
     */
    private int REQUEST_CAMERA = 0, SELECT_FILE = 1;
    /**
     * Base64 text of the last captured photo, the value sent as the new profile image.
     */
    private String encoded;
    private UploadProfileRequest uploadProfileRequest;
    private UploadProfileImageResponse uploadProfileImageResponse;
    /**
     * Created at the end of onCreateView; requestLocationUpdates and removeLocationUpdates both go
     * through it, so neither can run before the view has been built.
     */
    private FusedLocationProviderClient mFusedLocationClient;

    /**
     * Request code given when Google Play services asks the user to change location settings
     * during a day-in.
     */
    private int REQUEST_CHECK_SETTINGS = 100;
    /**
     * Built together with mLocationRequest in createLocationRequest; the day-in handler uses it to
     * check device settings.
     */
    private SettingsClient mSettingsClient;
    /**
     * Built once by createLocationRequest and reused both for the settings check and for the
     * actual update subscription.
     */
    private LocationRequest mLocationRequest;
    private LocationSettingsRequest mLocationSettingsRequest;
    /**
     * The host activity cast in onAttach; onResume uses it to set the title and bottom layout.
     */
    private TitleChangeListner titleChangeListner;

    /**
     * Builds the screen in a fixed order: views first, then their starting values and click
     * handlers, then the load-time date check. Both buttons start disabled and only the date-time
     * callback re-enables them, so a tap cannot race the check for an open day-in from an earlier
     * day. The location client and request are created last; they are first used in click handlers
     * and in the success chains that follow.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        parent_view = inflater.inflate(R.layout.new_attendance_day_in_day_out_layout, container, false);
        // White background so the fragment covers whatever the host shows behind it.
        parent_view.setBackgroundColor(Color.WHITE);
        initView();
        initViewValue();
        initViewEvents();

        // Disabled until the server date check decides which button may be used;
        // checkFindDateTimeToRequest disables them again before sending.
        btn_day_in.setBackgroundResource(R.drawable.disable_button_shape);
        btn_day_in.setEnabled(false);
        btn_day_out.setBackgroundResource(R.drawable.disable_button_shape);
        btn_day_out.setEnabled(false);
        checkFindDateTimeToRequest();

        // With a saved day-in, the day-out button, the stored day-in time and the location history
        // are shown; otherwise only the day-in button is made visible.
        if (sessionManager.getDayInStatus()) {
            lastLocationHistoryRequest();
            btn_day_out.setVisibility(View.VISIBLE);
            last_day_in_time.setVisibility(View.VISIBLE);
            // Formats the saved day-in timestamp through Utility.currentDate10 for display.
            txt_last_day_in_time_value.setText(Utility.currentDate10(sessionManager.getSaveDate()));
        } else {
            btn_day_in.setVisibility(View.VISIBLE);
        }
        // Page 1 of today's tour plan supplies the day-in and day-out popup texts and the name
        // stored in the session.
        tourPlannerRequest(1);

        //-------------------------Fused Location client--------------------------
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(getActivity());
        createLocationRequest();
        return parent_view;
    }

    /**
     * Registers the listener field with the default shared preferences; onStop unregisters the
     * same object, so the two calls must stay paired.
     */
    @Override
    public void onStart() {
        super.onStart();
        PreferenceManager.getDefaultSharedPreferences(getActivity())
                .registerOnSharedPreferenceChangeListener(listener);
    }

    /**
     * Captures the host as TitleChangeListner; any other host fails during attach with a
     * RuntimeException, before any view is built.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof TitleChangeListner) {
            titleChangeListner = (TitleChangeListner) context;
        } else {
            // Throw an error!
            throw new RuntimeException("The activity must implement ChangeTitleListener");
        }
    }

    /**
     * Runs on every resume, so returning to this fragment restores the Attendance title and the
     * bottom-layout flags in the host.
     */
    @Override
    public void onResume() {
        super.onResume();
        titleChangeListner.titleChangeListner("Attendance");
        titleChangeListner.changeButtomLayout(false, false, false,true,false);
        // Passes the requesting-updates flag that Utils keeps in preferences.
        updateButtonsState(Utils.getRequestingLocationUpdates(getActivity()));
    }

    /**
     * Mirror of onStart; the application context reaches the same default preferences file, so the
     * registration made in onStart is the one removed.
     */
    @Override
    public void onStop() {
        PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext())
                .unregisterOnSharedPreferenceChangeListener(listener);
        super.onStop();
    }

    /**
     * Looks up every view from parent_view, so it must run after inflation. It also creates the
     * session manager and the non-cancelable progress dialog that the attendance chains rely on,
     * which is why it runs before initViewValue.
     */
    private void initView() {
        mContext = getActivity();
        sessionManager = new SessionManager(mContext);
        mProgDialog = new ProgressDialog(mContext);
        mProgDialog.setMessage("Please Wait...");
        mProgDialog.setCancelable(false);
        txt_current_time_value = (TextView) parent_view.findViewById(R.id.txt_current_time_value);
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
        last_location_history_layout = (RelativeLayout) parent_view.findViewById(R.id.last_location_history_layout);

        iv_refresh = (ImageView) parent_view.findViewById(R.id.iv_refresh);
        iv_exclamation_mark = (ImageView) parent_view.findViewById(R.id.iv_exclamation_mark);
        iv_camera = (CircleImageView) parent_view.findViewById(R.id.iv_camera);
        profilePic = (CircleImageView) parent_view.findViewById(R.id.profilePic);
    }

    private void initViewValue() {
        // A stored profile URL that is non-null and non-empty is loaded with the placeholder shown
        // meanwhile; otherwise the placeholder drawable itself is loaded.
        if (sessionManager.getProfileImageUrl() != null && !sessionManager.getProfileImageUrl().isEmpty()) {
            Picasso.with(mContext)
                    .load(sessionManager.getProfileImageUrl())
                    .placeholder(R.drawable.noimage_image)
                    .into(profilePic);

            Picasso.with(mContext)
                    .load(sessionManager.getProfileImageUrl())
                    .placeholder(R.drawable.noimage_image)
                    .into(profilePic);
        } else {
            Picasso.with(mContext)
                    .load(R.drawable.noimage_image)
                    .into(profilePic);
        }

        // Fetches server time only to fill the clock label and server_date_time; this call starts
        // no attendance request.
        setServerDateRequest();
        tourPlannerResponseArrayList = new ArrayList<>();
        lastLocationHistoryBodyArrayList = new ArrayList<>();
        // Vertical list for the location history; fixed size tells RecyclerView that adapter
        // content changes do not change its own size, so it can skip re-measuring.
        mLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        attandence_recycler_2.setLayoutManager(mLayoutManager);
        attandence_recycler_2.setHasFixedSize(true);
    }

    private void initViewEvents() {
        // Day-in first asks Google Play services whether the device settings satisfy the
        // high-accuracy request; only a success moves on to the permission check and the server
        // chain.
        btn_day_in.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mLocationSettingsRequest = new LocationSettingsRequest.Builder()
                        .addLocationRequest(mLocationRequest).build();
                Task<LocationSettingsResponse> task =
                        mSettingsClient.checkLocationSettings(mLocationSettingsRequest);
                task.addOnFailureListener(getActivity(), new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        // Only RESOLUTION_REQUIRED is acted on: the system dialog for changing
                        // settings is shown, and the day-in does not continue from this handler,
                        // so it needs another tap. Other status codes end the attempt with no
                        // message.
                        int statusCode = ((ApiException) e).getStatusCode();
                        switch (statusCode) {
                            case CommonStatusCodes.RESOLUTION_REQUIRED:
                                try {
                                    ResolvableApiException rae = (ResolvableApiException) e;
                                    rae.startResolutionForResult(getActivity(), REQUEST_CHECK_SETTINGS);
                                } catch (IntentSender.SendIntentException sie) {

                                } break;
                        }
                    }
                });
                task.addOnSuccessListener(getActivity(), new OnSuccessListener<LocationSettingsResponse>() {
                    @Override
                    public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                        // When permission is missing, checkLocationPermission asks for it and
                        // returns false, so the day-in stops here and starts again only on the
                        // next tap. The button is disabled before the server call so a second tap
                        // cannot send a duplicate day-in.
                        if (checkLocationPermission()) {
                            mProgDialog.show();
                            btn_day_in.setBackgroundResource(R.drawable.disable_button_shape);
                            btn_day_in.setEnabled(false);
                            findDayInDateTimeToRequest();
                        }
                    }
                });


            }
        });

        // Day-out skips the settings and permission checks and goes straight to the server time
        // fetch; the button stays disabled until that chain succeeds or fails.
        btn_day_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Set before the request so the state is marked as a day-out for the whole chain.
                DAYOUT_FLAG = true;
                btn_day_out.setBackgroundResource(R.drawable.disable_button_shape);
                btn_day_out.setEnabled(false);
                mProgDialog.show();
                findDayoutDateTimeToRequest();
            }
        });
        iv_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Refetches server time for the clock label only.
                setServerDateRequest();
            }
        });
        iv_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the photo choice dialog; the upload happens later in onActivityResult.
                selectImage();
            }
        });
        // Restarts the location subscription. Updates are removed and day-in status cleared,
        // CustomModel state is changed and the history fetched, then updates are requested again
        // and day-in status set back to true. The net state afterwards is day-in true with updates
        // requested.
        txt_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                txt_refresh.setBackgroundResource(R.drawable.disable_button_shape);
                txt_refresh.setEnabled(false);

                removeLocationUpdates();
                sessionManager.setDayInStatus(false);
                CustomModel.getInstance().changeState(true);
                lastLocationHistoryRequest();
                removeLocationUpdates();
                sessionManager.setDayInStatus(false);
                requestLocationUpdates();
                sessionManager.setDayInStatus(true);
                sessionManager.setDayInStatus(true);
                sessionManager.setDayInStatus(true);
                // The text stays disabled for 10000 ms, ten seconds, so repeated taps cannot stack
                // subscribe and unsubscribe calls.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        txt_refresh.setBackgroundResource(R.drawable.button_shape);
                        txt_refresh.setEnabled(true);
                    }
                }, 10000);
            }
        });
        iv_exclamation_mark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shows the refresh explanation popup.
                refreshAlertPopup(mContext);
            }
        });
    }

    //--------------------------Set Server Date and time----------------------------------
    private void setServerDateRequest() {
        // Server clock fetch used at load and by the refresh icon; its response updates the label
        // and server_date_time and chains into no attendance request.
        getDateAndTimeRequest = new GetDateAndTimeRequest();
        getDateAndTimeRequest.setRequest_type("get-date-time");
        setServerDateResponse();
    }

    private void setServerDateResponse() {
        VolleyTaskListener listener = new VolleyTaskListener() {
            @Override
            public void onError(VolleyError error) {
                // On any error the label keeps its previous text and no message is shown.
                if (error instanceof NetworkError) {
                } else if (error instanceof ServerError) {
                } else if (error instanceof AuthFailureError) {
                } else if (error instanceof ParseError) {
                } else if (error instanceof NoConnectionError) {
                } else if (error instanceof TimeoutError) {
                }
            }

            @Override
            public void postExecute(JSONObject result) {
                getDateAndTimeResponse = GetDateAndTimeResponse.create(result.toString());
                // Only a response whose header status is true updates the label and
                // server_date_time.
                if (getDateAndTimeResponse.getHeader().isStatus()) {
                    txt_current_time_value.setText(getDateAndTimeResponse.getHeader().getTime());
                    server_date_time = getDateAndTimeResponse.getHeader().getDatetime();
                }
            }
        };
        // Sends the serialized request to the web service; getActivity() is read at this moment,
        // so the fragment has to be attached when the request is sent.
        new CustomVolley(listener, null, "https://webservice.example/wp-json/mobile/webservice", getDateAndTimeRequest.serialize(), null, null, null, null, getActivity().getWindow().getContext()).execute();
    }

    //---------------------Finding DateTime From Server-----------------------------------------
    private void checkFindDateTimeToRequest() {
        // Load-time check that compares the saved day-in date with the server date. Buttons are
        // disabled first, and only the response decides which become usable.
        btn_day_in.setBackgroundResource(R.drawable.disable_button_shape);
        btn_day_in.setEnabled(false);
        btn_day_out.setBackgroundResource(R.drawable.disable_button_shape);
        btn_day_out.setEnabled(false);
        getDateAndTimeRequest = new GetDateAndTimeRequest();
        getDateAndTimeRequest.setRequest_type("get-date-time");
        checkFindDateTimeFromResponse();
    }

    private void checkFindDateTimeFromResponse() {
        VolleyTaskListener listener = new VolleyTaskListener() {
            @Override
            public void onError(VolleyError error) {
                // On failure both buttons are enabled again so the user can act without the check;
                // NoConnectionError shows no message.
                btn_day_in.setBackgroundResource(R.drawable.button_shape);
                btn_day_in.setEnabled(true);
                btn_day_out.setBackgroundResource(R.drawable.button_shape);
                btn_day_out.setEnabled(true);
                if (error instanceof NetworkError) {
                    Toast.makeText(mContext, "Cannot connect to Internet...Please check your connection!", Toast.LENGTH_LONG).show();
                } else if (error instanceof ServerError) {
                    Toast.makeText(mContext, "Something went wrong...Please try again!", Toast.LENGTH_LONG).show();
                } else if (error instanceof AuthFailureError) {
                    Toast.makeText(mContext, "Something went wrong...Please try again!", Toast.LENGTH_LONG).show();
                } else if (error instanceof ParseError) {
                    Toast.makeText(mContext, "Something went wrong...Please try again!", Toast.LENGTH_LONG).show();
                } else if (error instanceof NoConnectionError) {
                } else if (error instanceof TimeoutError) {
                    Toast.makeText(mContext, "Something went wrong...Please try again!", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void postExecute(JSONObject result) {
                getDateAndTimeResponse = GetDateAndTimeResponse.create(result.toString());
                if (getDateAndTimeResponse.getHeader().isStatus()) {
                    // Stored so that an automatic day-out started below has a server value to
                    // replace or use.
                    server_date_time = getDateAndTimeResponse.getHeader().getDatetime();
                    String date = getDateAndTimeResponse.getHeader().getDate();
                    // Without a saved day-in, only the day-in button is enabled.
                    if (sessionManager.getDayInStatus()) {
                        if (sessionManager.getDayInStatus()) {

                            // Both sides are parsed with yyyy-MM-dd, so only the calendar day is
                            // compared, not the time of day. The saved value is first converted by
                            // Utility.changeDate3.
                            sdf = new SimpleDateFormat("yyyy-MM-dd");
                            Date d1 = null;
                            Date d2 = null;
                            try {
                                d1 = sdf.parse(Utility.changeDate3(sessionManager.getSaveDate()));
                                d2 = sdf.parse(date);
                                // A saved day later than the server day, or earlier, as with a
                                // day-in left open overnight, starts an automatic day-out. For
                                // example, a day-in saved yesterday gives compareTo below zero and
                                // takes the second branch. AUTO_DAYOUT_FLAG makes that day-out log
                                // carry the saved day at 23:55.
                                if (d1.compareTo(d2) > 0) {
                                    mProgDialog.show();
                                    btn_day_in.setBackgroundResource(R.drawable.disable_button_shape);
                                    btn_day_in.setEnabled(false);
                                    btn_day_out.setBackgroundResource(R.drawable.disable_button_shape);
                                    btn_day_out.setEnabled(false);
                                    DAYOUT_FLAG = true;
                                    AUTO_DAYOUT_FLAG = true;
                                    findDayoutDateTimeToRequest();
                                    Log.d("Test 1", "Success");
                                } else if (d1.compareTo(d2) < 0) {
                                    mProgDialog.show();
                                    btn_day_in.setBackgroundResource(R.drawable.disable_button_shape);
                                    btn_day_in.setEnabled(false);
                                    btn_day_out.setBackgroundResource(R.drawable.disable_button_shape);
                                    btn_day_out.setEnabled(false);
                                    DAYOUT_FLAG = true;
                                    AUTO_DAYOUT_FLAG = true;
                                    findDayoutDateTimeToRequest();
                                    Log.d("Test 2", "Success");

                                } else if (d1.compareTo(d2) == 0) {
                                    btn_day_in.setBackgroundResource(R.drawable.button_shape);
                                    btn_day_in.setEnabled(true);
                                    btn_day_out.setBackgroundResource(R.drawable.button_shape);
                                    btn_day_out.setEnabled(true);
                                }
                            } catch (ParseException e) {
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
                    // A false header status enables both buttons again, as the error path does.
                    btn_day_in.setBackgroundResource(R.drawable.button_shape);
                    btn_day_in.setEnabled(true);
                    btn_day_out.setBackgroundResource(R.drawable.button_shape);
                    btn_day_out.setEnabled(true);
                }
            }
        };
        new CustomVolley(listener, null, "https://webservice.example/wp-json/mobile/webservice", getDateAndTimeRequest.serialize(), null, null, null, null, getActivity().getWindow().getContext()).execute();
    }

    //---------------------Finding Dayout DateTime From Server-----------------------------------------
    private void findDayoutDateTimeToRequest() {
        // First step of every day-out: fetch server time so the log is stamped with the server
        // clock rather than the device clock.
        getDateAndTimeRequest = new GetDateAndTimeRequest();
        getDateAndTimeRequest.setRequest_type("get-date-time");
        findDayoutDateTimeFromResponse();
    }

    private void findDayoutDateTimeFromResponse() {
        final VolleyTaskListener listener = new VolleyTaskListener() {
            @Override
            public void onError(VolleyError error) {
                // Closes the progress dialog and enables day-out again so the user can retry.
                mProgDialog.dismiss();
                btn_day_out.setBackgroundResource(R.drawable.button_shape);
                btn_day_out.setEnabled(true);
                if (error instanceof NetworkError) {
                    Toast.makeText(mContext, "Cannot connect to Internet...Please check your connection!", Toast.LENGTH_LONG).show();
                } else if (error instanceof ServerError) {
                    Toast.makeText(mContext, "Something went wrong...Please try again!", Toast.LENGTH_LONG).show();
                } else if (error instanceof AuthFailureError) {
                    Toast.makeText(mContext, "Something went wrong...Please try again!", Toast.LENGTH_LONG).show();
                } else if (error instanceof ParseError) {
                    Toast.makeText(mContext, "Something went wrong...Please try again!", Toast.LENGTH_LONG).show();
                } else if (error instanceof NoConnectionError) {
                } else if (error instanceof TimeoutError) {
                    Toast.makeText(mContext, "Something went wrong...Please try again!", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void postExecute(JSONObject result) {
                getDateAndTimeResponse = GetDateAndTimeResponse.create(result.toString());
                if (getDateAndTimeResponse.getHeader().isStatus()) {
                    Log.d("Date 50 ", getDateAndTimeResponse.getHeader().getDate());
                    txt_current_time_value.setText(getDateAndTimeResponse.getHeader().getTime());
                    server_date_time = getDateAndTimeResponse.getHeader().getDatetime();
                    // An automatic day-out discards the fetched time and stamps the log with the
                    // saved day-in date plus 23:55, so a day-in saved on an earlier day is closed
                    // on that day, not today. The flag is cleared first, so a later manual day-out
                    // uses the real server time.
                    if (AUTO_DAYOUT_FLAG) {
                        AUTO_DAYOUT_FLAG = false;
                        server_date_time = Utility.changeDate3(sessionManager.getSaveDate()) + " " + "23:55";
                        dayoutServerRequestToServer();
                    } else {
                        dayoutServerRequestToServer();
                    }
                    // The save request has only been sent at this point and its callback has not
                    // run, so day-in status is unchanged and the stored day-in time is shown
                    // again.
                    if (sessionManager.getDayInStatus()) {
                        txt_last_day_in_time_value.setText(Utility.currentDate10(sessionManager.getSaveDate()));
                    }
                } else {
                    // A false header status stops the chain before any log is built and enables
                    // day-out again.
                    mProgDialog.dismiss();
                    btn_day_out.setBackgroundResource(R.drawable.button_shape);
                    btn_day_out.setEnabled(true);
                }
            }
        };
        new CustomVolley(listener, null, "https://webservice.example/wp-json/mobile/webservice", getDateAndTimeRequest.serialize(), null, null, null, null, getActivity().getWindow().getContext()).execute();
    }

//------------------------------------------------------------DayOut Data to server-------------------------------------------------------------

    private void dayoutServerRequestToServer() {
        // Builds the day-out log from the device ANDROID_ID, the session token and user id, and
        // one entry stamped with server_date_time. It must run after the date-time callback has
        // set that value.
        android_id = Settings.Secure.getString(getActivity().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        saveAttandenceRequest = new SaveAttandenceRequest();
        saveAttandenceRequest.setRequest_type("save-attendance-log");
        saveAttandenceRequest.setAccess_token(sessionManager.getAccessToken());
        saveAttandenceRequest.setUser_id(sessionManager.getUserId());
        saveAttandenceRequest.setAndroid_id(android_id);
        saveAttandencetemList = new ArrayList<>();
        // Runs once, so the log list holds exactly one entry; every address and coordinate field
        // is sent as an empty string.
        for (int j = 0; j < 1; j++) {
            saveAttandencetems = new SaveAttandenceRequest.SaveAttandencetems();
            saveAttandencetems.setGeo_area_net("");
            saveAttandencetems.setGeo_subarea_net("");
            saveAttandencetems.setGeo_city_net("");
            saveAttandencetems.setGeo_state_net("");
            saveAttandencetems.setGeo_lat_net("");
            saveAttandencetems.setGeo_lon_net("");
            // Type 2 marks a day-out; the day-in builder uses 1.
            saveAttandencetems.setLog_type(2);
            saveAttandencetems.setLog_date(server_date_time);
            saveAttandencetems.setAddress("");
            saveAttandencetems.setGeo_lat_gps("");
            saveAttandencetems.setGeo_lon_gps("");
            saveAttandencetems.setGeo_area_gps("");
            saveAttandencetems.setGeo_subarea_gps("");
            saveAttandencetems.setGeo_city_gps("");
            saveAttandencetems.setGeo_state_gps("");
            saveAttandencetemList.add(saveAttandencetems);
        }
        saveAttandenceRequest.setAttendance_log(saveAttandencetemList);
        dayoutServerResponseFromServer();
    }

    private void dayoutServerResponseFromServer() {
        VolleyTaskListener listener = new VolleyTaskListener() {
            @Override
            public void onError(VolleyError error) {
                mProgDialog.dismiss();
                btn_day_out.setBackgroundResource(R.drawable.button_shape);
                btn_day_out.setEnabled(true);
                if (error instanceof NetworkError) {
                    Toast.makeText(mContext, "Cannot connect to Internet...Please check your connection!", Toast.LENGTH_LONG).show();
                } else if (error instanceof ServerError) {
                    Toast.makeText(mContext, "Something went wrong...Please try again!", Toast.LENGTH_LONG).show();
                } else if (error instanceof AuthFailureError) {
                    Toast.makeText(mContext, "Something went wrong...Please try again!", Toast.LENGTH_LONG).show();
                } else if (error instanceof ParseError) {
                    Toast.makeText(mContext, "Something went wrong...Please try again!", Toast.LENGTH_LONG).show();
                } else if (error instanceof NoConnectionError) {
                } else if (error instanceof TimeoutError) {
                    Toast.makeText(mContext, "Something went wrong...Please try again!", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void postExecute(JSONObject result) {
                // A saved day-out clears day-in status, stops location updates, shows the day-out
                // popup, hides the history panel and swaps the buttons back to day-in.
                saveAttandenceResponse = SaveAttandenceResponse.create(result.toString());
                if (saveAttandenceResponse.getHeader().isStatus()) {
                    sessionManager.setDayInStatus(false);
                    mProgDialog.dismiss();
                    removeLocationUpdates();
                    sessionManager.setDayInStatus(false);
                    // Changes the shared CustomModel state, the same call the refresh handler
                    // makes.
                    CustomModel.getInstance().changeState(true);
                    dayoutAlertPopup(mContext);
                    last_location_history_layout.setVisibility(View.GONE);
                    btn_day_in.setBackgroundResource(R.drawable.button_shape);
                    btn_day_in.setEnabled(true);
                    btn_day_out.setBackgroundResource(R.drawable.button_shape);
                    btn_day_out.setEnabled(true);
                    btn_day_out.setVisibility(View.GONE);
                    btn_day_in.setVisibility(View.VISIBLE);
                    last_day_in_time.setVisibility(View.GONE);
                } else {
                    // A rejected day-out keeps the user checked in: the history is fetched again
                    // and the day-out button is enabled.
                    mProgDialog.dismiss();
                    lastLocationHistoryRequest();
                    btn_day_out.setVisibility(View.VISIBLE);
                    btn_day_out.setBackgroundResource(R.drawable.button_shape);
                    btn_day_out.setEnabled(true);
                }
            }
        };
        new CustomVolley(listener, null, "https://webservice.example/wp-json/mobile/webservice", saveAttandenceRequest.serialize(), null, null, null, null, getActivity().getWindow().getContext()).execute();
    }

    //-------------------------------------------------Location History=------------------------------------------------------------------
    private void lastLocationHistoryRequest() {
        // Fetches the user's last location history. It is called on load with a saved day-in,
        // after a day-in, after a rejected day-out and on refresh.
        lastLocationHistoryRequest = new LastLocationHistoryRequest();
        lastLocationHistoryRequest.setAccess_token(sessionManager.getAccessToken());
        lastLocationHistoryRequest.setRequest_type("get-last-location-history");
        lastLocationHistoryRequest.setUser_id(sessionManager.getUserId());
        lastLocationHistoryResponse();
    }

    private void lastLocationHistoryResponse() {
        VolleyTaskListener listener = new VolleyTaskListener() {
            @Override
            public void onError(VolleyError error) {
                // Errors leave the history panel as it was.
                if (error instanceof NetworkError) {
                } else if (error instanceof ServerError) {
                } else if (error instanceof AuthFailureError) {
                } else if (error instanceof ParseError) {
                } else if (error instanceof NoConnectionError) {
                } else if (error instanceof TimeoutError) {
                }
            }

            @Override
            public void postExecute(JSONObject result) {
                lastLocationHistoryResponse = LastLocationHistoryResponse.create(result.toString());
                // Success dismisses the progress dialog even when a different chain showed it, and
                // shows the history panel with a fresh adapter over the response body.
                if (lastLocationHistoryResponse.getHeader().isStatus()) {
                    mProgDialog.dismiss();
                    last_location_history_layout.setVisibility(View.VISIBLE);
                    LocationHistoryAdapter historyAdapter = new LocationHistoryAdapter(mContext, lastLocationHistoryResponse.getBody());
                    attandence_recycler_2.setAdapter(historyAdapter);
                }
            }
        };
        new CustomVolley(listener, null, "https://webservice.example/wp-json/mobile/webservice", lastLocationHistoryRequest.serialize(), null, null, null, null, getActivity().getWindow().getContext()).execute();
    }

    //---------------------------------------------Day In Time Server Request--------------------------------------------------------------
    private void findDayInDateTimeToRequest() {
        // First step of day-in, reached only after the settings check succeeds and fine-location
        // permission is granted.
        getDateAndTimeRequest = new GetDateAndTimeRequest();
        getDateAndTimeRequest.setRequest_type("get-date-time");
        findDayInDateTimeFromResponse();
    }

    private void findDayInDateTimeFromResponse() {
        VolleyTaskListener listener = new VolleyTaskListener() {
            @Override
            public void onError(VolleyError error) {
                // Closes the progress dialog and enables day-in again so the user can retry.
                mProgDialog.dismiss();
                btn_day_in.setBackgroundResource(R.drawable.button_shape);
                btn_day_in.setEnabled(true);
                if (error instanceof NetworkError) {
                    Toast.makeText(mContext, "Cannot connect to Internet...Please check your connection!", Toast.LENGTH_LONG).show();
                } else if (error instanceof ServerError) {
                    Toast.makeText(mContext, "Something went wrong...Please try again!", Toast.LENGTH_LONG).show();
                } else if (error instanceof AuthFailureError) {
                    Toast.makeText(mContext, "Something went wrong...Please try again!", Toast.LENGTH_LONG).show();
                } else if (error instanceof ParseError) {
                    Toast.makeText(mContext, "Something went wrong...Please try again!", Toast.LENGTH_LONG).show();
                } else if (error instanceof NoConnectionError) {
                } else if (error instanceof TimeoutError) {
                    Toast.makeText(mContext, "Something went wrong...Please try again!", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void postExecute(JSONObject result) {
                getDateAndTimeResponse = GetDateAndTimeResponse.create(result.toString());
                if (getDateAndTimeResponse.getHeader().isStatus()) {
                    Log.d("Date 100 ", getDateAndTimeResponse.getHeader().getDate());
                    txt_last_day_in_time_value.setVisibility(View.VISIBLE);
                    txt_current_time_value.setText(getDateAndTimeResponse.getHeader().getTime());
                    if (getDateAndTimeResponse.getHeader().getTime() != null || getDateAndTimeResponse.getHeader().getTime() != "") {
                        sessionManager.setLastDayInTime(getDateAndTimeResponse.getHeader().getTime());
                    }
                    // The full server timestamp goes both into server_date_time, for the log about
                    // to be built, and into the saved date that the load-time check and the
                    // automatic day-out later compare against.
                    server_date_time = getDateAndTimeResponse.getHeader().getDatetime();
                    sessionManager.setSaveDate(server_date_time);

                    if (getDateAndTimeResponse.getHeader().getTime() != null || getDateAndTimeResponse.getHeader().getTime() != "") {
                        sessionManager.setLastDayInTime(getDateAndTimeResponse.getHeader().getTime());
                    }

                    Log.d("Server Time", server_date_time);
                    // Sends the day-in log now; its own callback, not this one, sets day-in status
                    // and starts location updates.
                    dayinServerRequestToServer();
                    // The day-in just sent has not changed the status yet, so this branch runs
                    // only if the session already held day-in status before the tap.
                    if (sessionManager.getDayInStatus()) {
                        txt_last_day_in_time_value.setText(Utility.currentDate10(server_date_time));
                        last_day_in_time.setVisibility(View.VISIBLE);
                        mProgDialog.dismiss();
                        current_time_layout.setVisibility(View.VISIBLE);
                        btn_day_out.setBackgroundResource(R.drawable.button_shape);
                        btn_day_out.setEnabled(true);
                        lastLocationHistoryRequest();
                        btn_day_out.setVisibility(View.VISIBLE);
                        btn_day_in.setVisibility(View.GONE);
                        sessionManager.setDayInStatus(true);
                        dayinPopup(mContext);
                    }
                } else {
                    // A false header status ends the day-in before any log is sent and enables the
                    // button again.
                    mProgDialog.dismiss();
                    btn_day_in.setBackgroundResource(R.drawable.button_shape);
                    btn_day_in.setEnabled(true);
                }
            }
        };
        new CustomVolley(listener, null, "https://webservice.example/wp-json/mobile/webservice", getDateAndTimeRequest.serialize(), null, null, null, null, getActivity().getWindow().getContext()).execute();
    }

    //------------------------------------------------------------DayIn Data to server-------------------------------------------------------------

    private void dayinServerRequestToServer() {
        // Same shape as the day-out log but with type 1; relies on server_date_time having just
        // been set by findDayInDateTimeFromResponse.
        android_id = Settings.Secure.getString(getActivity().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        saveAttandenceRequest = new SaveAttandenceRequest();
        saveAttandenceRequest.setRequest_type("save-attendance-log");
        saveAttandenceRequest.setAccess_token(sessionManager.getAccessToken());
        saveAttandenceRequest.setUser_id(sessionManager.getUserId());
        saveAttandenceRequest.setAndroid_id(android_id);
        saveAttandencetemList = new ArrayList<>();
        for (int j = 0; j < 1; j++) {
            saveAttandencetems = new SaveAttandenceRequest.SaveAttandencetems();
            saveAttandencetems.setGeo_area_net("");
            saveAttandencetems.setGeo_subarea_net("");
            saveAttandencetems.setGeo_city_net("");
            saveAttandencetems.setGeo_state_net("");
            saveAttandencetems.setGeo_lat_net("");
            saveAttandencetems.setGeo_lon_net("");
            saveAttandencetems.setAddress("");
            // Type 1 marks a day-in.
            saveAttandencetems.setLog_type(1);
            saveAttandencetems.setLog_date(server_date_time);
            saveAttandencetems.setGeo_lat_gps("");
            saveAttandencetems.setGeo_lon_gps("");
            saveAttandencetems.setGeo_area_gps("");
            saveAttandencetems.setGeo_subarea_gps("");
            saveAttandencetems.setGeo_city_gps("");
            saveAttandencetems.setGeo_state_gps("");
            saveAttandencetemList.add(saveAttandencetems);
        }
        saveAttandenceRequest.setAttendance_log(saveAttandencetemList);
        // The request built above is read from the field when this call sends it, so nothing may
        // replace saveAttandenceRequest in between.
        dayinServerResponseFromServer();
    }

    private void dayinServerResponseFromServer() {
        VolleyTaskListener listener = new VolleyTaskListener() {
            @Override
            public void onError(VolleyError error) {
                mProgDialog.dismiss();
                btn_day_in.setBackgroundResource(R.drawable.button_shape);
                btn_day_in.setEnabled(true);
                if (error instanceof NetworkError) {
                    Toast.makeText(mContext, "Cannot connect to Internet...Please check your connection!", Toast.LENGTH_LONG).show();
                } else if (error instanceof ServerError) {
                    Toast.makeText(mContext, "Something went wrong...Please try again!", Toast.LENGTH_LONG).show();
                } else if (error instanceof AuthFailureError) {
                    Toast.makeText(mContext, "Something went wrong...Please try again!", Toast.LENGTH_LONG).show();
                } else if (error instanceof ParseError) {
                    Toast.makeText(mContext, "Something went wrong...Please try again!", Toast.LENGTH_LONG).show();
                } else if (error instanceof NoConnectionError) {
                } else if (error instanceof TimeoutError) {
                    Toast.makeText(mContext, "Something went wrong...Please try again!", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void postExecute(JSONObject result) {
                saveAttandenceResponse = SaveAttandenceResponse.create(result.toString());
                // After a saved day-in, status is set before location updates start, and the
                // day-out button is shown with the saved server time as the last day-in time.
                if (saveAttandenceResponse.getHeader().isStatus()) {
                    mProgDialog.dismiss();
                    sessionManager.setDayInStatus(true);
                    // Updates go to LocationUpdatesBroadcastReceiver through a PendingIntent, so
                    // they are not tied to this fragment's lifecycle; removeLocationUpdates is
                    // what ends them, on day-out or refresh.
                    requestLocationUpdates();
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
                    // A rejected day-in leaves status unchanged and enables day-in again.
                    mProgDialog.dismiss();
                    btn_day_in.setBackgroundResource(R.drawable.button_shape);
                    btn_day_in.setEnabled(true);
                }
            }
        };
        new CustomVolley(listener, null, "https://webservice.example/wp-json/mobile/webservice", saveAttandenceRequest.serialize(), null, null, null, null, getActivity().getWindow().getContext()).execute();
    }


    //-------------------------------------------------------------Day In Popup---------------------------------------------------
    public void dayinPopup(Context mContext) {
        // Shows the day-in message saved from the last successful tour-planner response and the
        // session display name followed by an exclamation mark.
        dialog = new CustomDialog(mContext, R.layout.dayin_alert_popup);
        txt_day_message_popup = (TextView) dialog.findViewById(R.id.txt_day_message_popup);
        txt_welcome_name = (TextView) dialog.findViewById(R.id.txt_welcome_name);
        btn_ok_popup = (TextView) dialog.findViewById(R.id.btn_ok_popup);
        txt_day_message_popup.setText(sessionManager.getDayinMessage());
        txt_welcome_name.setText(sessionManager.getDisplayName() + "!");
        dialog.show();
        btn_ok_popup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    //-------------------------------------------------------------Day out Popup---------------------------------------------------
    public void dayoutAlertPopup(Context mContext) {
        // Uses the name saved from the tour-planner response, while the day-in popup uses the
        // session display name; the message is the saved day-out text.
        dialog = new CustomDialog(mContext, R.layout.dayout_alert_popup);
        txt_dayout_message_popup = (TextView) dialog.findViewById(R.id.txt_dayout_message_popup);
        txt_dayout_message_with_name_popup = (TextView) dialog.findViewById(R.id.txt_dayout_message_with_name_popup);
        btn_dayout_ok_popup = (TextView) dialog.findViewById(R.id.btn_dayout_ok_popup);
        txt_dayout_message_with_name_popup.setText(sessionManager.getDayinName() + "!");
        txt_dayout_message_popup.setText(sessionManager.getDayoutMessage());
        dialog.show();
        btn_dayout_ok_popup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    //-------------------------------------------------------------Refresh Popup---------------------------------------------------
    public void refreshAlertPopup(Context mContext) {
        // Shows the refresh explanation layout; this code sets no text in it.
        dialog = new CustomDialog(mContext, R.layout.refresh_alert_popup);
        txt_refresh_message_popup = (TextView) dialog.findViewById(R.id.txt_refresh_message_popup);
        txt_dayout_message_with_name_popup = (TextView) dialog.findViewById(R.id.txt_dayout_message_with_name_popup);
        btn_refresh_ok_popup = (TextView) dialog.findViewById(R.id.btn_refresh_ok_popup);
        dialog.show();
        btn_refresh_ok_popup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

    }

//------------------------------------------------------TourPlanner Attendance request and response---------------------------------------
    private void tourPlannerRequest(final int pos) {
        // Builds a tour-plan query for the device's current date, with pos sent as the page id.
        Log.d("Pos:- ", String.valueOf(pos));
        final Date date = Calendar.getInstance().getTime();
        // The date comes from the device clock, formatted here and converted by
        // Utility.currentDate, unlike the attendance logs, which use server time.
        final SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
        final String formattedDate = df.format(date);

        tourPlannerRequest = new TourPlannerRequest();
        tourPlannerRequest.setAccess_token(sessionManager.getAccessToken());
        tourPlannerRequest.setUser_id(sessionManager.getUserId());
        tourPlannerRequest.setRequest_type("get-tour-plan-by-date");
        tourPlannerRequest.setPage_id(pos);
        tourPlannerRequest.setTour_date(Utility.currentDate(formattedDate));
        tourPlannerResponse();
    }

    private void tourPlannerResponse() {
        VolleyTaskListener listener = new VolleyTaskListener() {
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
            public void postExecute(JSONObject result) {
                tourPlannerResponse = TourPlannerResponse.create(result.toString());
                // Only a successful response updates the session fields the popups read; on error
                // the texts stored earlier remain.
                if (tourPlannerResponse.getHeader().isStatus()) {
                    FLAG = true;
                    Log.d("Pos:- ", "Data Found");
                    sessionManager.setDayinMessage(tourPlannerResponse.getHeader().getDay_in_message());
                    sessionManager.setDayoutMessage(tourPlannerResponse.getHeader().getDay_out_message());
                    sessionManager.setDayinName(tourPlannerResponse.getHeader().getName());
                    // The last day-in time from the server overwrites the value stored by a day-in
                    // on this device.
                    sessionManager.setLastDayInTime(tourPlannerResponse.getHeader().getLast_day_in());
                }
            }
        };
        new CustomVolley(listener, dialog_message, "https://webservice.example/wp-json/mobile/webservice", tourPlannerRequest.serialize(), null, null, null, null, getActivity().getWindow().getContext()).execute();
    }
//----------------------------------------Select Take Photo from Camera only---------------------------

    private void selectImage() {
        // Offers only Take Photo and Cancel. Utility2.checkPermission is consulted on each choice,
        // and the camera opens only when it returns true.
        final CharSequence[] items = {"Take Photo", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Add Photo!");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                boolean result = Utility2.checkPermission(getActivity());
                if (items[item].equals("Take Photo")) {
                    userChoosenTask = "Take Photo";
                    if (result)
                        cameraIntent();
                } else if (items[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    private void cameraIntent() {
        // No output URI is given, so the camera app returns only a small thumbnail bitmap in the
        // result extras under the key data.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful camera result is handled; cancellations and other request codes are
        // ignored.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CAMERA)
                onCaptureImageResult(data);
        }
    }

    private void onCaptureImageResult(Intent data) {
        // Reads the thumbnail, writes a JPEG copy at quality 50 to the root of external storage
        // named by the current time in milliseconds, shows it, then uploads a Base64 PNG of the
        // same bitmap. A write failure is only printed and does not stop the upload.
        Bitmap thumbnail = (Bitmap) data.getExtras().get("data");
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        thumbnail.compress(Bitmap.CompressFormat.JPEG, 50, byteArrayOutputStream);
        File destination = new File(Environment.getExternalStorageDirectory(),
                System.currentTimeMillis() + ".jpg");
        FileOutputStream fo;
        try {
            destination.createNewFile();
            fo = new FileOutputStream(destination);
            fo.write(byteArrayOutputStream.toByteArray());
            fo.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        profilePic.setImageBitmap(thumbnail);
        // The bitmap is read back from the image view's drawable, which has to be a BitmapDrawable
        // for this cast to hold.
        Bitmap bm = ((BitmapDrawable) profilePic.getDrawable()).getBitmap();
        //---------------------------Convert Image into base 64-----------------
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 50 has no effect here; the upload carries this
        // PNG, not the JPEG file written above.
        bm.compress(Bitmap.CompressFormat.PNG, 50, baos);
        byte[] b = baos.toByteArray();
        // NO_WRAP keeps the Base64 text on one line, with no line breaks inside the request
        // string.
        encoded = Base64.encodeToString(b, Base64.NO_WRAP);
        uploadProfileImageRequest(encoded);
    }

    private void uploadProfileImageRequest(String encoded) {
        // Wraps the encoded image with the session token and user id under the profile-image
        // request type.
        uploadProfileRequest = new UploadProfileRequest();
        uploadProfileRequest.setAccess_token(sessionManager.getAccessToken());
        uploadProfileRequest.setUser_id(sessionManager.getUserId());
        uploadProfileRequest.setRequest_type("profile-image");
        uploadProfileRequest.setProfile_image(encoded);
        uploadProfileImageResponse();
    }

    private void uploadProfileImageResponse() {
        VolleyTaskListener listener = new VolleyTaskListener() {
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
            public void postExecute(JSONObject result) {
                uploadProfileImageResponse = UploadProfileImageResponse.create(result.toString());
                // Success shows the server's body text, stores the new URL and reloads the
                // dashboard activity's static profile image view; the photo on this screen was
                // already set from the capture.
                if (uploadProfileImageResponse.getHeader().isStatus()) {
                    Toast.makeText(mContext, uploadProfileImageResponse.getBody(), Toast.LENGTH_LONG).show();
                    sessionManager.setProfileImageUrl(uploadProfileImageResponse.getHeader().getProfile_image_url());
                    if (sessionManager.getProfileImageUrl() != null && !sessionManager.getProfileImageUrl().isEmpty()) {
                        Picasso.with(mContext)
                                .load(sessionManager.getProfileImageUrl())
                                .placeholder(R.drawable.noimage_image)
                                .into(DashboardMainActivity.profile_image);
                        Picasso.with(mContext)
                                .load(sessionManager.getProfileImageUrl())
                                .placeholder(R.drawable.noimage_image)
                                .into(DashboardMainActivity.profile_image);
                    } else {
                        Picasso.with(mContext)
                                .load(R.drawable.noimage_image)
                                .into(DashboardMainActivity.profile_image);
                    }
                }
            }
        };
        new CustomVolley(listener, null, "https://webservice.example/wp-json/mobile/webservice", uploadProfileRequest.serialize(), null, null, null, null, getActivity().getWindow().getContext()).execute();
    }

    //--------------------------Find Location----------------------------------
    SharedPreferences.OnSharedPreferenceChangeListener listener =
            new SharedPreferences.OnSharedPreferenceChangeListener() {
                @Override
                public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
                }
            };

    private void updateButtonsState(boolean requestingLocationUpdates) {
    }


    private void createLocationRequest() {
        // High-accuracy request using the two-minute interval and five-minute batching constants
        // above.
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(UPDATE_INTERVAL);
        mLocationRequest.setFastestInterval(FASTEST_UPDATE_INTERVAL);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        mLocationRequest.setMaxWaitTime(MAX_WAIT_TIME);
        // The settings client is built here with the request, so the day-in handler can check
        // settings against this same request.
        mSettingsClient = LocationServices.getSettingsClient(getActivity());
    }

    /**
     * Uses the same component, action and request code 0 on every call, so each call yields a
     * PendingIntent that matches the earlier one. That match is what lets removeLocationUpdates
     * cancel the subscription started by requestLocationUpdates; FLAG_UPDATE_CURRENT keeps the
     * existing PendingIntent and updates its extras.
     */
    private PendingIntent getPendingIntent() {
        Intent intent = new Intent(getActivity(), LocationUpdatesBroadcastReceiver.class);
        intent.setAction(LocationUpdatesBroadcastReceiver.ACTION_PROCESS_UPDATES);
        return PendingIntent.getBroadcast(getActivity(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Only a change of the requested-updates key is passed on, with the current value read
        // through Utils.
        if (key.equals(Utils.KEY_LOCATION_UPDATES_RESULT)) {
        }
        // Update the buttons state depending on whether location updates are being requested.
        else if (key.equals(Utils.KEY_LOCATION_UPDATES_REQUESTED)) {
            updateButtonsState(Utils.getRequestingLocationUpdates(getActivity()));
        }
    }

    /**
     * The flag is stored before subscribing; a SecurityException, thrown when location permission
     * is missing, resets it to false so the stored flag matches what was actually requested.
     */
    public void requestLocationUpdates() {
        try {
            Log.i(TAG, "Starting location updates");
            Utils.setRequestingLocationUpdates(getActivity(), true);
            mFusedLocationClient.requestLocationUpdates(mLocationRequest, getPendingIntent());
        } catch (SecurityException e) {
            Utils.setRequestingLocationUpdates(getActivity(), false);
            e.printStackTrace();
        }
    }

    /**
     * Removes location updates from the FusedLocationApi.
     */
    public void removeLocationUpdates() {
        Log.i(TAG, "Removing location updates");
        // Clears the stored flag first, then cancels the subscription through the matching
        // PendingIntent.
        Utils.setRequestingLocationUpdates(getActivity(), false);
        mFusedLocationClient.removeLocationUpdates(getPendingIntent());
    }

    //*********************************Location Fetching *****************************************
    public boolean checkLocationPermission() {
        // Returns true only when fine location is already granted. Otherwise it raises the system
        // prompt, after an explanation dialog when Android reports that a rationale should be
        // shown, and returns false at once without waiting for the answer.
        if (ContextCompat.checkSelfPermission(mContext.getApplicationContext(),
                Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                    Manifest.permission.ACCESS_FINE_LOCATION)) {
                // Show an explanation to the user; the permission is requested again once it has been seen.
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                alertDialogBuilder.setTitle("Alert Message")
                        .setMessage("Enable GPS Permission")
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                //Prompt the user once explanation has been shown
                                ActivityCompat.requestPermissions(getActivity(),
                                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                        MY_PERMISSIONS_REQUEST_LOCATION);
                            }
                        })
                        .create()
                        .show();
            } else {
                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        MY_PERMISSIONS_REQUEST_LOCATION);
            }
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String permissions[], @NonNull int[] grantResults) {
        // Only the code 99 request from checkLocationPermission is examined here.
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_LOCATION: {
// If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    }
                }
                return;
            }
        }
    }
}
