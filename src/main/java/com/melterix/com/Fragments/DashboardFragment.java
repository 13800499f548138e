/*
 * Home screen: it greets the user by display name and offers five tappable labels that each open
 * another screen in frag_container. Every navigation is a fragment replacement posted through a
 * Handler and added to the back stack, so Back returns here. Book New and Under Process first
 * require the fine location permission; checkLocationPermission asks for it and returns false, so
 * the user has to tap again after granting it. onAttach requires the host to implement
 * TitleChangeListner, which onResume uses to set the title and the bottom bar.
 */
package com.melterix.com.Fragments;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Color;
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
import android.widget.TextView;

import com.melterix.com.Interfaces.TitleChangeListner;
import com.melterix.com.R;
import com.melterix.com.SettingPrefrence.SessionManager;

/**
 * This is DashboardFragment Class.
 */

public class DashboardFragment extends Fragment {

    private View root_view;
    private TitleChangeListner titleChangeListner;

    //TextView
    private TextView txt_display_name, txt_book_new, txt_under_process, txt_completed, txt_cancelled, txt_attendance;

    private Context mContext;
    /**
     * Created in initViewValues; fragment transactions are posted through it so they run after the
     * current click has been handled.
     */
    private Handler mHandler;
    private SessionManager sessionManager;

    //Permission
    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 99;

    /**
     * initView must run before initViewValues and initViewEvents, which write into and add
     * listeners to the TextViews it finds.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root_view = inflater.inflate(R.layout.dashboard_layout, container, false);
        root_view.setBackgroundColor(Color.WHITE);
        initView();
        initViewValues();
        initViewEvents();
        return root_view;
    }

    /**
     * Initilize View
     */
    private void initView() {
        txt_book_new = (TextView) root_view.findViewById(R.id.txt_book_new);
        txt_display_name = (TextView) root_view.findViewById(R.id.txt_display_name);
        txt_under_process = (TextView) root_view.findViewById(R.id.txt_under_process);
        txt_completed = (TextView) root_view.findViewById(R.id.txt_completed);
        txt_cancelled = (TextView) root_view.findViewById(R.id.txt_cancelled);
        txt_attendance = (TextView) root_view.findViewById(R.id.txt_attendance);
    }

    /**
     * Initilize ViewValues
     */
    private void initViewValues() {
        mContext = getActivity();
        mHandler = new Handler();
        sessionManager = new SessionManager(mContext);
        // The greeting is built from the display name stored in the session.
        txt_display_name.setText("Hi " + sessionManager.getDisplayName() + "!");
    }

    /**
     * Initilize ViewEvents
     */
    private void initViewEvents() {
        //Book New
        txt_book_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigation happens only if the permission is already granted; otherwise the tap
                // only starts the permission prompt.
                if (checkLocationPermission()) {
                    choseOutletFragment();
                }
            }
        });

        //Under Process
        txt_under_process.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkLocationPermission()) {
                    productProcessTabFragment();
                }
            }
        });

        //Completed Order
        txt_completed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Completed, Cancelled and attendance open without any permission check.
                completeOrderFragment();
            }
        });

        //Cancelled Order
        txt_cancelled.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelledOrderFragment();
            }
        });

        //Day in/Day out
        txt_attendance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dayinDayoutFragment();
            }
        });
    }

    /**
     * Chose Outlet Fragment
     */
    private void choseOutletFragment() {
        // The transaction is posted rather than run inside the click; commitAllowingStateLoss lets
        // it go through even after the activity has saved its state.
        Runnable mPendingRunnable = new Runnable() {
            @Override
            public void run() {
                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                fragmentTransaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                fragmentTransaction.replace(R.id.frag_container, new ChoseOutletFragment());
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commitAllowingStateLoss();
            }
        };
        mHandler.post(mPendingRunnable);
    }

    /**
     * Process ProductFragment
     */
    private void productProcessTabFragment() {
        Runnable mPendingRunnable = new Runnable() {
            @Override
            public void run() {
                // The back-stack entry is named after the class; the instance made here is only
                // used to read that name.
                String backStateName = new ProductProcessTabFragment(0).getClass().getName();
                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                fragmentTransaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                fragmentTransaction.replace(R.id.frag_container, new ProductProcessTabFragment(0));
                fragmentTransaction.addToBackStack(backStateName);
                // Unlike the other navigations this uses commit(), which throws if the activity
                // has already saved its state.
                fragmentTransaction.commit();
            }
        };
        mHandler.post(mPendingRunnable);
    }

    /**
     * Tour Planner TabFragment
     */
    private void tourPlannerTabFragment() {
        // Same pattern as the others, replacing the container with TourPlannerTabFragment built
        // with 0.
        Runnable mPendingRunnable = new Runnable() {
            @Override
            public void run() {
                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                fragmentTransaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                fragmentTransaction.replace(R.id.frag_container, new TourPlannerTabFragment(0));
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commitAllowingStateLoss();
            }
        };
        mHandler.post(mPendingRunnable);
    }

    /**
     * Completed Order ProductProcessTabFragment
     */
    private void completeOrderFragment() {
        Runnable mPendingRunnable = new Runnable() {
            @Override
            public void run() {
                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                fragmentTransaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                // The same tab fragment that Under Process opens, built with 1 instead of 0.
                fragmentTransaction.replace(R.id.frag_container, new ProductProcessTabFragment(1));
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commitAllowingStateLoss();
            }
        };
        mHandler.post(mPendingRunnable);
    }

    /**
     * Cancelled Order ProductProcessTabFragment
     */
    private void cancelledOrderFragment() {
        Runnable mPendingRunnable = new Runnable() {
            @Override
            public void run() {
                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                fragmentTransaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                // Built with 2 for the cancelled orders entry.
                fragmentTransaction.replace(R.id.frag_container, new ProductProcessTabFragment(2));
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commitAllowingStateLoss();
            }
        };
        mHandler.post(mPendingRunnable);
    }

    /**
     * Day in/Day out
     */
    private void dayinDayoutFragment() {
        Runnable mPendingRunnable = new Runnable() {
            @Override
            public void run() {
                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                fragmentTransaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                // Opens DayInDayoutFragment with the same fade animation and back-stack handling.
                fragmentTransaction.replace(R.id.frag_container, new DayInDayoutFragment());
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commitAllowingStateLoss();
            }
        };
        mHandler.post(mPendingRunnable);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast fails early here if the host activity does not implement the listener, before
        // onResume uses it.
        if (context instanceof TitleChangeListner) {
            titleChangeListner = (TitleChangeListner) context;
        } else {
            throw new RuntimeException("The activity must implement ChangeTitleListener");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        titleChangeListner.titleChangeListner("Home");
        // Only the first bottom-layout flag is true on this screen.
        titleChangeListner.changeButtomLayout(true, false, false, false, false);
    }

    //******************* Permission ****************//

    /**
     * checkLocationPermission
     *
     * @return true if the location permission is already granted
     */
    public boolean checkLocationPermission() {
        // Checked through the application context; the result is the same for the whole app.
        if (ContextCompat.checkSelfPermission(mContext.getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)) {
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
                                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, MY_PERMISSIONS_REQUEST_LOCATION);
                            }
                        })
                        .create()
                        .show();
            } else {
                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, MY_PERMISSIONS_REQUEST_LOCATION);
            }
            // Returns false whenever the permission is missing, even while the dialog or the
            // system prompt is showing, so the click handlers do nothing this time.
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only request code 99 is handled, and neither outcome starts navigation; the user's next
        // tap passes the check instead.
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_LOCATION: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // permission was granted.
                    if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    }
                }
                return;
            }
        }
    }
}
