/*
 * Shows the home dashboard of order links and, when its view is created, asks the web service
 * whether the installed version matches the server's. onCreateView inflates the layout, binds the
 * views, sets up session-backed state, sends the version request and then wires the click
 * handlers. Each link tap posts a Runnable on mHandler that swaps the fragment in frag_container
 * unless that container already shows the target class, and the under-process link first needs
 * fine location permission. The version response either opens an update dialog when the numbers
 * differ or, on a false status, logs the user out to LoginActivity. The host activity must
 * implement TitleChangeListner, which onResume uses to set the title and bottom layout.
 */
package com.melterix.com.Fragments;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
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
import com.melterix.com.POJO.VersionCheckModel.VersionCheckRequest;
import com.melterix.com.POJO.VersionCheckModel.VersionCheckResponse;
import com.melterix.com.R;
import com.melterix.com.RequestHandler.CustomVolley;
import com.melterix.com.RequestHandler.VolleyTaskListener;
import com.melterix.com.SettingPrefrence.SessionManager;
import com.github.aakira.expandablelayout.ExpandableRelativeLayout;

import org.json.JSONObject;

public class SsDistyFragmentDashboard extends Fragment {


    private Context mContext;
    private View root_view;
    private TextView txt_under_process, txt_completed, txt_cancelled;
    private TitleChangeListner titleChangeListner;
    private Handler mHandler;
    /**
     * Compared as a double with the server's app_version, so "3" and "3.0" count as equal while
     * "3.1" counts as different.
     */
    private String APP_VERSION_CODE = "3.0";
    private SessionManager sessionManager;
    private VersionCheckRequest versionCheckRequest;
    private VersionCheckResponse versionCheckResponse;
    private CustomDialog dialog_2;
    private ExpandableRelativeLayout expand_order;
    private LinearLayout order_LL;
    /**
     * Request code sent with the location permission request and matched in
     * onRequestPermissionsResult.
     */
    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 99;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root_view = inflater.inflate(R.layout.ss_disty_dashboard_layout, container, false);
        root_view.setBackgroundColor(Color.WHITE);
        // The order matters: views are bound first, then mContext and sessionManager are set
        // because versionCheckRequest reads the user id and token from sessionManager, and click
        // handlers are attached last, once every view they use exists.
        initView();
        initViewValues();
        // onCreateView runs again when this fragment comes back from the back stack, so the
        // version check is sent again each time the dashboard is rebuilt.
        versionCheckRequest();
        initViewEvents();

