/*
 * Runs the checkout screen. It lists the cart rows stored in the local order database, shows the
 * store and the total, and on confirm asks the web service for the "accompanied with" people,
 * offers them in a popup spinner, then posts a create-order request. Location comes from one
 * network-provider update after permission is granted. LocationAddress reverse-geocodes that
 * position and returns the result through GeocoderHandler, which fills the state, city and area
 * fields that the order request reads later. On a successful post the screen is replaced by
 * OrderSubmittedFragment, the order table is emptied and the stored total is reset to 0. The host
 * activity must implement TitleChangeListner.
 */
package com.melterix.com.Fragments;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.melterix.com.Adapter.AutocompleteAddressListAdapter;
import com.melterix.com.Adapter.CheckoutConfirmationAdapter;
import com.melterix.com.Adapter.ChoseOutletStateSpinnerAdapter;
import com.melterix.com.Costom.CustomDialog;
import com.melterix.com.Interfaces.TitleChangeListner;
import com.melterix.com.Others.LocationAddress;
import com.melterix.com.POJO.AccompaniedModel.AccompaniedRequest;
import com.melterix.com.POJO.AccompaniedModel.AccompaniedResponse;
import com.melterix.com.POJO.PostOrderModel.PostOrderRequest;
import com.melterix.com.POJO.PostOrderModel.PostOrderResponse;
import com.melterix.com.POJO.StoreListDatabaseModel.OrderListModel;
import com.melterix.com.POJO.SuggestionModel.SuggestionRequest;
import com.melterix.com.POJO.SuggestionModel.SuggestionResponse;
import com.melterix.com.R;
import com.melterix.com.RequestHandler.CustomVolley;
import com.melterix.com.RequestHandler.VolleyTaskListener;
import com.melterix.com.SQLiteDataBase.StoreListDatabaseHandler;
import com.melterix.com.SettingPrefrence.SessionManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Its state is shared across callbacks. Location fields are written by the listener and the
 * geocoder handler, the companion id by the spinner, and the button's enabled state by both
 * network callbacks.
 */
public class CheckoutOrderListFragmentTest extends Fragment {
    private Context mContext;
    private View root_view;
    private RecyclerView confirm_order_list_recycler;
    private TextView txt_confirm_order, txt_total_price, txt_checkout_order_address, txt_store_name;
    private SessionManager sessionManager;
    /**
     * Created in initView, registered by startListening and removed by stopListening, so the same
     * instance must be passed to both LocationManager calls.
     */
    public LocationUpdaterListener mLocationListener;
    private StoreListDatabaseHandler storeListDatabaseHandler;
    private LocationManager locationManager;
    private PostOrderRequest postOrderRequest;
    private PostOrderResponse postOrderResponse;
    private String order_id, order_message;
    private Handler mHandler;
    /**
     * Written by onLocationChanged or getLocation and read only when the order request is built;
     * any newer fix overwrites the older one.
     */
    private double lattitude, longitude;
    /**
     * Filled by GeocoderHandler on each geocoding result; an unsuccessful result (message.what
     * other than 1) sets them back to null.
     */
    private String state_1, city_1, area_1, area_2_1, address_1;
    private ProgressBar progress;
    /**
     * Request code that onRequestPermissionsResult handles; the switch there has no case for
     * REQUEST_LOCATION, so results for that code cause no action.
     */
    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 99;
    private ArrayList<PostOrderRequest.CartItems> cartItemsArrayList;
    private PostOrderRequest.CartItems cartItems;
    private CustomDialog dialog;
    private Spinner chose_accompanied_spinner;
    private ArrayList<String> accompaniedNameList;
    private ChoseOutletStateSpinnerAdapter adapter;
    private SuggestionRequest suggestionRequest;
    private ArrayList<SuggestionResponse.SuggestionBody> suggestionBodies;
    private AutoCompleteTextView et_search;
    private AutocompleteAddressListAdapter addressListAdapter;
    private SuggestionResponse suggestionResponse;
    private String provider;
    private double latitude;
    /**
     * Sent as accompanied_with; 0 stands for the spinner's "None" entry and is also the value when
     * no popup choice was made.
     */
    private int accompnied_id = 0;
    private AccompaniedRequest accompaniedRequest;
    private AccompaniedResponse accompaniedResponse;
    /**
     * Created once in initView; entries are appended in server order, and spinner positions after
     * "None" index into it with an offset of one.
     */
    private ArrayList<AccompaniedResponse.AccompaniedBody> accompaniedResponseArrayList;
    private long getTime;
    /**
     * Set in onAttach and used in onResume to update the host's title, total and bottom layout.
     */
    private TitleChangeListner titleChangeListner;

