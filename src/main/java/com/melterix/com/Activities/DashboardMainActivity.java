/*
 * Hosts the app's screens in a single fragment container and switches between them from a side
 * drawer, a logo tap, two cart buttons and callbacks from the hosted fragments through
 * TitleChangeListner. On first creation it reads SessionManager to choose the distributor
 * dashboard, with the drawer locked, or the normal dashboard, and a separate order-management flag
 * decides which drawer items appear and which handler maps their positions. Each screen change is
 * wrapped in a Runnable posted to a main-thread Handler and committed with
 * commitAllowingStateLoss, and many of these helpers skip the change when the container already
 * shows that fragment class. Checkout and attendance first pass a Play services location settings
 * check and the fine-location permission check. Cart badges and totals are recomputed from the
 * local order database, while logout and the stored messaging token go to the server through
 * CustomVolley.
 */
package com.melterix.com.Activities;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.melterix.com.Adapter.DrawerItemCustomAdapter;
import com.melterix.com.AppUtils.CheckInternetConnection;
import com.melterix.com.AppUtils.Internet;
import com.melterix.com.Costom.CustomDialog;
import com.melterix.com.Fragments.AddPartenerFragment;
import com.melterix.com.Fragments.CheckoutOrderListFragmentTest;
import com.melterix.com.Fragments.ChoseOutletForSearchFragment;
import com.melterix.com.Fragments.ChoseOutletFragment;
import com.melterix.com.Fragments.ContactUsFragment;
import com.melterix.com.Fragments.DashboardNewFragment;
import com.melterix.com.Fragments.DayInDayoutNewFragment;
import com.melterix.com.Fragments.FAQFragment;
import com.melterix.com.Fragments.HistoryTabFragment;
import com.melterix.com.Fragments.ProductProcessTabFragment;
import com.melterix.com.Fragments.ProductProcessTabFragment2;
import com.melterix.com.Fragments.SsDistyFragmentDashboard;
import com.melterix.com.Fragments.TourPlannerTabFragment;
import com.melterix.com.Interfaces.TitleChangeListner;
import com.melterix.com.POJO.DataModel;
import com.melterix.com.POJO.LogoutModel.LogoutRequest;
import com.melterix.com.POJO.LogoutModel.LogoutResponse;
import com.melterix.com.POJO.SaveFirebaseTokenModel.SaveFirebaseTokenRequest;
import com.melterix.com.POJO.SaveFirebaseTokenModel.SaveFirebaseTokenResponse;
import com.melterix.com.POJO.StoreListDatabaseModel.OrderListModel;
import com.melterix.com.R;
import com.melterix.com.RequestHandler.CustomVolley;
import com.melterix.com.RequestHandler.VolleyTaskListener;
import com.melterix.com.SQLiteDataBase.StoreListDatabaseHandler;
import com.melterix.com.SettingPrefrence.SessionManager;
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
import com.google.firebase.FirebaseApp;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class DashboardMainActivity extends AppCompatActivity implements TitleChangeListner {

    /**
     * Session store read throughout: display name, profile image, access token, user id, the
     * distributor-dashboard and order-management flags, the messaging token and the saved total
     * price. It is created in initViews, so nothing may read it before that call.
     */
    private SessionManager sessionManager;
    /**
     * Each of the four menu buttons opens the left drawer. The _2 cart, notification and total
     * views mirror the first set, so both toolbar variants show the same badge and total.
     */
    private RelativeLayout menu_1,menu_2,menu_3,menu_4,cart_layout,cart_layout_2,notification_layout,txt_total
            ,notification_layout_2,txt_total_2;
    private DrawerLayout mDrawerLayout;
    private ListView mDrawerList;
    private String[] mNavigationDrawerItemTitles;
    private ImageView naturence_logo;
    private Context mContext;
    private LinearLayout bottom_layout_1,bottom_layout_2,bottom_layout_3,bottom_layout_4;
    /**
     * Static, so one reference is shared by the whole process. Each onCreate overwrites it in
     * initViews with the header image of the newest instance.
     */
    public static CircleImageView profile_image;
    private TextView txt_title,txt_total_order,cart_badge,txt_logout,nav_profile_name,txt_total_order_2,cart_badge_2
            ,txt_add_order;
    /**
     * Back-stack name of the last checkout transaction, set to the checkout fragment's class name
     * when checkout opens. choseOutletFragment pops by this name, and it stays null until checkout
     * has opened at least once.
     */
    private String backStateName=null;
    /**
     * Holds the logout confirmation so that the click listeners created with it dismiss that same
     * dialog instance.
     */
    private CustomDialog dialog,dialog_2;
    private LogoutRequest logoutRequest;
    private LogoutResponse logoutResponse;
    /**
     * Created in initViews on the main thread. Every fragment switch posted to it therefore runs
     * on the UI thread after the current callback returns, and in the order the posts were made.
     */
    private Handler mHandler;
    private NavigationView include_header_nav_view;
    private View navHeader;
    private Internet internet;
    private LocationManager locationManager;
    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 99;
    /**
     * High-accuracy request built in initViewValues. Every location settings check wraps it in a
     * fresh LocationSettingsRequest, so it must exist before the first click or drawer handler
     * runs.
     */
    private LocationRequest mLocationRequest;
    private LocationSettingsRequest mLocationSettingsRequest;
    private SettingsClient mSettingsClient;
    /**
     * Request code handed to startResolutionForResult when Play services offers the user a dialog
     * to change location settings.
     */
    private int REQUEST_CHECK_SETTINGS=100;
    private SaveFirebaseTokenRequest saveFirebaseTokenRequest;
    private SaveFirebaseTokenResponse saveFirebaseTokenResponse;


    /**
     * This is the base activity which contain the fragment in it. All other fragments get open on this activity.
     */

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before initViews looks up any view id in it.
        setContentView(R.layout.dashboard_main_activity_layout);
        // Order matters: initViews creates sessionManager, the handler and the views.
        // initViewValues reads them and, through drawerItem or drawerItem1, assigns mDrawerLayout,
        // which the distributor branch below locks.
        initViews();
        initViewValues();
        initViewsEvents();
        // Initializes the default Firebase app for this context. The token sent further down is
        // read from SessionManager, not fetched here.
        FirebaseApp.initializeApp(this);

        // Runs only on a fresh start. After recreation the FragmentManager restores the fragments
        // it already held, and adding a dashboard again would replace the restored screen. The
        // else belongs to the inner if, because neither if uses braces.
        if(savedInstanceState==null)
            if(sessionManager.getDistiDashboardStatus()){
                sSDistydashboardFragment();
                // The distributor dashboard has no drawer navigation, and locking the drawer
                // closed also stops it being opened by a swipe.
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            }
            else{
                // Non-distributor users start on the regular dashboard, which is not recorded on
                // the back stack.
                dashboardFragment();
            }
        // Both posts land on the same handler queue. When the activity is started with the
        // notification extra, the dashboard replacement runs first and this order-process screen
        // replaces it right after.
        if(savedInstanceState==null && "Notification".equals(getIntent().getStringExtra("activity")))
            notificationDashboardFragment();

        // A stored token is sent on every creation that finds one. With no stored token, nothing
        // is sent.
        if(sessionManager.getFirebaseToken()!=null){
            saveFirebaseTokenRequestToServer();
        }


    }

    private void versionUpdate() {
        final String appPackageName = mContext.getPackageName(); // getPackageName()
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri
                    .parse("market://details?id=com.delstar.com&hl=en"
                            + appPackageName)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=com.delstar.com&hl=en"
                            + appPackageName)));
        }
    }

    private void initViews(){
        // The handler and context are assigned first because every helper built below, and every
        // later post, depends on them.
        mHandler=new Handler();
        mContext=this;
        // Internet supplies the connection test that the drawer handlers run before opening
        // network screens.
        internet=new Internet(mContext);
        sessionManager=new SessionManager(mContext);
        txt_title=(TextView)findViewById(R.id.txt_title);
        txt_total_order=(TextView)findViewById(R.id.txt_total_order);
        txt_total_order_2=(TextView)findViewById(R.id.txt_total_order_2);
        cart_badge=(TextView)findViewById(R.id.cart_badge);
        cart_badge_2=(TextView)findViewById(R.id.cart_badge_2);
        txt_logout=(TextView)findViewById(R.id.txt_logout);
        naturence_logo=(ImageView)findViewById(R.id.naturence_logo);
        menu_1=(RelativeLayout)findViewById(R.id.menu_1);
        menu_2=(RelativeLayout)findViewById(R.id.menu_2);
        menu_3=(RelativeLayout)findViewById(R.id.menu_3);
        menu_4=(RelativeLayout)findViewById(R.id.menu_4);
        cart_layout=(RelativeLayout)findViewById(R.id.cart_layout);
        cart_layout_2=(RelativeLayout)findViewById(R.id.cart_layout_2);
        notification_layout=(RelativeLayout)findViewById(R.id.notification_layout);
        notification_layout_2=(RelativeLayout)findViewById(R.id.notification_layout_2);
        txt_total=(RelativeLayout)findViewById(R.id.txt_total);
        txt_total_2=(RelativeLayout)findViewById(R.id.txt_total_2);
        bottom_layout_1=(LinearLayout)findViewById(R.id.bottom_layout_1);
        bottom_layout_2=(LinearLayout)findViewById(R.id.bottom_layout_2);
        bottom_layout_3=(LinearLayout)findViewById(R.id.bottom_layout_3);
        bottom_layout_4=(LinearLayout)findViewById(R.id.bottom_layout_4);
        include_header_nav_view=(NavigationView)findViewById(R.id.include_header_nav_view);
        // The drawer header is inflated inside the NavigationView, so the name and image views
        // must be looked up on the header view rather than on the activity.
        navHeader=include_header_nav_view.getHeaderView(0);
        nav_profile_name=(TextView)navHeader.findViewById(R.id.nav_profile_name);
        // Assigns the static field, so it now points at this instance's header image.
        profile_image=(CircleImageView)navHeader.findViewById(R.id.profile_image);

    }

    private void initViewValues(){

        // The display name shown in the drawer header comes straight from the session store.
        nav_profile_name.setText(sessionManager.getDisplayName());

        StoreListDatabaseHandler storeListDatabaseHandler=new StoreListDatabaseHandler(mContext);
        // The badge count comes from the locally stored orders. With zero orders the badges keep
        // the visibility the layout gives them, and with 3 stored orders both badges show "3".
        List<OrderListModel> orderListModelList=storeListDatabaseHandler.getAllOrderList();

        if(orderListModelList.size()>0){
            cart_badge.setVisibility(View.VISIBLE);
            cart_badge.setText(String.valueOf(orderListModelList.size()));
            cart_badge_2.setVisibility(View.VISIBLE);
            cart_badge_2.setText(String.valueOf(orderListModelList.size()));
        }




        // A null or empty URL falls back to the bundled placeholder drawable. Otherwise Picasso
        // shows the placeholder until the remote image has loaded into the header view.
        if(sessionManager.getProfileImageUrl()!=null && !"".equals(sessionManager.getProfileImageUrl()))
        {
            Picasso.with(this)
                    .load(sessionManager.getProfileImageUrl())
                    .placeholder(R.drawable.noimage_image)
                    .into(profile_image);
            Picasso.with(this)
                    .load(sessionManager.getProfileImageUrl()).placeholder(R.drawable.noimage_image)
                    .into(profile_image);
        }
        else
            Picasso.with(this)
                    .load(R.drawable.noimage_image).into(profile_image);

        // Order-management users get the ten-entry drawer handled by selectItem, and other users
        // get the two attendance entries handled by selectItem1. The same flag is read again at
        // click time, so both reads must agree.
        if(sessionManager.getKeyOrderManagement()) {
            drawerItem();
        }
        else{
            drawerItem1();
        }

        // Only the priority is set. The request is used solely as input to checkLocationSettings
        // and never to receive location updates.
        mLocationRequest = new LocationRequest();
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        mSettingsClient = LocationServices.getSettingsClient(this);


    }

    private void initViewsEvents(){

        txt_logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog only asks for confirmation. The server call is made when the user
                // taps OK.
                alertMessagePopup(mContext);
            }
        });

        cart_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The database is read again on every tap, so the check reflects orders added
                // since the screen was built.
                StoreListDatabaseHandler storeListDatabaseHandler=new StoreListDatabaseHandler(mContext);
                List<OrderListModel> orderListModelList=storeListDatabaseHandler.getAllOrderList();

                if(orderListModelList.size()>0){

                    // Checkout opens only after Play services confirms that location settings
                    // satisfy the high-accuracy request and the fine-location permission is held.
                    // Both results arrive asynchronously.
                    mLocationSettingsRequest = new LocationSettingsRequest.Builder()
                            .addLocationRequest(mLocationRequest).build();
                    Task<LocationSettingsResponse> task = mSettingsClient.checkLocationSettings(mLocationSettingsRequest);

                    // The listeners are bound to this activity, so the Tasks API removes them when
                    // the activity stops, and no callback reaches a stopped screen.
                    task.addOnFailureListener(DashboardMainActivity.this, new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            // RESOLUTION_REQUIRED means the user can fix the settings from a
                            // system dialog. Any other status code leaves the tap with no visible
                            // effect.
                            int statusCode = ((ApiException) e).getStatusCode();
                            switch (statusCode) {
                                case CommonStatusCodes.RESOLUTION_REQUIRED:
                                    try {
                                        // Show the dialog by calling startResolutionForResult().
                                        ResolvableApiException rae = (ResolvableApiException) e;
                                        // The system dialog reports its result to the activity's
                                        // onActivityResult under REQUEST_CHECK_SETTINGS. Checkout
                                        // is not opened from this path.
                                        rae.startResolutionForResult(DashboardMainActivity.this, REQUEST_CHECK_SETTINGS);
                                    } catch (IntentSender.SendIntentException sie) {
                                    }
                                    break;
                            }
                        }
                    });

                    // Success fires only when the current device settings already satisfy the
                    // request.
                    task.addOnSuccessListener(DashboardMainActivity.this, new OnSuccessListener<LocationSettingsResponse>() {
                        @Override
                        public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                            // When permission is missing, checkLocationPermission starts the
                            // request and returns false, so checkout does not open on this tap.
                            if(checkLocationPermission()){
                                checkoutFragment();
                            }
                        }
                    });



                }
                else{
                    // With an empty cart, a toast is shown and the button is disabled. Further
                    // taps do nothing until it is enabled again 5000 ms later.
                    Toast.makeText(mContext, "Book your order ", Toast.LENGTH_LONG).show();
                    cart_layout.setEnabled(false);
                    // Timer runs its task on a background thread, so re-enabling the view is
                    // handed back to the UI thread through runOnUiThread. A new Timer is created
                    // for each tap on an empty cart.
                    Timer buttonTimer = new Timer();
                    buttonTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    cart_layout.setEnabled(true);
                                }
                            });
                        }
                    }, 5000);
                }
            }
        });

        // Mirrors the cart_layout handler for the second toolbar variant. Only the view that it
        // disables and re-enables differs.
        cart_layout_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StoreListDatabaseHandler storeListDatabaseHandler=new StoreListDatabaseHandler(mContext);
                List<OrderListModel> orderListModelList=storeListDatabaseHandler.getAllOrderList();

                if(orderListModelList.size()>0){

                    mLocationSettingsRequest = new LocationSettingsRequest.Builder()
                            .addLocationRequest(mLocationRequest).build();
                    Task<LocationSettingsResponse> task = mSettingsClient.checkLocationSettings(mLocationSettingsRequest);

                    task.addOnFailureListener(DashboardMainActivity.this, new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            int statusCode = ((ApiException) e).getStatusCode();
                            switch (statusCode) {
                                case CommonStatusCodes.RESOLUTION_REQUIRED:
                                    try {
                                        // Show the dialog by calling startResolutionForResult().
                                        ResolvableApiException rae = (ResolvableApiException) e;
                                        rae.startResolutionForResult(DashboardMainActivity.this, REQUEST_CHECK_SETTINGS);
                                    } catch (IntentSender.SendIntentException sie) {
                                    }
                                    break;
                            }
                        }
                    });

                    task.addOnSuccessListener(DashboardMainActivity.this, new OnSuccessListener<LocationSettingsResponse>() {
                        @Override
                        public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                            if(checkLocationPermission()){
                                checkoutFragment();
                            }
                        }
                    });



                }
                else{
                    Toast.makeText(mContext, "Book your order ", Toast.LENGTH_LONG).show();
                    cart_layout_2.setEnabled(false);
                    Timer buttonTimer = new Timer();
                    buttonTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    cart_layout_2.setEnabled(true);
                                }
                            });
                        }
                    }, 5000);
                }
            }
        });

        naturence_logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A logo tap returns to the home screen for the user's dashboard type. For
                // non-distributors, dashboardFragment2 requests a pop instead of a replacement
                // when the dashboard is already shown.
                if(sessionManager.getDistiDashboardStatus()){
                    sSDistydashboardFragment();
                }
                else {
                    dashboardFragment2();
                }
            }
        });

        // The four menu buttons sit in different toolbar variants, and each one opens the same
        // left drawer.
        menu_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawerLayout.openDrawer(Gravity.LEFT);
            }
        });
        menu_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawerLayout.openDrawer(Gravity.LEFT);
            }
        });
        menu_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawerLayout.openDrawer(Gravity.LEFT);
            }
        });
        menu_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawerLayout.openDrawer(Gravity.LEFT);
            }
        });
    }

    private void drawerItem(){
        // get strings from strings file
        mNavigationDrawerItemTitles = getResources().getStringArray(R.array.navigation_drawer_items_array);
        // mDrawerLayout is first assigned here and not in initViews, so onCreate relies on this
        // running during initViewValues.
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerList = (ListView) findViewById(R.id.left_drawer);
        // The labels are hard-coded, and their order defines the positions selectItem switches on,
        // from 0 Dashboard to 9 Help. Reordering these entries requires the same change in
        // selectItem.
        DataModel[] drawerItem = {

                new DataModel(R.drawable.bullet, "Dashboard"),
                new DataModel(R.drawable.bullet, "Attendance"),
                new DataModel(R.drawable.bullet, "Attendance History"),
                new DataModel(R.drawable.bullet, "Tour Planner"),
                new DataModel(R.drawable.bullet, "Book New Order"),
                new DataModel(R.drawable.bullet, "Orders History"),
                new DataModel(R.drawable.bullet, "Search Partner"),
                new DataModel(R.drawable.bullet, "Add New Partner"),
                new DataModel(R.drawable.bullet, "Contact"),
                new DataModel(R.drawable.bullet, "Help")
        };

        // The adapter renders each DataModel's icon and label in the menu item layout.
        DrawerItemCustomAdapter adapter = new DrawerItemCustomAdapter(this, R.layout.menu_list_view_item_layout, drawerItem);
        mDrawerList.setAdapter(adapter);

        // The listener reads the order-management flag at click time to choose between selectItem
        // and selectItem1.
        mDrawerList.setOnItemClickListener(new DrawerItemClickListener());


        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

    }

    private void drawerItem1(){
        // get strings from strings file
        mNavigationDrawerItemTitles = getResources().getStringArray(R.array.navigation_drawer_items_array);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerList = (ListView) findViewById(R.id.left_drawer);
        // Only two entries: position 0 is Attendance and position 1 is Attendance History,
        // matching the cases in selectItem1.
        DataModel[] drawerItem = {

                new DataModel(R.drawable.bullet, "Attendance"),
                new DataModel(R.drawable.bullet, "Attendance History"),
        };


        DrawerItemCustomAdapter adapter = new DrawerItemCustomAdapter(this, R.layout.menu_list_view_item_layout, drawerItem);
        mDrawerList.setAdapter(adapter);

        mDrawerList.setOnItemClickListener(new DrawerItemClickListener());


        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

    }

    /** Swaps fragments in the main content view */
    private class DrawerItemClickListener implements ListView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView parent, View view, int position, long id) {
            // This flag must match the one used when the drawer was filled, or a position is
            // mapped against the wrong list. For example, position 1 means Attendance in the full
            // list but Attendance History in the short one.
            if(sessionManager.getKeyOrderManagement()) {
                selectItem(position);
            }
            else {
                selectItem1(position);
            }
        }
    }

    private void selectItem(int position) {
        switch (position) {
            // Dashboard needs both location permission and a connection. Without permission the
            // request is started and the drawer stays open. Without a connection,
            // CheckInternetConnection handles the notice and the drawer closes.
            case 0:
                if(checkLocationPermission()){
                    if(internet.Check()){
                        dashboardFragment();
                        mDrawerLayout.closeDrawer(Gravity.LEFT);
                    }
                    else{
                        new CheckInternetConnection().checkInternetConnection(mContext);
                        mDrawerLayout.closeDrawer(Gravity.LEFT);
                    }
                }

                break;
            // Attendance runs the same location settings check as the cart buttons and skips the
            // connection test.
            case 1:

                mLocationSettingsRequest = new LocationSettingsRequest.Builder()
                        .addLocationRequest(mLocationRequest).build();
                Task<LocationSettingsResponse> task = mSettingsClient.checkLocationSettings(mLocationSettingsRequest);

                task.addOnFailureListener(DashboardMainActivity.this, new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        // Same resolution handling as the cart buttons. On this path the drawer
                        // stays open behind the system dialog.
                        int statusCode = ((ApiException) e).getStatusCode();
                        switch (statusCode) {
                            case CommonStatusCodes.RESOLUTION_REQUIRED:
                                try {
                                    // Show the dialog by calling startResolutionForResult().
                                    ResolvableApiException rae = (ResolvableApiException) e;
                                    rae.startResolutionForResult(DashboardMainActivity.this, REQUEST_CHECK_SETTINGS);
                                } catch (IntentSender.SendIntentException sie) {
                                }
                                break;
                        }
                    }
                });

                task.addOnSuccessListener(DashboardMainActivity.this, new OnSuccessListener<LocationSettingsResponse>() {
                    @Override
                    public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                        if(checkLocationPermission()){
                            dayinDayoutFragment();
                        }
                        // The drawer closes only after the settings check succeeds, even when
                        // permission is still missing and attendance does not open.
                        mDrawerLayout.closeDrawer(Gravity.LEFT);

                    }
                });
                break;

            // Cases 2 to 9 share one pattern: with a connection the target screen is posted,
            // otherwise the connection notice is shown, and the drawer closes either way.
            case 2:
                if(internet.Check()){
                    historyTabFragment();
                    mDrawerLayout.closeDrawer(Gravity.LEFT);
                }else{
                    new CheckInternetConnection().checkInternetConnection(mContext);
                    mDrawerLayout.closeDrawer(Gravity.LEFT);
                }
                break;
            case 3:
                if(internet.Check()){
                    tourPlannerFragment();
                    mDrawerLayout.closeDrawer(Gravity.LEFT);
                }else{
                    new CheckInternetConnection().checkInternetConnection(mContext);
                    mDrawerLayout.closeDrawer(Gravity.LEFT);
                }
                break;
            // Book New Order opens outlet selection, which first clears the checkout entries from
            // the back stack.
            case 4:
                if(internet.Check()){
                    choseOutletFragment();
                    mDrawerLayout.closeDrawer(Gravity.LEFT);
                }else{
                    new CheckInternetConnection().checkInternetConnection(mContext);
                    mDrawerLayout.closeDrawer(Gravity.LEFT);
                }
                break;
            // Orders History opens the order-process tabs on tab 0, without a back-stack entry.
            case 5:
                if(internet.Check()){
                    productProcessTabFragment();
                    mDrawerLayout.closeDrawer(Gravity.LEFT);
                }else{
                    new CheckInternetConnection().checkInternetConnection(mContext);
                    mDrawerLayout.closeDrawer(Gravity.LEFT);
                }
                break;
            case 6:
                if(internet.Check()){
                    searchPartnerFragment();
                    mDrawerLayout.closeDrawer(Gravity.LEFT);
                }else{
                    new CheckInternetConnection().checkInternetConnection(mContext);
                    mDrawerLayout.closeDrawer(Gravity.LEFT);
                }
                break;
            case 7:
                if(internet.Check()){
                    addNewPartnerFragment();
                    mDrawerLayout.closeDrawer(Gravity.LEFT);
                }else{
                    new CheckInternetConnection().checkInternetConnection(mContext);
                    mDrawerLayout.closeDrawer(Gravity.LEFT);
                }
                break;
            case 8:
                if(internet.Check()){
                    contactFragment();
                    mDrawerLayout.closeDrawer(Gravity.LEFT);
                }else{
                    new CheckInternetConnection().checkInternetConnection(mContext);
                    mDrawerLayout.closeDrawer(Gravity.LEFT);
                }
                break;
            case 9:
                if(internet.Check()){
                    helpFragment();
                    mDrawerLayout.closeDrawer(Gravity.LEFT);
                }else{
                    new CheckInternetConnection().checkInternetConnection(mContext);
                    mDrawerLayout.closeDrawer(Gravity.LEFT);
                }
                break;
            // Any position outside 0 to 9 opens the dashboard without the permission or connection
            // checks.
            default:
                dashboardFragment();
                mDrawerLayout.closeDrawer(Gravity.LEFT);
        }
    }

    private void selectItem1(int position) {
        switch (position) {
            // Attendance in the short list follows the same flow as case 1 of selectItem: a
            // settings check, then the permission check, then the attendance screen.
            case 0:
                mLocationSettingsRequest = new LocationSettingsRequest.Builder()
                        .addLocationRequest(mLocationRequest).build();
                Task<LocationSettingsResponse> task = mSettingsClient.checkLocationSettings(mLocationSettingsRequest);

                task.addOnFailureListener(DashboardMainActivity.this, new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        int statusCode = ((ApiException) e).getStatusCode();
                        switch (statusCode) {
                            case CommonStatusCodes.RESOLUTION_REQUIRED:
                                try {
                                    // Show the dialog by calling startResolutionForResult().
                                    ResolvableApiException rae = (ResolvableApiException) e;
                                    rae.startResolutionForResult(DashboardMainActivity.this, REQUEST_CHECK_SETTINGS);
                                } catch (IntentSender.SendIntentException sie) {
                                }
                                break;
                        }
                    }
                });

                task.addOnSuccessListener(DashboardMainActivity.this, new OnSuccessListener<LocationSettingsResponse>() {
                    @Override
                    public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                        if(checkLocationPermission()){
                            dayinDayoutFragment();
                        }
                        mDrawerLayout.closeDrawer(Gravity.LEFT);

                    }
                });
                break;

            // Attendance History in the short list runs the connection test before opening history
            // tab 0.
            case 1:
                if(internet.Check()){
                    historyTabFragment();
                    mDrawerLayout.closeDrawer(Gravity.LEFT);
                }else{
                    new CheckInternetConnection().checkInternetConnection(mContext);
                    mDrawerLayout.closeDrawer(Gravity.LEFT);
                }

                break;
            // Any other position opens the dashboard directly.
            default:
                dashboardFragment();
                mDrawerLayout.closeDrawer(Gravity.LEFT);
        }
    }


    protected void buildAlertMessageNoGps() {

        // The dialog cannot be dismissed with Back or an outside touch, so the user must choose.
        // Yes opens the system location source settings, and No only cancels the dialog.
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Please Turn ON your GPS Connection")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(@SuppressWarnings("unused") final DialogInterface dialog, @SuppressWarnings("unused") final int id) {
                        startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, @SuppressWarnings("unused") final int id) {
                        dialog.cancel();
                    }
                });
        final AlertDialog alert = builder.create();
        alert.show();
    }

    public void alertMessagePopup(Context context){

        // A new CustomDialog is built on each call and stored in the field, so the listeners below
        // dismiss the dialog from this call.
        dialog=new CustomDialog(context,R.layout.logout_alert_popup);
        // The buttons are looked up in the dialog's own layout, so these ids must exist in
        // logout_alert_popup.
        RelativeLayout cancel_relative_layout=(RelativeLayout)dialog.findViewById(R.id.cancel_relative_layout);
        RelativeLayout ok_relative_layout=(RelativeLayout)dialog.findViewById(R.id.ok_relative_layout);



        dialog.show();

        cancel_relative_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ok_relative_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is sent before the dialog is dismissed. The actual sign-out waits
                // for the server reply in logoutResponseFromServer.
                logoutRequestToServer();
                dialog.dismiss();
            }
        });
    }

    private void logoutRequestToServer(){

        // Fills the field that logoutResponseFromServer serializes, so the request must be
        // complete before that call.
        logoutRequest=new LogoutRequest();
        logoutRequest.setAccess_token(sessionManager.getAccessToken());
        logoutRequest.setRequest_type("logout");
        logoutRequest.setUser_id(sessionManager.getUserId());
        logoutResponseFromServer();

    }

    private void logoutResponseFromServer(){

        VolleyTaskListener volleyTaskListener=new VolleyTaskListener() {
            @Override
            public void postExecute(JSONObject response) {
                // The reply body is parsed back into a LogoutResponse. Only a true header status
                // signs the user out, and any other reply leaves the session untouched.
                logoutResponse=LogoutResponse.create(response.toString());
                if(logoutResponse.getHeader().isStatus()){
                    // finish ends this activity, the stored login status is cleared, and the login
                    // screen is started in its place.
                    finish();
                    sessionManager.setLoginStatus(false);
                    Intent intent=new Intent(DashboardMainActivity.this, LoginActivity.class);
                    startActivity(intent);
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

        // CustomVolley receives the listener, a wait message, the endpoint, the serialized request
        // body and this context. execute starts the request, and the listener above receives the
        // outcome.
        CustomVolley customVolley = new CustomVolley(volleyTaskListener, "Please Wait..", "https://demo.example/wp-json/mobile/webservice", logoutRequest.serialize(), null, null, null, null, mContext);
        customVolley.execute();

    }

    private void checkoutFragment(){

        Runnable pendingRunnable=new Runnable() {
            @Override
            public void run() {
                // This instance only supplies the class name for the back-stack entry. A second,
                // separate instance is the one placed in the container.
                CheckoutOrderListFragmentTest checkoutOrderListFragment=new CheckoutOrderListFragmentTest();
                backStateName = checkoutOrderListFragment.getClass().getName();

                // Fade in for the incoming fragment and fade out for the outgoing one, the same as
                // every other switch in this activity.
                FragmentTransaction ft1 = getSupportFragmentManager().beginTransaction();
                ft1.setCustomAnimations(android.R.anim.fade_in,
                        android.R.anim.fade_out);
                ft1.replace(R.id.frag_container, new CheckoutOrderListFragmentTest());
                // The named entry lets choseOutletFragment later pop this checkout transaction by
                // name.
                ft1.addToBackStack(backStateName);
                // commitAllowingStateLoss lets the commit go through even after the activity has
                // saved its state. The trade-off is that this change can be lost if the activity
                // is then recreated.
                ft1.commitAllowingStateLoss();
            }
        };
        // Posting defers the transaction until the current callback, such as a click or a Task
        // listener, has returned.
        mHandler.post(pendingRunnable);


    }

    private void dashboardFragment(){

        Runnable pendingRunnable=new Runnable() {
            @Override
            public void run() {
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.setCustomAnimations(android.R.anim.fade_in,
                        android.R.anim.fade_out);
                // No back-stack entry is added, so this replacement itself is not recorded on the
                // back stack.
                ft.replace(R.id.frag_container, new DashboardNewFragment());
                ft.commitAllowingStateLoss();
            }
        };
        mHandler.post(pendingRunnable);
    }

    private void sSDistydashboardFragment(){

        Runnable pendingRunnable=new Runnable() {
            @Override
            public void run() {
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.setCustomAnimations(android.R.anim.fade_in,
                        android.R.anim.fade_out);
                // Same pattern as dashboardFragment but shows the distributor dashboard. This
                // replacement is also not recorded on the back stack.
                ft.replace(R.id.frag_container, new SsDistyFragmentDashboard());
                ft.commitAllowingStateLoss();
            }
        };
        mHandler.post(pendingRunnable);
    }

    private void notificationDashboardFragment() {

        Runnable pendingRunnable=new Runnable() {
            @Override
            public void run() {
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.setCustomAnimations(android.R.anim.fade_in,
                        android.R.anim.fade_out);
                // Opens the second order-process tab fragment, constructed with 0, without a
                // back-stack entry.
                ft.replace(R.id.frag_container, new ProductProcessTabFragment2(0));
                ft.commitAllowingStateLoss();
            }
        };
        mHandler.post(pendingRunnable);
    }

    private void dashboardFragment2(){

        Runnable pendingRunnable=new Runnable() {
            @Override
            public void run() {
                DashboardNewFragment dashboardNewFragment=new DashboardNewFragment();
                // When the container already holds a DashboardNewFragment, a back-stack pop is
                // requested instead of a new replacement. Otherwise the dashboard replaces the
                // current screen without a back-stack entry.
                if(getSupportFragmentManager().findFragmentById(R.id.frag_container)
                .getClass().equals(dashboardNewFragment.getClass())){
                    getFragmentManager().popBackStack();
                }
                else{
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    ft.setCustomAnimations(android.R.anim.fade_in,
                            android.R.anim.fade_out);
                    ft.replace(R.id.frag_container, new DashboardNewFragment());
                    ft.commitAllowingStateLoss();
                }


            }
        };
        mHandler.post(pendingRunnable);
    }

    /**
     * Pops the checkout entry named by backStateName together with everything above it, then pops
     * one more entry, then commits the replacement. All three are queued on the FragmentManager
     * and run in that order. While backStateName is still null, popBackStack(null, INCLUSIVE) pops
     * every entry, so the second call finds nothing left. If the name is not on the stack, the
     * first call pops nothing.
     */
    private void choseOutletFragment(){
        Runnable pendingRunnable=new Runnable() {
            @Override
            public void run() {
                ChoseOutletFragment choseOutletFragment=new ChoseOutletFragment();
                // Skipped when outlet selection is already on screen, so repeated taps do not add
                // entries.
                if(!getSupportFragmentManager().findFragmentById(R.id.frag_container)
                        .getClass().equals(choseOutletFragment.getClass()))
                {
                    FragmentManager fm = getSupportFragmentManager();
                    FragmentTransaction ft = fm.beginTransaction();
                    ft.setCustomAnimations(android.R.anim.fade_in,
                            android.R.anim.fade_out);
                    ft.replace(R.id.frag_container, new ChoseOutletFragment());
                    fm.popBackStack(backStateName, FragmentManager
                            .POP_BACK_STACK_INCLUSIVE);
                    fm.popBackStack();
                    // The outlet screen gets an unnamed entry, so Back from it returns to whatever
                    // remains after the two pops above.
                    ft.addToBackStack(null);
                    ft.commitAllowingStateLoss();
                }

            }
        };
        mHandler.post(pendingRunnable);

    }
    private void productProcessTabFragment(){
        Runnable pendingRunnable=new Runnable() {
            @Override
            public void run() {
                ProductProcessTabFragment productProcessTabFragment=new ProductProcessTabFragment();
                // The class test uses a no-argument instance, while the fragment actually shown is
                // built for tab 0. This replacement is not recorded on the back stack.
                if(!getSupportFragmentManager().findFragmentById(R.id.frag_container)
                        .getClass().equals(productProcessTabFragment.getClass()))
                {
                    FragmentManager fm = getSupportFragmentManager();
                    FragmentTransaction ft = fm.beginTransaction();
                    ft.setCustomAnimations(android.R.anim.fade_in,
                            android.R.anim.fade_out);
                    ft.replace(R.id.frag_container, new ProductProcessTabFragment(0));
                    ft.commitAllowingStateLoss();
                }

            }
        };
        mHandler.post(pendingRunnable);

    }

    private void searchPartnerFragment(){
        Runnable pendingRunnable=new Runnable() {
            @Override
            public void run() {
                ChoseOutletForSearchFragment choseOutletForSearchFragment=new ChoseOutletForSearchFragment();
                // Skipped when the outlet search screen is already shown. The replacement is not
                // recorded on the back stack.
                if(!getSupportFragmentManager().findFragmentById(R.id.frag_container)
                        .getClass().equals(choseOutletForSearchFragment.getClass()))
                {
                    FragmentManager fm = getSupportFragmentManager();
                    FragmentTransaction ft = fm.beginTransaction();
                    ft.setCustomAnimations(android.R.anim.fade_in,
                            android.R.anim.fade_out);
                    ft.replace(R.id.frag_container, new ChoseOutletForSearchFragment());
                    ft.commitAllowingStateLoss();
                }

            }
        };
        mHandler.post(pendingRunnable);
    }

    private void addNewPartnerFragment(){
        Runnable pendingRunnable=new Runnable() {
            @Override
            public void run() {
                AddPartenerFragment addPartenerFragment=new AddPartenerFragment();
                // Skipped when the partner form is already shown. Otherwise the form replaces the
                // current screen without a back-stack entry.
                if(!getSupportFragmentManager().findFragmentById(R.id.frag_container)
                        .getClass().equals(addPartenerFragment.getClass()))
                {
                    FragmentManager fm = getSupportFragmentManager();
                    FragmentTransaction ft = fm.beginTransaction();
                    ft.setCustomAnimations(android.R.anim.fade_in,
                            android.R.anim.fade_out);
                    ft.replace(R.id.frag_container, new AddPartenerFragment());
                    ft.commitAllowingStateLoss();
                }

            }
        };
        mHandler.post(pendingRunnable);
    }
    @Override
    public void titleChangeListner(String title) {
        // A null title keeps the current text.
        if(title!=null)
            txt_title.setText(title);
    }

    @Override
    public void totalPrice(String totalPrice) {
        // Both toolbar variants get the same text, and a null value leaves both unchanged.
        if(totalPrice!=null) {
            txt_total_order.setText(totalPrice);
            txt_total_order_2.setText(totalPrice);
        }
    }

    @Override
    public void changeButtomLayout(boolean status1, boolean status2, boolean status3, boolean status4, boolean status5) {
        // The flags are applied in order, and each true flag overwrites the visibility set by
        // earlier ones, so the last true flag decides which bottom bar shows. For (true, false,
        // true, false, false), bottom_layout_4 ends up visible. status3 reveals bottom_layout_4
        // and status4 reveals bottom_layout_3. With the first four flags false, the bars keep
        // their previous visibility.
        if(status1){
            bottom_layout_1.setVisibility(View.VISIBLE);
            bottom_layout_2.setVisibility(View.GONE);
            bottom_layout_3.setVisibility(View.GONE);
            bottom_layout_4.setVisibility(View.GONE);
        }
        if(status2){
            bottom_layout_1.setVisibility(View.GONE);
            bottom_layout_2.setVisibility(View.VISIBLE);
            bottom_layout_3.setVisibility(View.GONE);
            bottom_layout_4.setVisibility(View.GONE);
        }
        if(status3){
            bottom_layout_1.setVisibility(View.GONE);
            bottom_layout_2.setVisibility(View.GONE);
            bottom_layout_3.setVisibility(View.GONE);
            bottom_layout_4.setVisibility(View.VISIBLE);
        }
        if(status4){
            bottom_layout_1.setVisibility(View.GONE);
            bottom_layout_2.setVisibility(View.GONE);
            bottom_layout_3.setVisibility(View.VISIBLE);
            bottom_layout_4.setVisibility(View.GONE);
        }
        // status5 also hides menu_1, cart_layout and notification_layout; for a user without the
        // distributor dashboard any other call shows them again.
        if(status5){
            bottom_layout_1.setVisibility(View.VISIBLE);
            bottom_layout_2.setVisibility(View.GONE);
            bottom_layout_3.setVisibility(View.GONE);
            bottom_layout_4.setVisibility(View.GONE);
            menu_1.setVisibility(View.INVISIBLE);
            cart_layout.setVisibility(View.INVISIBLE);
            notification_layout.setVisibility(View.GONE);
        }
        else if(!sessionManager.getDistiDashboardStatus()){
            menu_1.setVisibility(View.VISIBLE);
            cart_layout.setVisibility(View.VISIBLE);
            notification_layout.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void itemPosition(int position) {
        // The position is passed straight to deleteOrder, and the list is read again afterwards so
        // the badge and total reflect the deletion.
        StoreListDatabaseHandler storeListDatabaseHandler=new StoreListDatabaseHandler(mContext);
        storeListDatabaseHandler.deleteOrder(position);
        List<OrderListModel> orderListModels=storeListDatabaseHandler.getAllOrderList();
        // With orders left, both badges show the new count. With none, both badges are hidden.
        if(orderListModels.size()>0){
            cart_badge.setVisibility(View.VISIBLE);
            cart_badge.setText(String.valueOf(orderListModels.size()));
            cart_badge_2.setVisibility(View.VISIBLE);
            cart_badge_2.setText(String.valueOf(orderListModels.size()));
        }
        else{
            cart_badge.setVisibility(View.GONE);
            cart_badge_2.setVisibility(View.GONE);
        }

        // The total is the sum of price times quantity over the remaining orders, both parsed from
        // strings as whole numbers. For orders (50, 2) and (30, 1), the stored total is 50*2 +
        // 30*1 = 130, and an empty list stores 0.
        long totalprice=0;
        for(int i=0;i<orderListModels.size();i++){
            totalprice+=(Long.parseLong(orderListModels.get(i).getPrice())
                    *Long.parseLong(orderListModels.get(i).getProduct_quantity()));
        }
        // The recomputed total replaces the value previously held in the session store.
        sessionManager.setTotalPrice(totalprice);

        // With orders left, checkout is shown again. With none, and permission held, outlet
        // selection is shown, which also pops the checkout entry named by backStateName.
        if(storeListDatabaseHandler.getAllOrderList().size()>0){
            checkoutFragment();
        }
        else{
            if(checkLocationPermission()){
                choseOutletFragment();
            }

        }
    }

    @Override
    public void cartItem(int size) {
        // A size of zero or below hides both badges. Their text is still updated, so it is current
        // when they are shown again.
        if(size>0){
            cart_badge.setVisibility(View.VISIBLE);
            cart_badge.setText(String.valueOf(size));
            cart_badge_2.setVisibility(View.VISIBLE);
            cart_badge_2.setText(String.valueOf(size));
        }
        else{
            cart_badge.setText(String.valueOf(size));
            cart_badge.setVisibility(View.GONE);
            cart_badge_2.setText(String.valueOf(size));
            cart_badge_2.setVisibility(View.GONE);
        }

    }

    @Override
    public void orderStatusListner(boolean status) {
        // true opens the order-process tabs, and false changes nothing.
        if(status){

            productProcessTabFragment();
        }

    }

    public boolean checkLocationPermission() {
        // Returns true only when fine location is already granted. Otherwise it starts the
        // permission request, after an explanatory dialog when the system says one should be
        // shown, and returns false at once. Callers then skip their action, and the user's answer
        // arrives later in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {

            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.ACCESS_FINE_LOCATION)) {

                // Show an explanation to the user *asynchronously* -- don't block
                // this thread waiting for the user's response! After the user
                // sees the explanation, try again to request the permission.
                new AlertDialog.Builder(this)
                        .setTitle("Alert Message")
                        .setMessage("Enable GPS Permission")
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                //Prompt the user once explanation has been shown
                                ActivityCompat.requestPermissions(DashboardMainActivity.this,
                                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                        MY_PERMISSIONS_REQUEST_LOCATION);
                            }
                        })
                        .create()
                        .show();


            } else {
                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        MY_PERMISSIONS_REQUEST_LOCATION);
            }
            // false is returned before the user has answered, whether or not the rationale dialog
            // was shown.
            return false;
        } else {
            dashboardFragment();
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the location request code is matched here, and an answer to any other code is
        // ignored.
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_LOCATION: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (ContextCompat.checkSelfPermission(this,
                            Manifest.permission.ACCESS_FINE_LOCATION)
                            == PackageManager.PERMISSION_GRANTED) {
                    }
                }

                return;
            }

        }
    }

    private void dayinDayoutFragment(){

        Runnable pendingRunnable=new Runnable() {
            @Override
            public void run() {
                DayInDayoutNewFragment dayInDayoutNewFragment=new DayInDayoutNewFragment();
                // Skipped when the attendance screen is already shown. Otherwise it is added with
                // an unnamed back-stack entry, so Back returns to the previous screen.
                if(!getSupportFragmentManager().findFragmentById(R.id.frag_container)
                        .getClass().equals(dayInDayoutNewFragment.getClass()))
                {
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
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

    private void tourPlannerFragment(){

        Runnable pendingRunnable=new Runnable() {
            @Override
            public void run() {
                TourPlannerTabFragment tourPlannerTabFragment=new TourPlannerTabFragment();
                if(!getSupportFragmentManager().findFragmentById(R.id.frag_container)
                        .getClass().equals(tourPlannerTabFragment.getClass()))
                {
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    ft.setCustomAnimations(android.R.anim.fade_in,
                            android.R.anim.fade_out);
                    // Opens the planner on tab 0, while todayPlanFragment uses the same class with
                    // 1. Because the class test ignores the tab, neither helper switches tabs when
                    // a planner is already on screen.
                    ft.replace(R.id.frag_container, new TourPlannerTabFragment(0));
                    ft.addToBackStack(null);
                    ft.commitAllowingStateLoss();
                }

            }
        };
        mHandler.post(pendingRunnable);
    }

    private void todayPlanFragment(){

        Runnable pendingRunnable=new Runnable() {
            @Override
            public void run() {
                TourPlannerTabFragment tourPlannerTabFragment=new TourPlannerTabFragment();
                // Same check as tourPlannerFragment, so this helper does nothing while any
                // TourPlannerTabFragment is shown, whichever tab it has open.
                if(!getSupportFragmentManager().findFragmentById(R.id.frag_container)
                        .getClass().equals(tourPlannerTabFragment.getClass()))
                {
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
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

    private void historyTabFragment(){

        Runnable pendingRunnable=new Runnable() {
            @Override
            public void run() {
                HistoryTabFragment historyTabFragment=new HistoryTabFragment();
                // Skipped when history is already shown. Otherwise it opens on tab 0 with an
                // unnamed back-stack entry.
                if(!getSupportFragmentManager().findFragmentById(R.id.frag_container)
                        .getClass().equals(historyTabFragment.getClass()))
                {
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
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

    private void contactFragment(){

        Runnable pendingRunnable=new Runnable() {
            @Override
            public void run() {
                ContactUsFragment contactUsFragment=new ContactUsFragment();
                // Skipped when the contact screen is already shown. Otherwise it is recorded on
                // the back stack so Back returns to the previous screen.
                if(!getSupportFragmentManager().findFragmentById(R.id.frag_container)
                        .getClass().equals(contactUsFragment.getClass()))
                {
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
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

    private void helpFragment(){

        Runnable pendingRunnable=new Runnable() {
            @Override
            public void run() {
                FAQFragment faqFragment=new FAQFragment();
                // Skipped when the help screen is already shown. Otherwise it is recorded on the
                // back stack like the contact screen.
                if(!getSupportFragmentManager().findFragmentById(R.id.frag_container)
                        .getClass().equals(faqFragment.getClass()))
                {
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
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

    private void saveFirebaseTokenRequestToServer(){

        // Fills the field that saveFirebaseTokenResponseFromServer serializes with the stored
        // access token, the request type, the messaging token and the user id. It must be complete
        // before that call.
        saveFirebaseTokenRequest=new SaveFirebaseTokenRequest();
        saveFirebaseTokenRequest.setAccess_token(sessionManager.getAccessToken());
        saveFirebaseTokenRequest.setRequest_type("save-fcm_token");
        saveFirebaseTokenRequest.setFcm_token(sessionManager.getFirebaseToken());
        saveFirebaseTokenRequest.setUser_id(sessionManager.getUserId());
        saveFirebaseTokenResponseFromServer();
    }

    private void saveFirebaseTokenResponseFromServer(){

        VolleyTaskListener volleyTaskListener=new VolleyTaskListener() {
            @Override
            public void postExecute(JSONObject response) {
              // The reply is parsed into a SaveFirebaseTokenResponse and its header status is
              // read.
              saveFirebaseTokenResponse=SaveFirebaseTokenResponse.create(response.toString());
              if(saveFirebaseTokenResponse.getHeader().isStatus()){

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
        // Same CustomVolley setup as the logout call, but with the token request body.
        CustomVolley customVolley=new CustomVolley(volleyTaskListener,"Please Wait..","https://demo.example/wp-json/mobile/webservice",saveFirebaseTokenRequest.serialize(),null,
                null,null,null,mContext);
        customVolley.execute();
    }

}