        return root_view;

    }

    private void initView(){
        txt_under_process = (TextView)root_view.findViewById(R.id.txt_under_process);
        txt_completed = (TextView)root_view.findViewById(R.id.txt_completed);
        txt_cancelled = (TextView)root_view.findViewById(R.id.txt_cancelled);
        expand_order = (ExpandableRelativeLayout) root_view.findViewById(R.id.expand_order);
        order_LL = (LinearLayout) root_view.findViewById(R.id.order_LL);
    }

    private void initViewValues(){
        mContext = getActivity();
        mHandler = new Handler();
        sessionManager = new SessionManager(mContext);
    }


    private void initViewEvents(){

        order_LL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the order row expands or collapses expand_order.
                expand_order.toggle();
            }
        });


        txt_under_process.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                // checkLocationPermission returns false whenever it has to ask, so after granting
                // the permission the user has to tap this link again to navigate.
                boolean isPermissionGranted = checkLocationPermission();
                if (isPermissionGranted){
                    productProcessTabFragment();
                }

            }
        });

        txt_completed.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                completeOrderFragment();

            }
        });

        txt_cancelled.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                cancelledOrderFragment();
            }
        });
    }


    /**
     * The transaction runs from a Runnable posted to mHandler, so it happens on a later pass of
     * the main looper rather than inside the click callback. Nothing happens when frag_container
     * already holds a ProductProcessTabFragment2; otherwise the container's fragment is replaced
     * by ProductProcessTabFragment2(0) with a fade and the change is added to the back stack, so
     * Back returns to the dashboard.
     */
    private void productProcessTabFragment(){
        Runnable mPendingRunnable = new Runnable() {
            @Override
            public void run() {

                Fragment mTargetFrag = new ProductProcessTabFragment2();
                Fragment mCallingFrag = getActivity().getSupportFragmentManager().findFragmentById(R.id.frag_container);

                if (!mCallingFrag.getClass().equals(mTargetFrag.getClass())) {
                    ProductProcessTabFragment ar_tab = new ProductProcessTabFragment(0);
                    String tag = ar_tab.getClass().getName();
                    FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                    ft.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                    ft.replace(R.id.frag_container, new ProductProcessTabFragment2(0));
                    ft.addToBackStack(tag);
                    // commit throws if the activity has already saved its state, unlike
                    // commitAllowingStateLoss used by the other two navigation methods.
                    ft.commit();
                }
            }
        };
        mHandler.post(mPendingRunnable);
    }


    /**
     * Same deferred pattern as productProcessTabFragment, but the class check and the replacement
     * use ProductProcessTabFragment, built here with argument 1, and the back-stack entry has no
     * name.
     */
    private void completeOrderFragment(){
        Runnable mPendingRunnable = new Runnable() {
            @Override
            public void run() {

                Fragment mTargetFrag = new ProductProcessTabFragment();
                Fragment mCallingFrag = getActivity().getSupportFragmentManager().findFragmentById(R.id.frag_container);

                if (!mCallingFrag.getClass().equals(mTargetFrag.getClass())) {
                    FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                    ft.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                    ft.replace(R.id.frag_container, new ProductProcessTabFragment(1));
                    ft.addToBackStack(null);
                    // commitAllowingStateLoss lets the replacement go through even after the
                    // activity's state has been saved, at the cost of that change not being kept
                    // if the activity is recreated.
                    ft.commitAllowingStateLoss();
                }
            }
        };
        mHandler.post(mPendingRunnable);
    }

    /**
     * Identical to completeOrderFragment except that ProductProcessTabFragment is built with
     * argument 2.
     */
    private void cancelledOrderFragment(){
        Runnable mPendingRunnable = new Runnable() {
            @Override
            public void run() {

                Fragment mTargetFrag = new ProductProcessTabFragment();
                Fragment mCallingFrag = getActivity().getSupportFragmentManager().findFragmentById(R.id.frag_container);

                if (!mCallingFrag.getClass().equals(mTargetFrag.getClass())) {
                    FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                    ft.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                    ft.replace(R.id.frag_container, new ProductProcessTabFragment(2));
                    ft.addToBackStack(null);
                    ft.commitAllowingStateLoss();
                }
            }
        };
        mHandler.post(mPendingRunnable);
    }


    @Override
    public void onAttach(Context activity) {
        // titleChangeListner keeps the host activity, which onResume calls every time this
        // fragment becomes visible again.
        super.onAttach(activity);
        // This makes sure that the container activity has implemented
        // the callback interface. If not, it throws an exception.
        if (!(activity instanceof TitleChangeListner)) {
            throw new RuntimeException("The activity must implement ChangeTitleListener");
        }
        titleChangeListner = (TitleChangeListner) activity;
    }

    @Override
    public void onResume(){
        super.onResume();
        // Runs on each resume, so returning through Back from an order screen sets the title back
        // to "Home" and reapplies these bottom layout flags.
        titleChangeListner.titleChangeListner("Home");
        titleChangeListner.changeButtomLayout(true, false, false, false, true);
    }

    /**
     * Returns true only when fine location is already granted. Otherwise it starts an asynchronous
     * request, behind an explanation dialog when Android reports that a rationale should be shown
     * and directly when not, and returns false at once without waiting for the user's answer.
     */
    public boolean checkLocationPermission(){
        if (ContextCompat.checkSelfPermission(mContext.getApplicationContext(),
                android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                    android.Manifest.permission.ACCESS_FINE_LOCATION)) {

                // Show an explanation to the user *asynchronously* -- don't block
                // this thread waiting for the user's response! After the user
                // sees the explanation, try again to request the permission.
                new AlertDialog.Builder(getActivity())
                        .setTitle("Alert Message")
                        .setMessage("Enable GPS Permission")
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                //Prompt the user once explanation has been shown
                                ActivityCompat.requestPermissions(getActivity(),
                                        new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION},
                                        MY_PERMISSIONS_REQUEST_LOCATION);
                            }
                        })
                        .create()
                        .show();


            } else {
                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION},
                        MY_PERMISSIONS_REQUEST_LOCATION);
            }
            return false;
        }
        else {
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only MY_PERMISSIONS_REQUEST_LOCATION is handled; any other request code falls through
        // the switch without effect.
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_LOCATION:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    if (ContextCompat.checkSelfPermission(getActivity(),
                            android.Manifest.permission.ACCESS_FINE_LOCATION)
                            == PackageManager.PERMISSION_GRANTED) {


                    }

                }
                return;
        }
    }

    /**
     * Builds a version_check request from the user id and access token held by sessionManager and
     * sends it straight away through versionCheckResponse.
     */
    private void versionCheckRequest(){
        versionCheckRequest = new VersionCheckRequest();
        versionCheckRequest.setRequest_type("version_check");
        versionCheckRequest.setUser_id(sessionManager.getUserId());
        versionCheckRequest.setAccess_token(sessionManager.getAccessToken());
        versionCheckResponse();
    }

    private void versionCheckResponse() {
        VolleyTaskListener volleyTaskListener = new VolleyTaskListener() {
            @Override
            public void postExecute(JSONObject jsonObject) {
                // The JSON object is turned back into a string and parsed into
                // VersionCheckResponse; the header status decides between comparing versions and
                // forcing a logout.
                versionCheckResponse = VersionCheckResponse.create(jsonObject.toString());
                if (versionCheckResponse.getHeader().isStatus()) {
                    String appVersion = versionCheckResponse.getHeader().getApp_version();
                    String appDate = versionCheckResponse.getHeader().getDate();
                    // Example: a server value of "3.2" parses to 3.2, which differs from 3.0, so
                    // the update dialog appears; "3.00" parses to 3.0 and nothing is shown. A
                    // lower server version also differs and also shows the dialog.
                    if (Double.parseDouble(appVersion) != Double.parseDouble(APP_VERSION_CODE)) {
                        versionCheckPopup(mContext);
                    }
                } else{
                    // A false status clears the stored login flag, opens LoginActivity and
                    // finishes the host activity, so Back cannot return to the dashboard.
                    sessionManager.setLoginStatus(false);
                    Intent loginIntent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(loginIntent);
                    getActivity().finish();
                }
            }

            @Override
            public void onError(VolleyError volleyError) {
                // Each error type is matched but no branch does anything, so a failed version
                // check leaves the dashboard unchanged and shows no message.
                if (volleyError instanceof NetworkError) {

                } else if (volleyError instanceof ServerError) {

                } else if (volleyError instanceof AuthFailureError) {

                } else if (volleyError instanceof ParseError) {

                } else if (volleyError instanceof NoConnectionError) {

                } else if (volleyError instanceof TimeoutError) {

                }
            }
        };
        new CustomVolley(volleyTaskListener, null, "https://api.example/wp-json/mobile/webservice", versionCheckRequest.serialize(),
                null, null, null, null, getActivity().getWindow().getContext()).execute();
    }

    /**
     * Shows version_check_popup_layout in a CustomDialog kept in dialog_2. Tapping its txt_update
     * view opens the store listing with the market scheme first, and with the web address only
     * when that fails.
     */
    public void versionCheckPopup(Context context) {
        dialog_2 = new CustomDialog(context, R.layout.version_check_popup_layout);
        TextView txt_update = (TextView) dialog_2.findViewById(R.id.txt_update);
        dialog_2.show();
        txt_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String appPackageName = context.getPackageName();
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.app&hl=en" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.app&hl=en" + appPackageName)));
                }
            }
        });
    }


}
