/*
 * Builds the home dashboard that sends a signed-in user on to the app's other screens.
 * onCreateView binds the views and reads the session's order-management flag to decide which menu
 * groups show. It then starts a version check against the web service and only after that wires
 * the click listeners, because each step uses fields the step before it set. Four collapsible
 * groups act as an accordion. Each menu entry posts a fragment replace into the host's
 * frag_container, and some entries first pass a location-permission or location-settings check. A
 * version reply with a false status logs the user out and returns to LoginActivity.
 */
package com.melterix.com.Fragments;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.melterix.com.Activities.LoginActivity;
import com.melterix.com.Costom.CustomDialog;
import com.melterix.com.Interfaces.TitleChangeListner;
import com.melterix.com.POJO.LocationModel;
import com.melterix.com.POJO.SaveAttandenceModel.SaveAttandenceRequest;
import com.melterix.com.POJO.SaveAttandenceModel.SaveAttandenceResponse;
import com.melterix.com.POJO.VersionCheckModel.VersionCheckRequest;
import com.melterix.com.POJO.VersionCheckModel.VersionCheckResponse;
import com.melterix.com.R;
import com.melterix.com.RequestHandler.CustomVolley;
import com.melterix.com.RequestHandler.VolleyTaskListener;
import com.melterix.com.SQLiteDataBase.DatabaseHandler;
import com.melterix.com.SettingPrefrence.SessionManager;
import com.github.aakira.expandablelayout.ExpandableRelativeLayout;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The host activity must implement TitleChangeListner, which onAttach enforces. All navigation
 * goes through that activity's support FragmentManager and its frag_container.
 */
public class DashboardNewFragment extends Fragment {
    private View root_view;
    private Context mContext;
    private TextView txt_book_new, txt_under_process, txt_completed, txt_cancelled, txt_attendance, txt_history;
    private TextView txt_tour_planner, txt_today_plan, txt_search, txt_add, txt_contact, txt_help, txt_dally_reports;
    private TitleChangeListner titleChangeListner;
    private LocationManager locationManager;
    private DatabaseHandler db;
    private ExpandableRelativeLayout expand_order, expand_outlets, expand_guide, expand_activity;
    private CustomDialog dialog_2;
    /**
     * Version this build reports. versionCheckResponse compares it numerically with the server's
     * app_version, so a server value of "3" or "3.00" counts as equal to it.
     */
    private String APP_VERSION_CODE = "3.0";
    /**
     * Request code sent with the fine-location permission request in checkLocationPermission and
     * checked again in onRequestPermissionsResult.
     */
    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 99;
    private LinearLayout activity_LL, order_LL, outlets_LL, guide_LL;
    private LinearLayout today_layout, tour_planner_layout;
    private View order_line, outlets_line, guide_line, activity_layout_line;
    private SessionManager sessionManager;
    /**
     * Main-thread handler created in initViewValues. Every navigation helper and the delayed logo
     * swap in showAlertAt post through it, so it must exist before any listener can fire.
     */
    private Handler mHandler;
    private List<LocationModel> locationModelList;

    private SaveAttandenceRequest saveAttandenceRequest;
    private SaveAttandenceResponse saveAttandenceResponse;
    private SaveAttandenceRequest.SaveAttandencetems saveAttandencetems;
    private ArrayList<SaveAttandenceRequest.SaveAttandencetems> saveAttandencetemList;

    private VersionCheckRequest versionCheckRequest;
    private VersionCheckResponse versionCheckResponse;

    private SimpleDateFormat sdf;

    /**
     * Device maker, read once in initViewValues. enableAutostartSetting matches it
     * case-insensitively to choose a settings screen.
     */
    private String manufacturer;

    private SettingsClient mSettingsClient;
    /**
     * Created in initViewValues with high-accuracy priority. The attendance click wraps it in a
     * new LocationSettingsRequest on every tap, so the check always reflects the device's current
     * settings.
     */
    private LocationRequest mLocationRequest;

    private LocationSettingsRequest mLocationSettingsRequest;
    /**
     * Request code for the system location-settings dialog started from the attendance click's
     * failure path.
     */
    private int REQUEST_CHECK_SETTINGS = 100;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        root_view = inflater.inflate(R.layout.dashboard_new_layout, container,
                false);
        root_view.setBackgroundColor(Color.WHITE);
        // Order matters here. initView must fill the view fields before initViewValues changes
        // their visibility, and initViewValues creates the SessionManager that versionCheckRequest
        // reads the user id and token from.
        initView();
        initViewValues();
        versionCheckRequest();