    private static final int REQUEST_LOCATION = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        root_view = inflater.inflate(R.layout.checkout_screen_layout, container, false);
        root_view.setBackgroundColor(Color.WHITE);
        initView();
        initViewValues();
        ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION},REQUEST_LOCATION);
        initViewEvents();
        locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        // Only GPS enablement is tested here, although startListening registers the network
        // provider.
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            buildAlertMessageNoGps();
        } else if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            checkLocationPermission();
        }

        return root_view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (!(context instanceof TitleChangeListner)) {
            throw new RuntimeException("The activity must implement ChangeTitleListener");
        }
        titleChangeListner = (TitleChangeListner) context;
    }

    @Override
    public void onResume() {
        super.onResume();

        titleChangeListner.titleChangeListner("New Order");
        titleChangeListner.totalPrice("Total Order Value: Rs. " + String.valueOf(sessionManager.getTotalPrice()));
        titleChangeListner.changeButtomLayout(false, false, true, false, false);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopListening();
    }

    /**
     * mContext is the host activity; later toasts, dialogs, database handlers and the popup all
     * use it, and checkLocationPermission casts it to Activity.
     */
    private void initView() {
        mContext = getActivity();

        mHandler = new Handler();
        mLocationListener = new LocationUpdaterListener();
        storeListDatabaseHandler = new StoreListDatabaseHandler(mContext);
        accompaniedResponseArrayList = new ArrayList<>();

        confirm_order_list_recycler = root_view.findViewById(R.id.confirm_order_list_recycler);
        txt_confirm_order = root_view.findViewById(R.id.txt_confirm_order);
        txt_total_price = root_view.findViewById(R.id.txt_total_price);
        txt_checkout_order_address = root_view.findViewById(R.id.txt_checkout_order_address);
        txt_store_name = root_view.findViewById(R.id.txt_store_name);

    }

    /**
     * The list is filled once from the database rows present at creation. The store name comes
     * from getCheckStoreName when it is non-null, otherwise from getStoreName; the address comes
     * from getStoreFullAddress either way.
     */
    private void initViewValues() {
        sessionManager = new SessionManager(mContext);
        // This local handler only feeds the adapter; the field of the same name, created in
        // initView, is used when posting and clearing.
        StoreListDatabaseHandler storeListDatabaseHandler = new StoreListDatabaseHandler(mContext);
        txt_confirm_order.setText("CONFIRM & CHECKOUT");
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        confirm_order_list_recycler.setLayoutManager(layoutManager);
        confirm_order_list_recycler.setHasFixedSize(true);
        CheckoutConfirmationAdapter adapter = new CheckoutConfirmationAdapter(mContext, storeListDatabaseHandler.getAllOrderList());
        confirm_order_list_recycler.setAdapter(adapter);
        // Shows the raw session total with no currency prefix; onResume sends the prefixed form to
        // the host.
        txt_total_price.setText(String.valueOf(sessionManager.getTotalPrice()));
        if (sessionManager.getCheckStoreName() == null) {
            txt_store_name.setText(sessionManager.getStoreName());
            txt_checkout_order_address.setText(sessionManager.getStoreFullAddress());
        } else {
            txt_store_name.setText(sessionManager.getCheckStoreName());
            txt_checkout_order_address.setText(sessionManager.getStoreFullAddress());
        }
    }

    private void initViewEvents() {

        txt_confirm_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling the button stops repeat taps from starting more requests; GPS being off,
                // the popup's cancel button and a failed or refused request enable it again.
                txt_confirm_order.setBackgroundResource(R.drawable.disable_button_shape);
                txt_confirm_order.setEnabled(false);
                // The GPS state is read again on each tap because the user may have changed it in
                // settings since the screen opened.
                locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
                if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    buildAlertMessageNoGps();
                    txt_confirm_order.setBackgroundResource(R.drawable.button_shape);
                    txt_confirm_order.setEnabled(true);
                } else if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    // The permission check may start listening, and the companion list is
                    // requested at once either way; any location fix arrives through the listener
                    // while the popup is open.
                    checkLocationPermission();
                    accompalishedServerRequest();
                }


            }
        });
    }


    /**
     * The popup is created before the caller attaches the spinner adapter, because
     * chose_accompanied_spinner is assigned only here; listeners are attached after show(), which
     * is fine since they run on the same UI thread.
     */
    private void accompaniedPopup(Context context) {
        dialog = new CustomDialog(context, R.layout.accomplished_popup_update_layout);
        chose_accompanied_spinner = dialog.findViewById(R.id.chose_accompanied_spinner);
        TextView txt_cancel = dialog.findViewById(R.id.txt_cancel);

        TextView txt_submit = dialog.findViewById(R.id.popup_window_txt_submit);
        dialog.show();

        txt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txt_confirm_order.setBackgroundResource(R.drawable.button_shape);
                txt_confirm_order.setEnabled(true);
                dialog.dismiss();
            }
        });

        // The confirm button stays disabled after submit; only the post's failure or error
        // callbacks enable it again.
        txt_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postOrderRequestToServer();


                dialog.dismiss();
            }
        });


        // A spinner also reports its initial selection once the adapter is attached, which usually
        // gives position 0 and therefore accompnied_id 0 before the user picks anyone.
        chose_accompanied_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {

                // position 0 is the "None" entry
                if (position != 0) {

                    // The list has no "None" entry, so the index is shifted by one: spinner
                    // position 3 maps to list index 2. Choosing "None" sets accompnied_id to 0.
                    accompnied_id = accompaniedResponseArrayList.get(position - 1).getID();


                } else {
                    accompnied_id = 0;
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });


    }


    // accomplished Server Request
    private void accompalishedServerRequest() {
        accompaniedRequest = new AccompaniedRequest();

        accompaniedRequest.setRequest_type("get-accompanied-with");
        accompaniedRequest.setUser_id(Integer.parseInt(sessionManager.getUserId()));
        accompaniedRequest.setAccess_token(sessionManager.getAccessToken());

        // call server
        accompalishedServerResponse();
    }

    /**
     * With two people A and B in the body, the names become ["None", "A", "B"], so spinner
     * position 2 maps to B at list index 1. A false status enables the button again without
     * showing a message.
     */
    private void accompalishedServerResponse() {
        VolleyTaskListener volleyTaskListener = new VolleyTaskListener() {
            @Override
            public void postExecute(JSONObject object) {
                accompaniedResponse = AccompaniedResponse.create(object.toString());
                if (accompaniedResponse.getHeader().isStatus()) {

                    accompaniedNameList = new ArrayList<String>();
                    accompaniedNameList.add(0, "None");
                    for (int i = 0; i < accompaniedResponse.getBody().size(); i++) {
                        accompaniedResponseArrayList.add(accompaniedResponse.getBody().get(i));
                        accompaniedNameList.add(accompaniedResponse.getBody().get(i).getName());

                    }

                    // The popup must exist before setAdapter, because chose_accompanied_spinner is
                    // assigned inside accompaniedPopup.
                    accompaniedPopup(mContext);
                    adapter = new ChoseOutletStateSpinnerAdapter(mContext, R.layout.spinner_rows, accompaniedNameList);
                    chose_accompanied_spinner.setAdapter(adapter);
                } else {
                    txt_confirm_order.setBackgroundResource(R.drawable.button_shape);
                    txt_confirm_order.setEnabled(true);
                }
            }

            @Override
            public void onError(VolleyError error) {
                txt_confirm_order.setBackgroundResource(R.drawable.button_shape);
                txt_confirm_order.setEnabled(true);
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
        };
        CustomVolley volley = new CustomVolley(volleyTaskListener, null, "https://shop.example/wp-json/mobile/webservice", accompaniedRequest.serialize(), null, null, null, null, getActivity().getWindow().getContext());
        volley.execute();
    }


    //Permission to Access Location.
    public boolean checkLocationPermission() {
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) mContext,
                    Manifest.permission.ACCESS_FINE_LOCATION)) {

                //Prompt the user once explanation has been shown
                new AlertDialog.Builder(mContext)
                        .setTitle("Alert Message")
                        .setMessage("Enable GPS Permission")
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ActivityCompat.requestPermissions((Activity) mContext,
                                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                        MY_PERMISSIONS_REQUEST_LOCATION);
                            }
                        })
                        .create()
                        .show();


            } else {
                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions((Activity) mContext,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        MY_PERMISSIONS_REQUEST_LOCATION);
            }
            return false;
        } else {
            startListening();

            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_LOCATION: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION)
                            == PackageManager.PERMISSION_GRANTED) {
                        checkLocationPermission();

                    }
                }
                return;
            }
        }
    }

    //Start Listening to location callbacks
    private void startListening() {
        // Either fine or coarse permission is enough. Updates are requested only if the device
        // reports a network provider, with 0 ms and 0 m limits so the first available fix is
        // delivered; the listener stops itself after that fix.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            List<String> providers = locationManager.getAllProviders();

            if (providers.contains(
                    LocationManager.NETWORK_PROVIDER)) {

                locationManager.requestLocationUpdates(
                        LocationManager.NETWORK_PROVIDER,
                        0,
                        0,
                        mLocationListener);

            }

        }

    }

    /**
     * Uses the cached fixes in the order network, GPS, passive and takes the first non-null one
     * for the coordinates and geocoding. Without permission it requests it and returns; if no
     * provider has a cached fix, the coordinates are left as they were and a toast tells the user.
     */
    private void getLocation() {
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION},REQUEST_LOCATION);
            return;

        }


        Location locationNetWork = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        Location locationGps = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        Location locationPassive = locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);


        if (locationNetWork == null && locationGps == null && locationPassive == null) {
            Toast.makeText(mContext, "Close you app and try again", Toast.LENGTH_LONG).show();
        }

        if (locationNetWork != null) {
            double latti = locationNetWork.getLatitude();
            double longi = locationNetWork.getLongitude();
             lattitude = latti;
             longitude = longi;
            LocationAddress locationAddress = new LocationAddress();
            locationAddress.getAddressFromLocation(locationNetWork.getLatitude(), locationNetWork.getLongitude(),
                    getActivity(), new GeocoderHandler());
        } else if (locationGps != null) {
            double latti = locationGps.getLatitude();
            double longi = locationGps.getLongitude();
             lattitude = latti;
             longitude = longi;
            LocationAddress locationAddress = new LocationAddress();
            locationAddress.getAddressFromLocation(locationGps.getLatitude(), locationGps.getLongitude(),
                    getActivity(), new GeocoderHandler());
        } else if (locationPassive != null) {

            double latti = locationPassive.getLatitude();
            double longi = locationPassive.getLongitude();
            lattitude = latti;
            longitude = longi;
            LocationAddress locationAddress = new LocationAddress();
            locationAddress.getAddressFromLocation(locationPassive.getLatitude(), locationPassive.getLongitude(),
                    getActivity(), new GeocoderHandler());
        } else {
            Toast.makeText(getActivity(), "Unble to Trace your location", Toast.LENGTH_SHORT).show();

        }
    }


    /**
     * The dialog cannot be dismissed by tapping outside it. "Yes" opens the system location
     * settings, but nothing re-checks GPS on return: the next confirm tap does that.
     */
    protected void buildAlertMessageNoGps() {
        AlertDialog.Builder builder =
                new AlertDialog.Builder(getActivity());
        builder.setMessage("Please Turn ON your GPS Connection")
                .setCancelable(false)
                .setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog,
                                                final int id) {
                                startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                            }
                        })
                .setNegativeButton("No",
                        new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, final int id) {
                                dialog.cancel();
                            }
                        });
        final AlertDialog alert = builder.create();
        alert.show();
    }


    //LocationUpdaterListener
    public class LocationUpdaterListener implements LocationListener {


        @Override
        public void onLocationChanged(Location location) {
            // The coordinates are stored before geocoding starts, so the order carries the
            // position even if geocoding never reports back.
            lattitude = location.getLatitude();
            longitude = location.getLongitude();
            LocationAddress locationAddress = new LocationAddress();
            locationAddress.getAddressFromLocation(location.getLatitude(), location.getLongitude(),
                    getActivity(), new GeocoderHandler());
            stopListening();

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


    //Stop location updates
    private void stopListening() {
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            locationManager.removeUpdates(mLocationListener);
        }
    }

    /**
     * Receives LocationAddress results on the thread that created it. what == 1 carries a Bundle
     * with the keys state, city, area and area_2; any other value leaves all four null. Each
     * message overwrites the fields, so a later failure clears an earlier success.
     */
    private class GeocoderHandler extends Handler {
        @Override
        public void handleMessage(Message message) {
            String state = null, area_2 = null, area = null, city = null;
            switch (message.what) {
                case 1:
                    Bundle bundle = message.getData();
                    state = bundle.getString("state");
                    city = bundle.getString("city");
                    area = bundle.getString("area");
                    area_2 = bundle.getString("area_2");

                    break;
                default:
                    state = null;
                    city = null;
                    area = null;
            }

            state_1 = state;
            city_1 = city;
            area_1 = area;
            area_2_1 = area_2;

            // Logged at error level so the geocoded values show up even with verbose logging
            // filtered out.
            Log.e("State_1", state_1 + " " + city_1 + " " + area_1 + " " + area_2_1);


        }
    }


    //POST Order Request to Server
    private void postOrderRequestToServer() {
        postOrderRequest = new PostOrderRequest();
        postOrderRequest.setRequest_type("create-order");
        postOrderRequest.setAccess_token(sessionManager.getAccessToken());
        postOrderRequest.setUser_id(Integer.parseInt(sessionManager.getUserId()));
        if (sessionManager.getCheckStoreName() == null) {
            postOrderRequest.setStore_id(String.valueOf(sessionManager.getStoreId()));
        } else {
            txt_store_name.setText(sessionManager.getCheckStoreName());
            postOrderRequest.setStore_id(String.valueOf(sessionManager.getCheckStoreId()));
        }
        postOrderRequest.setAccompanied_with(String.valueOf(accompnied_id));
        postOrderRequest.setGeo_area(area_2_1);
        postOrderRequest.setGeo_city(area_1);
        postOrderRequest.setGeo_state(state_1);
        // Until a location fix arrives, the doubles are still 0.0 and are sent as "0.0".
        postOrderRequest.setGeo_lat(String.valueOf(lattitude));
        postOrderRequest.setGeo_lon(String.valueOf(longitude));
        postOrderRequest.setTotal(String.valueOf(sessionManager.getTotalPrice()));
        postOrderRequest.setOrder_status("1");

        // Each database row becomes one cart item. Product id, quantity and cost are parsed with
        // Integer.parseInt, so a value such as "12.5" throws NumberFormatException and no request
        // is sent. An empty table sends an empty cart_items list.
        cartItemsArrayList = new ArrayList<>();
        List<OrderListModel> cartItemsList = storeListDatabaseHandler.getAllOrderList();


        for (int i = 0; i < cartItemsList.size(); i++) {
            cartItems = new PostOrderRequest.CartItems();
            cartItems.setProduct_id(Integer.parseInt(cartItemsList.get(i).getProduct_id()));
            cartItems.setVariation_id(cartItemsList.get(i).getVariation_id());
            cartItems.setQuantity(Integer.parseInt(cartItemsList.get(i).getProduct_quantity()));
            cartItems.setScheme_name(cartItemsList.get(i).getProduct_scheme());
            cartItems.setScheme_id(cartItemsList.get(i).getProduct_scheme_id());
            cartItems.setCost(Integer.parseInt(cartItemsList.get(i).getCost()));
            cartItems.setSale_price(cartItemsList.get(i).getPrice());
            cartItems.setProduct_name(cartItemsList.get(i).getProduct_name());
            cartItems.setSku(cartItemsList.get(i).getProduct_sku());
            cartItemsArrayList.add(cartItems);
        }
        postOrderRequest.setCart_items(cartItemsArrayList);

        postOrderResponseFromServer();
    }

    // Response from server
    private void postOrderResponseFromServer() {
        VolleyTaskListener volleyTaskListener = new VolleyTaskListener() {
            @Override
            public void postExecute(JSONObject object) {
                postOrderResponse = PostOrderResponse.create(object.toString());

                if (postOrderResponse.getHeader().isStatus()) {
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            // The fragment may be detached by the time the runnable runs;
                            // navigation is then skipped, but the cart has already been cleared.
                            if (getActivity() == null) return;
                            Fragment orderSubmittedFragment = new OrderSubmittedFragment();
                            FragmentManager fm = getActivity().getSupportFragmentManager();
                            FragmentTransaction ft = fm.beginTransaction();
                            ft.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                            ft.replace(R.id.frag_container, orderSubmittedFragment);
                            // Pops the current back-stack entry before the new transaction is
                            // committed, so the submitted screen takes its place instead of
                            // stacking above it. commitAllowingStateLoss lets the switch happen
                            // even after the activity saved its state.
                            fm.popBackStackImmediate();
                            ft.addToBackStack(null);
                            ft.commitAllowingStateLoss();

                            // Arguments are attached after commit, which is asynchronous, so they
                            // are in place before OrderSubmittedFragment is created and reads
                            // them.
                            Bundle bundle = new Bundle();
                            bundle.putString("order_id", postOrderResponse.getBody().getOrder_number());
                            bundle.putString("order_heading", postOrderResponse.getBody().getHeading());
                            bundle.putString("order_message", postOrderResponse.getBody().getMessage());
                            orderSubmittedFragment.setArguments(bundle);
                        }
                    };
                    mHandler.post(runnable);
                    Toast.makeText(mContext, postOrderResponse.getBody().getMessage(), Toast.LENGTH_LONG).show();
                    // delete the list of datatable
                    storeListDatabaseHandler.deleteTable();
                    // clear total Price
                    sessionManager.setTotalPrice(0);

                } else {
                    txt_confirm_order.setBackgroundResource(R.drawable.button_shape);
                    txt_confirm_order.setEnabled(true);
                    Toast.makeText(mContext, postOrderResponse.getBody().getMessage(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(VolleyError error) {
                txt_confirm_order.setBackgroundResource(R.drawable.button_shape);
                txt_confirm_order.setEnabled(true);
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
        };
        CustomVolley volley = new CustomVolley(volleyTaskListener, "Please Wait..", "https://shop.example/wp-json/mobile/webservice", postOrderRequest.serialize(), null, null, null, null, getActivity().getWindow().getContext());
        volley.execute();
    }


}