        // Listeners are attached last because their handlers use mHandler, mSettingsClient and
        // mLocationRequest, which initViewValues sets.
        initViewEvents();
        return root_view;
    }

    /**
     * Binds every view the dashboard touches from the inflated root. findViewById returns null for
     * an id that is absent from dashboard_new_layout, and that would only show up later as a
     * NullPointerException in initViewValues or initViewEvents.
     */
    private void initView() {
        txt_book_new = (TextView) root_view.findViewById(R.id.txt_book_new);
        txt_under_process = (TextView) root_view.findViewById(R.id.txt_under_process);
        txt_completed = (TextView) root_view.findViewById(R.id.txt_completed);
        txt_cancelled = (TextView) root_view.findViewById(R.id.txt_cancelled);
        txt_attendance = (TextView) root_view.findViewById(R.id.txt_attendance);
        txt_history = (TextView) root_view.findViewById(R.id.txt_history);
        txt_tour_planner = (TextView) root_view.findViewById(R.id.txt_tour_planner);
        txt_today_plan = (TextView) root_view.findViewById(R.id.txt_today_plan);
        txt_search = (TextView) root_view.findViewById(R.id.txt_search);
        txt_add = (TextView) root_view.findViewById(R.id.txt_add);
        txt_contact = (TextView) root_view.findViewById(R.id.txt_contact);
        txt_help = (TextView) root_view.findViewById(R.id.txt_help);
        txt_dally_reports = (TextView) root_view.findViewById(R.id.txt_dally_reports);

        expand_order = (ExpandableRelativeLayout) root_view.findViewById(R.id.expand_order);
        expand_outlets = (ExpandableRelativeLayout) root_view.findViewById(R.id.expand_outlets);
        expand_guide = (ExpandableRelativeLayout) root_view.findViewById(R.id.expand_guide);
        expand_activity = (ExpandableRelativeLayout) root_view.findViewById(R.id.expand_activity);

        guide_LL = (LinearLayout) root_view.findViewById(R.id.guide_LL);
        outlets_LL = (LinearLayout) root_view.findViewById(R.id.outlets_LL);
        order_LL = (LinearLayout) root_view.findViewById(R.id.order_LL);
        activity_LL = (LinearLayout) root_view.findViewById(R.id.activity_LL);

        tour_planner_layout = (LinearLayout) root_view.findViewById(R.id.tour_planner_layout);

        order_line = root_view.findViewById(R.id.order_line);
        outlets_line = root_view.findViewById(R.id.outlets_line);
        guide_line = root_view.findViewById(R.id.guide_line);
        activity_layout_line = root_view.findViewById(R.id.activity_layout_line);


    }

    /**
     * Sets the context and handler, then lays out the menu from the session. With order management
     * on, the order, outlets and guide groups are shown and the activity group keeps whatever
     * visibility the layout gives it. With it off, only the activity group is made visible. The
     * other groups, their divider lines and the tour planner are hidden, and the activity section
     * starts expanded because it is the only one left.
     */
    private void initViewValues() {
        mContext = getActivity();
        mHandler = new Handler();

        sessionManager = new SessionManager(mContext);
        if (sessionManager.getKeyOrderManagement()) {
            order_LL.setVisibility(View.VISIBLE);
            outlets_LL.setVisibility(View.VISIBLE);
            guide_LL.setVisibility(View.VISIBLE);
        } else {
            activity_LL.setVisibility(View.VISIBLE);
            order_LL.setVisibility(View.GONE);
            outlets_LL.setVisibility(View.GONE);
            guide_LL.setVisibility(View.GONE);
            if (today_layout != null) {
                today_layout.setVisibility(View.GONE);
            }
            tour_planner_layout.setVisibility(View.GONE);

            order_line.setVisibility(View.GONE);
            outlets_line.setVisibility(View.GONE);
            guide_line.setVisibility(View.GONE);
            activity_layout_line.setVisibility(View.GONE);
            expand_activity.setExpanded(true);
        }

        // The settings client is bound to the host activity, which is non-null here because
        // onCreateView runs after onAttach.
        mLocationRequest = new LocationRequest();
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        mSettingsClient = LocationServices.getSettingsClient(getActivity());

        manufacturer = android.os.Build.MANUFACTURER;


    }

    private void initViewEvents() {

        // Accordion rule: tapping a header collapses the other three sections, then toggles its
        // own. For example, with order open, tapping guide collapses order and opens guide.
        // Tapping guide again finds no other section open and simply collapses guide.
        guide_LL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (expand_outlets.isExpanded() || expand_order.isExpanded() || expand_activity.isExpanded()) {
                    expand_outlets.collapse();
                    expand_order.collapse();
                    expand_activity.collapse();
                }
                expand_guide.toggle();
            }
        });
        // Same accordion rule as the guide header; here outlets is the section that toggles.
        outlets_LL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (expand_guide.isExpanded() || expand_order.isExpanded() || expand_activity.isExpanded()) {
                    expand_guide.collapse();
                    expand_order.collapse();
                    expand_activity.collapse();
                }
                expand_outlets.toggle();
            }
        });
        // Same accordion rule; here order is the section that toggles.
        order_LL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (expand_guide.isExpanded() || expand_outlets.isExpanded() || expand_activity.isExpanded()) {
                    expand_guide.collapse();
                    expand_outlets.collapse();
                    expand_activity.collapse();
                }
                expand_order.toggle();
            }
        });
        // Same accordion rule; here activity is the section that toggles, which is the only group
        // shown when order management is off.
        activity_LL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (expand_guide.isExpanded() || expand_outlets.isExpanded() || expand_order.isExpanded()) {
                    expand_guide.collapse();
                    expand_outlets.collapse();
                    expand_order.collapse();
                }
                expand_activity.toggle();
            }
        });

        // Booking and the under-process list need location permission first. On a tap without it,
        // the request is started and nothing opens, so the user has to tap again after granting.
        txt_book_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkLocationPermission()) {
                    choseOutletFragment();
                }
            }
        });
        txt_under_process.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkLocationPermission()) {
                    productProcessTabFragment();
                }

            }
        });
        // Completed and cancelled open the same tab fragment class as under-process, with index 1
        // and 2 instead of 0. They skip the permission check.
        txt_completed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                completeOrderFragment();
            }
        });
        txt_cancelled.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelledOrderFragment();
            }
        });
        // Attendance passes two gates in order: first the Play services check that device settings
        // satisfy a high-accuracy request, then the runtime permission. The screen opens only when
        // the settings already satisfy the request; otherwise onFailure may show the system prompt
        // and the user taps again.
        txt_attendance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLocationSettingsRequest = new LocationSettingsRequest.Builder().addLocationRequest(mLocationRequest).build();
                Task<LocationSettingsResponse> result = mSettingsClient.checkLocationSettings(mLocationSettingsRequest);
                result.addOnFailureListener(getActivity(), new OnFailureListener() {

                    @Override
                    public void onFailure(@NonNull Exception e) {
                        // Only RESOLUTION_REQUIRED is acted on. Its exception carries a pending
                        // intent that opens the system dialog, with the result reported under
                        // REQUEST_CHECK_SETTINGS. Any other status code, or a SendIntentException
                        // while launching, ends the tap silently.
                        int statusCode = ((ApiException) e).getStatusCode();
                        switch (statusCode) {
                            case CommonStatusCodes.RESOLUTION_REQUIRED:
                                try {
                                    // Show the dialog by calling startResolutionForResult().
                                    ResolvableApiException rae = (ResolvableApiException) e;
                                    rae.startResolutionForResult(getActivity(), REQUEST_CHECK_SETTINGS);
                                } catch (IntentSender.SendIntentException sie) {
                                }
                                break;
                        }
                    }
                });

                result.addOnSuccessListener(getActivity(), new OnSuccessListener<LocationSettingsResponse>() {

                    @Override
                    public void onSuccess(LocationSettingsResponse response) {
                        // Settings are satisfied at this point, but the permission can still be
                        // missing. In that case checkLocationPermission asks for it and returns
                        // false, and the attendance screen stays closed for this tap.
                        if (checkLocationPermission()) {

                            dayinDayoutFragment();
                        }
                    }
                });
            }
        });

        txt_dally_reports.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Daily reports check the GPS provider directly through LocationManager rather
                // than through the settings client. With GPS off, the user gets a dialog that
                // points to location settings; the permission is checked only once GPS is on.
                locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
                if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    buildAlertMessageNoGps();
                } else {
                    if (checkLocationPermission()) {

                        dailyReportsFragment();
                    }
                }

            }
        });

        // Search, history, both planner entries, add, contact and help open without any location
        // check.
        txt_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchCompanyFragment();
            }
        });
        txt_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                historyTabFragment();
            }
        });
        // Today's plan and the tour planner open the same fragment class with index 1 and 0. If a
        // TourPlannerTabFragment is already in the container, neither tap changes the shown tab,
        // because the helpers compare classes only.
        txt_today_plan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tourPlannerTabFragment2();
            }
        });
        txt_tour_planner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tourPlannerTabFragment();
            }
        });
        txt_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addNewPartenerFragment();
            }
        });
        txt_contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contactUsFragment();
            }
        });
        txt_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                faqFragment();
            }
        });
    }

    /**
     * Shows the autostart prompt with the given heading and detail text. After 4000 ms the logo
     * image switches to the autostart_on drawable. The settings button records the service status
     * as enabled in the session, then tries to open the maker's autostart screen. The other button
     * only closes the dialog.
     */
    public void showAlertAt(String info, String detail, Context context) {
        final CustomDialog dialog = new CustomDialog(context, R.layout.autostart_popup_layout);
        RelativeLayout layout_latter = (RelativeLayout) dialog.findViewById(R.id.layout_latter);
        RelativeLayout layout_setting = (RelativeLayout) dialog.findViewById(R.id.layout_setting);
        final ImageView iv_w_logo_2 = (ImageView) dialog.findViewById(R.id.iv_w_logo_2);
        TextView popup_window_button = (TextView) dialog.findViewById(R.id.popup_window_button);
        TextView popup_window_button_2 = (TextView) dialog.findViewById(R.id.popup_window_button_2);

        TextView popup_window_textinfo = (TextView) dialog.findViewById(R.id.popup_window_textinfo);
        TextView popup_window_infodetail = (TextView) dialog.findViewById(R.id.popup_window_infodetail);
        popup_window_textinfo.setText(info);
        popup_window_infodetail.setText(detail);


        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                iv_w_logo_2.setBackgroundResource(R.drawable.autostart_on);
            }
        }, 4000);

        popup_window_button_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The status is stored before the settings screen is looked up, so it stays true
                // even when no matching screen resolves and nothing launches.
                sessionManager.setServiceStatus(true);
                enableAutostartSetting();
                dialog.dismiss();
            }
        });
        popup_window_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Targets a maker-specific autostart or background-start screen by explicit component, for
     * five manufacturer names. Any other maker leaves the intent with neither component nor
     * action. The intent is launched only when queryIntentActivities returns at least one match,
     * so an absent screen means nothing happens. Any exception is only logged.
     */
    private void enableAutostartSetting() {
        try {
            Intent intent = new Intent();
            if ("xiaomi".equalsIgnoreCase(manufacturer)) {
                intent.setComponent(new ComponentName("com.miui.securitycenter",
                        "com.miui.permcenter.autostart.AutoStartManagementActivity"));
            } else if ("oppo".equalsIgnoreCase(manufacturer)) {
                intent.setComponent(new ComponentName("com.coloros.safecenter",
                        "com.coloros.safecenter.permission.startup.StartupAppListActivity")
                );
            } else if ("vivo".equalsIgnoreCase(manufacturer)) {
                intent.setComponent(new ComponentName("com.vivo.permissionmanager",
                        "com.vivo.permissionmanager.activity.BgStartUpManagerActivity")
                );
            } else if ("oneplus".equalsIgnoreCase(manufacturer)) {
                intent.setComponent(new ComponentName("com.oneplus.security",
                        "com.oneplus.security.chainlaunch.view.ChainLaunchAppListAct" + '\u200c' + "\u200b" + "ivity")
                );
            } else if ("huawei".equalsIgnoreCase(manufacturer)) {
                intent.setComponent(new ComponentName("com.huawei.systemmanager",
                        "com.huawei.systemmanager.optimize.process.ProtectActivity")
                );
            }
            List<ResolveInfo> list = getActivity().getPackageManager()
                    .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            if (list.size() > 0) {
                startActivity(intent);
            }
        } catch (Exception e) {
            Log.d("Print Error ", e.toString());
        }
    }

    /**
     * Shows a non-cancelable prompt, so the back key and outside taps don't close it. Yes opens
     * the system location source settings, and the user must come back and tap the menu entry
     * again. No just closes the prompt.
     */
    protected void buildAlertMessageNoGps() {

        final AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
        builder1.setMessage("Please Turn ON your GPS Connection")
                .setCancelable(false)
                .setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog, final int id) {
                                startActivity(new Intent(
                                        Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                            }
                        })
                .setNegativeButton("No",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog, final int id) {
                                dialog.cancel();
                            }
                        });
        final AlertDialog alert = builder1.create();
        alert.show();
    }


    /**
     * Every navigation helper follows one pattern. It posts to mHandler, so the transaction runs
     * on a later main-loop pass rather than inside the click. It then reads the fragment now in
     * frag_container and replaces it with a fresh instance only when the class differs, using a
     * fade and a back-stack entry so Back returns here. Tapping the entry for the screen already
     * shown does nothing.
     */
    private void choseOutletFragment() {
        Runnable pendingRunnable = new Runnable() {
            @Override
            public void run() {
                ChoseOutletFragment orderBookNewFragment = new ChoseOutletFragment();
                // The lookup uses the host activity's FragmentManager, so the host layout must
                // provide R.id.frag_container.
                Fragment fragment = getActivity().getSupportFragmentManager().findFragmentById(R.id.frag_container);
                Class fragClass_2 = fragment.getClass();
                Class targetFragmentClass = null;

                targetFragmentClass = ChoseOutletFragment.class;

                if (!fragClass_2.equals(targetFragmentClass)) {

                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                    FragmentTransaction ft = fragmentManager.beginTransaction();
                    ft.setCustomAnimations(android.R.anim.fade_in,
                            android.R.anim.fade_out);
                    ft.replace(R.id.frag_container, new ChoseOutletFragment());
                    ft.addToBackStack(null);
                    // commitAllowingStateLoss lets the transaction go through even after the host
                    // has saved its state; in that case the change may not survive a state
                    // restore.
                    ft.commitAllowingStateLoss();
                }
            }
        };
        mHandler.post(pendingRunnable);
    }

    /**
     * Unlike the other helpers, this one names its back-stack entry with the fragment class name
     * and uses commit(). commit() throws IllegalStateException if the host has already saved its
     * state when the posted Runnable runs.
     */
    private void productProcessTabFragment() {
        Runnable pendingRunnable = new Runnable() {
            @Override
            public void run() {
                ProductProcessTabFragment processTabFragment = new ProductProcessTabFragment();
                Fragment fragment = getActivity().getSupportFragmentManager().findFragmentById(R.id.frag_container);
                Class fragClass_2 = fragment.getClass();
                Class targetFragmentClass = null;

                targetFragmentClass = ProductProcessTabFragment.class;

                if (!fragClass_2.equals(targetFragmentClass)) {
                    ProductProcessTabFragment productProcessTabFragment = new ProductProcessTabFragment(0);
                    Class newFragTag = productProcessTabFragment.getClass();
                    // The name comes from the class of the new instance, so it equals
                    // ProductProcessTabFragment.class.getName().
                    String fragmentName = newFragTag.getName();
                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                    FragmentTransaction ft = fragmentManager.beginTransaction();
                    ft.setCustomAnimations(android.R.anim.fade_in,
                            android.R.anim.fade_out);
                    ft.replace(R.id.frag_container, new ProductProcessTabFragment(0));
                    ft.addToBackStack(fragmentName);
                    ft.commit();
                }
            }
        };
        mHandler.post(pendingRunnable);
    }

    private void historyTabFragment() {
        Runnable pendingRunnable = new Runnable() {
            @Override
            public void run() {
                HistoryTabFragment historyTabFragment = new HistoryTabFragment();
                Fragment fragment = getActivity().getSupportFragmentManager().findFragmentById(R.id.frag_container);
                Class fragClass_2 = fragment.getClass();
                Class targetFragmentClass = null;

                targetFragmentClass = HistoryTabFragment.class;

                if (!fragClass_2.equals(targetFragmentClass)) {
                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                    FragmentTransaction ft = fragmentManager.beginTransaction();
                    ft.setCustomAnimations(android.R.anim.fade_in,
                            android.R.anim.fade_out);
                    ft.replace(R.id.frag_container, new HistoryTabFragment(0));
                    ft.addToBackStack(null);
                    ft.commitAllowingStateLoss();
                }
            }
        };
        mHandler.post(pendingRunnable);
    }

    private void searchCompanyFragment() {
        Runnable pendingRunnable = new Runnable() {
            @Override
            public void run() {
                ChoseOutletForSearchFragment choseOutletForSearchFragment = new ChoseOutletForSearchFragment();
                Fragment fragment = getActivity().getSupportFragmentManager().findFragmentById(R.id.frag_container);
                Class fragClass_2 = fragment.getClass();
                Class targetFragmentClass = null;

                targetFragmentClass = ChoseOutletForSearchFragment.class;

                if (!fragClass_2.equals(targetFragmentClass)) {
                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                    FragmentTransaction ft = fragmentManager.beginTransaction();
                    ft.setCustomAnimations(android.R.anim.fade_in,
                            android.R.anim.fade_out);
                    ft.replace(R.id.frag_container, new ChoseOutletForSearchFragment());
                    ft.addToBackStack(null);
                    ft.commitAllowingStateLoss();
                }
            }
        };
        mHandler.post(pendingRunnable);
    }

    /**
     * Opens the planner fragment with index 0, which is the value the tour planner entry uses.
     */
    private void tourPlannerTabFragment() {
        Runnable pendingRunnable = new Runnable() {
            @Override
            public void run() {
                TourPlannerTabFragment tourPlannerTabFragment = new TourPlannerTabFragment();
                Fragment fragment = getActivity().getSupportFragmentManager().findFragmentById(R.id.frag_container);
                Class fragClass_2 = fragment.getClass();
                Class targetFragmentClass = null;

                targetFragmentClass = TourPlannerTabFragment.class;

                if (!fragClass_2.equals(targetFragmentClass)) {
                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                    FragmentTransaction ft = fragmentManager.beginTransaction();
                    ft.setCustomAnimations(android.R.anim.fade_in,
                            android.R.anim.fade_out);
                    ft.replace(R.id.frag_container, new TourPlannerTabFragment(0));
                    ft.addToBackStack(null);
                    ft.commitAllowingStateLoss();
                }
            }
        };
        mHandler.post(pendingRunnable);
    }

    /**
     * Works like tourPlannerTabFragment but passes index 1. The class check uses a fresh
     * instance's getClass(), which equals TourPlannerTabFragment.class, so the effect is the same.
     */
    private void tourPlannerTabFragment2() {
        Runnable pendingRunnable = new Runnable() {
            @Override
            public void run() {
                TourPlannerTabFragment tourPlannerTabFragment = new TourPlannerTabFragment();
                Fragment fragment = getActivity().getSupportFragmentManager().findFragmentById(R.id.frag_container);
                Class fragClass_2 = fragment.getClass();
                Class targetFragmentClass = null;

                targetFragmentClass = tourPlannerTabFragment.getClass();

                if (!fragClass_2.equals(targetFragmentClass)) {
                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                    FragmentTransaction ft = fragmentManager.beginTransaction();
                    ft.setCustomAnimations(android.R.anim.fade_in,
                            android.R.anim.fade_out);
                    ft.replace(R.id.frag_container, new TourPlannerTabFragment(1));
                    ft.addToBackStack(null);
                    ft.commitAllowingStateLoss();
                }
            }
        };
        mHandler.post(pendingRunnable);
    }

    /**
     * Passes index 1. When a ProductProcessTabFragment is already shown, for example the
     * under-process tab at index 0, the class check blocks the replace and the shown tab stays
     * unchanged.
     */
    private void completeOrderFragment() {
        Runnable pendingRunnable = new Runnable() {
            @Override
            public void run() {
                ProductProcessTabFragment processTabFragment = new ProductProcessTabFragment();
                Fragment fragment = getActivity().getSupportFragmentManager().findFragmentById(R.id.frag_container);
                Class fragClass_2 = fragment.getClass();
                Class targetFragmentClass = null;

                targetFragmentClass = ProductProcessTabFragment.class;

                if (!fragClass_2.equals(targetFragmentClass)) {
                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                    FragmentTransaction ft = fragmentManager.beginTransaction();
                    ft.setCustomAnimations(android.R.anim.fade_in,
                            android.R.anim.fade_out);
                    ft.replace(R.id.frag_container, new ProductProcessTabFragment(1));
                    ft.addToBackStack(null);
                    ft.commitAllowingStateLoss();
                }
            }
        };
        mHandler.post(pendingRunnable);
    }

    /**
     * Passes index 2. It has the same class-only check as completeOrderFragment, so it is also
     * blocked while any ProductProcessTabFragment is shown.
     */
    private void cancelledOrderFragment() {
        Runnable pendingRunnable = new Runnable() {
            @Override
            public void run() {
                ProductProcessTabFragment processTabFragment = new ProductProcessTabFragment();
                Fragment fragment = getActivity().getSupportFragmentManager().findFragmentById(R.id.frag_container);
                Class fragClass_2 = fragment.getClass();
                Class targetFragmentClass = null;

                targetFragmentClass = ProductProcessTabFragment.class;

                if (!fragClass_2.equals(targetFragmentClass)) {
                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                    FragmentTransaction ft = fragmentManager.beginTransaction();
                    ft.setCustomAnimations(android.R.anim.fade_in,
                            android.R.anim.fade_out);
                    ft.replace(R.id.frag_container, new ProductProcessTabFragment(2));
                    ft.addToBackStack(null);
                    ft.commitAllowingStateLoss();
                }
            }
        };
        mHandler.post(pendingRunnable);
    }


    /**
     * Target of the attendance entry. It is reached only after the settings check and the
     * permission check have both passed.
     */
    private void dayinDayoutFragment() {
        Runnable pendingRunnable = new Runnable() {
            @Override
            public void run() {
                DayInDayoutNewFragment dayInDayoutNewFragment = new DayInDayoutNewFragment();
                Fragment fragment = getActivity().getSupportFragmentManager().findFragmentById(R.id.frag_container);
                Class fragClass_2 = fragment.getClass();
                Class targetFragmentClass = null;

                targetFragmentClass = DayInDayoutNewFragment.class;

                if (!fragClass_2.equals(targetFragmentClass)) {
                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                    FragmentTransaction ft = fragmentManager.beginTransaction();
                    ft.setCustomAnimations(android.R.anim.fade_in,
                            android.R.anim.fade_out);
                    ft.replace(R.id.frag_container, new DayInDayoutNewFragment());
                    ft.addToBackStack(null);
                    ft.commitAllowingStateLoss();
                }
            }
        };
        mHandler.post(pendingRunnable);
    }

    /**
     * Target of the daily reports entry. It commits the same instance it created for the class
     * check rather than a second new one, which leaves the behaviour unchanged.
     */
    private void dailyReportsFragment() {
        Runnable pendingRunnable = new Runnable() {
            @Override
            public void run() {
                DayInDayoutFragment dayInDayoutFragment = new DayInDayoutFragment();
                Fragment fragment = getActivity().getSupportFragmentManager().findFragmentById(R.id.frag_container);
                Class fragClass_2 = fragment.getClass();
                Class targetFragmentClass = null;

                targetFragmentClass = DayInDayoutFragment.class;

                if (!fragClass_2.equals(targetFragmentClass)) {
                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                    FragmentTransaction ft = fragmentManager.beginTransaction();
                    ft.setCustomAnimations(android.R.anim.fade_in,
                            android.R.anim.fade_out);
                    ft.replace(R.id.frag_container, dayInDayoutFragment);
                    ft.addToBackStack(null);
                    ft.commitAllowingStateLoss();
                }
            }
        };
        mHandler.post(pendingRunnable);
    }

    /**
     * Target of the add entry; it uses the same post-and-replace pattern with no extra checks.
     */
    private void addNewPartenerFragment() {
        Runnable pendingRunnable = new Runnable() {
            @Override
            public void run() {
                AddPartenerFragment addPartenerFragment = new AddPartenerFragment();
                Fragment fragment = getActivity().getSupportFragmentManager().findFragmentById(R.id.frag_container);
                Class fragClass_2 = fragment.getClass();
                Class targetFragmentClass = null;

                targetFragmentClass = AddPartenerFragment.class;

                if (!fragClass_2.equals(targetFragmentClass)) {
                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                    FragmentTransaction ft = fragmentManager.beginTransaction();
                    ft.setCustomAnimations(android.R.anim.fade_in,
                            android.R.anim.fade_out);
                    ft.replace(R.id.frag_container, new AddPartenerFragment());
                    ft.addToBackStack(null);
                    ft.commitAllowingStateLoss();
                }
            }
        };
        mHandler.post(pendingRunnable);
    }

    /**
     * Target of the help entry, using the same pattern.
     */
    private void faqFragment() {
        Runnable pendingRunnable = new Runnable() {
            @Override
            public void run() {
                FAQFragment faqFragment = new FAQFragment();
                Fragment fragment = getActivity().getSupportFragmentManager().findFragmentById(R.id.frag_container);
                Class fragClass_2 = fragment.getClass();
                Class targetFragmentClass = null;

                targetFragmentClass = FAQFragment.class;

                if (!fragClass_2.equals(targetFragmentClass)) {
                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                    FragmentTransaction ft = fragmentManager.beginTransaction();
                    ft.setCustomAnimations(android.R.anim.fade_in,
                            android.R.anim.fade_out);
                    ft.replace(R.id.frag_container, new FAQFragment());
                    ft.addToBackStack(null);
                    ft.commitAllowingStateLoss();
                }
            }
        };
        mHandler.post(pendingRunnable);
    }

    /**
     * Target of the contact entry, using the same pattern.
     */
    private void contactUsFragment() {
        Runnable pendingRunnable = new Runnable() {
            @Override
            public void run() {
                ContactUsFragment contactUsFragment = new ContactUsFragment();
                Fragment fragment = getActivity().getSupportFragmentManager().findFragmentById(R.id.frag_container);
                Class fragClass_2 = fragment.getClass();
                Class targetFragmentClass = null;

                targetFragmentClass = ContactUsFragment.class;

                if (!fragClass_2.equals(targetFragmentClass)) {
                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                    FragmentTransaction ft = fragmentManager.beginTransaction();
                    ft.setCustomAnimations(android.R.anim.fade_in,
                            android.R.anim.fade_out);
                    ft.replace(R.id.frag_container, new ContactUsFragment());
                    ft.addToBackStack(null);
                    ft.commitAllowingStateLoss();
                }
            }
        };
        mHandler.post(pendingRunnable);
    }

    /**
     * Fails fast when the host does not implement TitleChangeListner, because onResume calls it
     * without a null check. The cast reference is kept for the rest of the fragment's life.
     */
    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        if (!(activity instanceof TitleChangeListner)) {
            throw new RuntimeException("The activity must implement ChangeTitleListener");
        }
        titleChangeListner = (TitleChangeListner) activity;
    }

    /**
     * Runs on every return to this screen, including Back from any fragment pushed above it, so
     * the title and bottom bar are reset each time. The first flag passed to changeButtomLayout is
     * the only one set to true.
     */
    @Override
    public void onResume() {
        super.onResume();
        titleChangeListner.titleChangeListner("Home");
        titleChangeListner.changeButtomLayout(true, false, false, false, false);
    }

    /*-----------------------------------------------LOCATION PERMISSION -----------------------------------------------*/
    public boolean checkLocationPermission() {
        // Returns true only when fine location is already granted. Otherwise it starts a request
        // on the host activity with code 99, first through an explanatory dialog when the system
        // says a rationale should be shown. It then returns false at once, before the user
        // answers, so the caller does nothing on that tap.
        if (ContextCompat.checkSelfPermission(mContext.getApplicationContext(),
                Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                    Manifest.permission.ACCESS_FINE_LOCATION)) {
                new AlertDialog.Builder(getActivity())
                        .setTitle("Alert Message")
                        .setMessage("Enable GPS Permission")
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, MY_PERMISSIONS_REQUEST_LOCATION);
                            }
                        })
                        .create()
                        .show();
            } else {
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, MY_PERMISSIONS_REQUEST_LOCATION);
            }
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String permissions[], @NonNull int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_LOCATION: {
                // Only the first grant result is read. An empty array, which the platform delivers
                // when a request is interrupted, counts as not granted.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    int accessFineLocation = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION);
                }
                break;
            }
        }
    }

    /**
     * Builds the version_check request from the session's user id and access token and sends it
     * straight away. It needs the sessionManager that initViewValues sets.
     */
    private void versionCheckRequest() {
        versionCheckRequest = new VersionCheckRequest();
        versionCheckRequest.setRequest_type("version_check");
        versionCheckRequest.setUser_id(sessionManager.getUserId());
        versionCheckRequest.setAccess_token(sessionManager.getAccessToken());

        versionCheckResponse();
    }

    /**
     * Sends the serialized request to the mobile web service through CustomVolley and handles the
     * reply in postExecute. A header status of true means the session is accepted, and the
     * versions are compared. A status of false clears the login flag, starts LoginActivity and
     * finishes the host activity, so the user must sign in again.
     */
    private void versionCheckResponse() {
        VolleyTaskListener volleyTaskListener = new VolleyTaskListener() {
            @Override
            public void postExecute(final JSONObject response) {
                versionCheckResponse = VersionCheckResponse.create(response.toString());
                if (versionCheckResponse.getHeader().isStatus()) {
                    String app_version = versionCheckResponse.getHeader().getApp_version();
                    String date = versionCheckResponse.getHeader().getDate();

                    // The test is numeric inequality, not "newer than". A server value of "3.1"
                    // gives 3.1 != 3.0 and shows the popup, and "2.9" shows it too; "3.00" parses
                    // to 3.0 and shows nothing. Both strings must parse as doubles, or parseDouble
                    // throws.
                    if (Double.parseDouble(app_version) != Double.parseDouble(APP_VERSION_CODE)) {
                        versionCheckPopup(mContext);
                    }
                } else {
                    sessionManager.setLoginStatus(false);

                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                    getActivity().finish();
                }

            }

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
        };

        // Passes the host activity's window context, so this call must run while the fragment is
        // attached, as it is during onCreateView.
        CustomVolley customVolley = new CustomVolley(volleyTaskListener, null,
                "https://api.example/wp-json/mobile/webservice", versionCheckRequest.serialize(),
                null, null, null, null,
                getActivity().getWindow().getContext());
        customVolley.execute();
    }

    /**
     * Shows the update popup and keeps a reference to it in dialog_2. The parameter shadows the
     * field of the same name. Tapping update tries the store app through a market: URI first. When
     * no activity can handle that URI, it falls back to the store's web page. The popup stays open
     * after either launch.
     */
    public void versionCheckPopup(final Context mContext) {
        dialog_2 = new CustomDialog(mContext, R.layout.version_check_popup_layout);
        TextView update_textview = (TextView) dialog_2.findViewById(R.id.txt_update);
        dialog_2.show();

        update_textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String appPackageName = mContext.getPackageName();

                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.app&hl=en" + appPackageName)));
                } catch (android.content.ActivityNotFoundException anfe) {
                    // startActivity throws ActivityNotFoundException when nothing resolves the
                    // market scheme, and only that case reaches this https fallback.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.app&hl=en" + appPackageName)));
                }
            }
        });
    }
}
