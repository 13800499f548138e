/*
 * Shows the checkout screen for the cart held in the local order table, then submits that cart as
 * an order to the mobile webservice. Tapping the confirm text first checks fine-location
 * permission; when it is granted, location updates start, and their fixes are reverse-geocoded
 * into the state and area fields before the accompanied-with list is fetched. The list appears in
 * a popup spinner, and the popup's submit builds a create-order request from session data, the
 * chosen accompanied id, the location fields and every stored cart row. A successful reply clears
 * the cart table and the total, then swaps in the order-submitted screen with the order details as
 * arguments.
 */
package com.melterix.com.Fragments;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.melterix.com.CustomView.CustomDialog;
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
 * Implements LocationListener so that requestLocationUpdates can deliver fixes straight to
 * onLocationChanged; the host activity must also implement TitleChangeListner, which onAttach
 * enforces.
 */
public class CheckoutOrderListFragment extends Fragment implements LocationListener {
    private Context mContext;
    private View root_view;
    private TextView txt_confirm_order, txt_total_price, txt_checkout_order_address, txt_store_name;
    private RecyclerView confirm_order_list_recycler;
    private SessionManager sessionManager;
    private AutoCompleteTextView et_search;
    private CustomDialog dialog;
    private Handler mHandler;
    private ProgressBar progress;
    /**
     * Filled by GeocoderHandler from the last reverse-geocoded fix; they stay null until a geocode
     * result arrives, and null values go into the order request as they are.
     */
    private String address_1, state_1, city_1, area_1, area_2_1;

    private PostOrderRequest postOrderRequest;
    private PostOrderResponse postOrderResponse;
    private PostOrderRequest.CartItems cartItems;
    private ArrayList<PostOrderRequest.CartItems> cartItemsArrayList;
    private TitleChangeListner titleChangeListner;
    private String order_id, order_message;
    private StoreListDatabaseHandler storeListDatabaseHandler;
    private SuggestionRequest suggestionRequest;
    private SuggestionResponse suggestionResponse;
    private AccompaniedRequest accompaniedRequest;
    private AccompaniedResponse accompaniedResponse;
    private ArrayList<SuggestionResponse.SuggestionBody> suggestionBodies;
    private ArrayList<String> accompaniedNameList;
    /**
     * Id posted as accompanied_with; it stays 0 until a non-hint spinner row is picked, and it
     * keeps the last pick across later popups.
     */
    private int accompnied_id = 0;
    /**
     * Accompanied entries appended in server order from each successful list response; the spinner
     * reads it at position minus one because its row 0 is a hint.
     */
    private ArrayList<AccompaniedResponse.AccompaniedBody> accompaniedResponseArrayList;
    private AutocompleteAddressListAdapter addressListAdapter;
    private Spinner chose_accompanied_spinner;
    private ChoseOutletStateSpinnerAdapter adapter;

    //variables for location
    private LocationManager locationManager;
    /**
     * Coordinates of the last fix; both are 0 until a fix arrives.
     */
    private double latitude, longitude;
    private long getTime;
    private String provider;
    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 99;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout must be inflated before the init steps run, since initView looks up views on
        // root_view and the next two steps use those views.
        root_view = inflater.inflate(R.layout.checkout_screen_layout, container, false);
        root_view.setBackgroundColor(Color.WHITE);
        initView();
        initViewValues();
        initViewEvents();

        return root_view;
    }

    private void initView() {
        // mHandler is created here on the main thread, so runnables posted to it later also run on
        // the main thread, where fragment transactions are allowed.
        mContext = getActivity();
        mHandler = new Handler();
        // Field handler used at order time to read the cart table and then clear it.
        storeListDatabaseHandler=new StoreListDatabaseHandler(mContext);
        accompaniedResponseArrayList = new ArrayList<>();
        confirm_order_list_recycler = root_view.findViewById(R.id.confirm_order_list_recycler);
        txt_confirm_order = root_view.findViewById(R.id.txt_confirm_order);
        txt_total_price = root_view.findViewById(R.id.txt_total_price);
        txt_checkout_order_address = root_view.findViewById(R.id.txt_checkout_order_address);
        txt_store_name = root_view.findViewById(R.id.txt_store_name);
        txt_confirm_order = root_view.findViewById(R.id.txt_confirm_order);
    }

    private void initViewValues() {
        sessionManager = new SessionManager(mContext);
        StoreListDatabaseHandler storeListDatabaseHandler = new StoreListDatabaseHandler(mContext);
        txt_confirm_order.setText("Confirm & Checkout");
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        confirm_order_list_recycler.setLayoutManager(linearLayoutManager);
        confirm_order_list_recycler.setHasFixedSize(true);
        // The rows shown here come from the same table that postOrderRequestToServer later turns
        // into cart items.
        CheckoutConfirmationAdapter checkoutConfirmationAdapter = new CheckoutConfirmationAdapter(mContext, storeListDatabaseHandler.getAllOrderList());
        confirm_order_list_recycler.setAdapter(checkoutConfirmationAdapter);

        //**************set total price to text view **************/////////
        txt_total_price.setText("Rs. " + sessionManager.getTotalPrice());

        // A null checked store name means the default store from the session applies; otherwise
        // the checked store's name and address are shown. postOrderRequestToServer makes the same
        // choice for the store id, so the store on screen and the store posted agree.
        if (sessionManager.getCheckStoreName() == null) {
            txt_store_name.setText(sessionManager.getStoreName());
            txt_checkout_order_address.setText(sessionManager.getStoreAddress());
        } else {
            txt_store_name.setText(sessionManager.getCheckStoreName());
            txt_checkout_order_address.setText(sessionManager.getCheckStoreAddress());
        }
    }

    private void initViewEvents() {
        txt_confirm_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // checkLocationPermission returns true only when fine location is already granted,
                // and it starts location updates first. Otherwise it asks for permission, and the
                // user must tap again once it is granted, because the permission callback only
                // starts updates.
                if (checkLocationPermission()){
                    accompalishedServerRequest();
                }

            }
        });
    }

    private void accompaniedPopup(final Context mContext) {
        // The popup is built fresh on each call; the spinner is kept in a field because the caller
        // sets its adapter right after this returns.
        dialog = new CustomDialog(mContext, R.layout.accomplished_popup_update_layout);
        chose_accompanied_spinner = dialog.findViewById(R.id.chose_accompanied_spinner);
        final TextView cancel = dialog.findViewById(R.id.txt_cancel);
        final TextView submit = dialog.findViewById(R.id.popup_window_txt_submit);
        dialog.show();

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // Submit posts the order whatever the spinner shows; with the hint row still
               // selected, the id sent is 0 or an earlier pick.
               postOrderRequestToServer();
                dialog.dismiss();
            }
        });

        chose_accompanied_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // position 0 is the "Select Accompanied With" hint row
                if (position != 0) {
                    // Example: with names [hint, A, B], picking position 2 reads entry 1, which is
                    // B, because the hint row shifts every position by one.
                    accompnied_id = accompaniedResponseArrayList.get(position - 1).getID();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    //********accompalished server request and response method*************/////////
    private void accompalishedServerRequest() {
        // Builds the get-accompanied-with request; Integer.parseInt throws NumberFormatException
        // if the session user id is null or not a whole number, which ends this tap before
        // anything is sent.
        accompaniedRequest = new AccompaniedRequest();
        accompaniedRequest.setRequest_type("get-accompanied-with");
        accompaniedRequest.setUser_id(Integer.parseInt(sessionManager.getUserId()));
        accompaniedRequest.setAccess_token(sessionManager.getAccessToken());
        accompalishedServerResponse();
    }

    private void accompalishedServerResponse() {
        VolleyTaskListener volleyTaskListener = new VolleyTaskListener() {
            @Override
            public void postExecute(JSONObject jsonObject) {
                accompaniedResponse = AccompaniedResponse.create(jsonObject.toString());
                // When the header status is false, nothing is shown and no message appears.
                if (accompaniedResponse.getHeader().isStatus()) {
                    accompaniedNameList = new ArrayList<>();
                    // The hint goes at index 0 so that spinner row p maps to body entry p minus
                    // one.
                    accompaniedNameList.add(0, "Select Accompanied With");

                    for (int a = 0; a < accompaniedResponse.getBody().size(); a++) {
                        accompaniedResponseArrayList.add(accompaniedResponse.getBody().get(a));
                        accompaniedNameList.add(accompaniedResponse.getBody().get(a).getName());
                    }

                    // The popup must be created first, because it assigns
                    // chose_accompanied_spinner, which the adapter is then set on.
                    accompaniedPopup(mContext);
                    adapter = new ChoseOutletStateSpinnerAdapter(mContext, R.layout.spinner_rows, accompaniedNameList);
                    chose_accompanied_spinner.setAdapter(adapter);
                }
            }

            @Override
            public void onError(VolleyError volleyError) {
                // Maps Volley error types to toasts: network problems get a connection message,
                // while server, auth, parse and timeout errors share a generic retry message; any
                // other error type shows nothing.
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
        // Sends the serialized request to the mobile webservice endpoint; the listener above
        // receives either the parsed JSON or the error.
        CustomVolley customVolley = new CustomVolley(volleyTaskListener, null, "https://demo3.example/wp-json/mobile/webservice", accompaniedRequest.serialize(), null, null, null, null, getActivity().getWindow().getContext());
        customVolley.execute();
    }

    //*****suggestion address server request****************///////
    private void suggestionRequestToServer() {
        // Builds a search-users request from the trimmed text of et_search and sends it right
        // away.
        String searchKey = et_search.getText().toString().trim();
        suggestionRequest = new SuggestionRequest();
        suggestionRequest.setUser_id(sessionManager.getUserId());
        suggestionRequest.setAccess_token(sessionManager.getAccessToken());
        suggestionRequest.setRequest_type("search-users");
        suggestionRequest.setSearch_key(searchKey);
        suggestionResponseFromServer();
    }

    //*****suggestion server response********////////
    private void suggestionResponseFromServer() {
        VolleyTaskListener volleyTaskListener = new VolleyTaskListener() {
            @Override
            public void postExecute(JSONObject jsonObject) {
                // Hides the progress bar before parsing, so it is cleared on every reply that
                // reaches postExecute.
                progress.setVisibility(View.GONE);
                suggestionResponse = SuggestionResponse.create(jsonObject.toString());
                if (suggestionResponse.getHeader().isStatus()) {
                    suggestionBodies = new ArrayList<>();
                    // A null or empty body still installs an adapter, just over an empty list,
                    // which replaces any earlier suggestions.
                    if (suggestionResponse.getBody() != null && suggestionResponse.getBody().size() > 0) {
                        for (int i = 0; i < suggestionResponse.getBody().size(); i++) {
                            suggestionBodies.add(suggestionResponse.getBody().get(i));
                        }
                    }

                    addressListAdapter = new AutocompleteAddressListAdapter(mContext, R.layout.checkout_screen_layout, R.id.lbl_suggestions,
                            suggestionBodies);

                    et_search.setAdapter(addressListAdapter);

                } else {
                    Toast.makeText(mContext, "No data found", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(VolleyError volleyError) {
                Toast.makeText(mContext, volleyError.getMessage(), Toast.LENGTH_LONG).show();
            }
        };

        CustomVolley customVolley = new CustomVolley(volleyTaskListener, null, "https://demo3.example/wp-json/mobile/webservice", suggestionRequest.serialize(),
                null, null, null, null, getActivity().getWindow().getContext());
        customVolley.execute();
    }

    //define the listener
    @Override
    public void onLocationChanged(Location location) {
        // Stores the fix, then starts an asynchronous reverse geocode whose result arrives in
        // GeocoderHandler.
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        getTime = location.getTime();
        // A coordinate of exactly 0 skips geocoding; for example, latitude 0 with longitude 77
        // leaves the geo fields as they were.
        if (latitude != 0 && longitude != 0) {
            LocationAddress locationAddress = new LocationAddress();
            locationAddress.getAddressFromLocation(latitude, longitude,
                    getActivity(), new GeocoderHandler());

            Log.d("Lat And Long ", String.valueOf(latitude) + " Longitude " + String.valueOf(longitude));
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_LOCATION: {
                // Starts location updates only when the first result is a grant and fine location
                // is confirmed as granted; a denial does nothing here.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        initLocationUpdate();
                    }
                }
                return;
            }
            default:
        }
    }

    private void initLocationUpdate() {

        // getBestProvider with empty criteria and enabledOnly true returns an enabled provider or
        // null; a null or empty result shows a toast, and no updates start.
        locationManager = (LocationManager) getActivity().getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        Criteria criteria = new Criteria();
        provider = locationManager.getBestProvider(criteria, true);

        if (provider != null && !provider.equals("")) {

            Location location = locationManager.getLastKnownLocation(provider);

            if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            // Asks for updates at most every 20000 ms and only after at least 1 m of movement;
            // they continue until onDestroy removes them.
            locationManager.requestLocationUpdates(provider, 20000, 1, this);
            // The last known location, if there is one, is handled at once so geocoding can start
            // without waiting for a new fix.
            if (location != null) {
                onLocationChanged(location);
            } else {
                Toast.makeText(getActivity(), "Location can't be retrieved", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(getActivity(), "No Provider Found", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Receives the reverse-geocode result on the looper it was created on and copies the parts
     * into the fragment fields that the order request reads.
     */
    private class GeocoderHandler extends Handler {
        @Override
        public void handleMessage(Message message) {
            String locationAddress = null;
            String city_1 = null;
            String state_1 = null;
            String area_1 = null;
            String area_2_1 = null;
            // Message what 1 carries the address parts in its bundle under the keys read below;
            // any other value leaves all four parts null, which clears the previous ones.
            switch (message.what) {
                case 1:
                    Bundle bundle = message.getData();
                    locationAddress = bundle.getString("address");
                    state_1 = bundle.getString("state");
                    city_1 = bundle.getString("city");
                    area_1 = bundle.getString("area");
                    area_2_1 = bundle.getString("area_2");
                    break;
                default:
                    locationAddress = null;
                    city_1 = null;
                    state_1 = null;
                    area_1 = null;
            }
            CheckoutOrderListFragment.this.state_1 = state_1;
            CheckoutOrderListFragment.this.city_1 = city_1;
            CheckoutOrderListFragment.this.area_1 = area_1;
            CheckoutOrderListFragment.this.area_2_1 = area_2_1;
            Log.e("State_1", CheckoutOrderListFragment.this.state_1 + " " + CheckoutOrderListFragment.this.city_1 + " " + CheckoutOrderListFragment.this.area_1 + " " + CheckoutOrderListFragment.this.area_2_1);
        }
    }


    /**
     * Returns true only when fine location is already granted, starting updates as a side effect.
     * Otherwise it asks for the permission, showing an explanation dialog first when the platform
     * says a rationale is due, and returns false.
     */
    public boolean checkLocationPermission() {
        if (ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                    Manifest.permission.ACCESS_FINE_LOCATION)) {
                new AlertDialog.Builder(getActivity())
                        .setTitle("Alert Message")
                        .setMessage("Enable GPS Permission")
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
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
            initLocationUpdate();
            return true;
        }
    }

    private void postOrderRequestToServer() {
        postOrderRequest = new PostOrderRequest();
        postOrderRequest.setRequest_type("create-order");
        postOrderRequest.setAccess_token(sessionManager.getAccessToken());
        // This parses the session user id again; a non-numeric id throws here before anything is
        // sent.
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
        // Coordinates are sent as text, so 12.97 becomes "12.97", and with no fix each one is
        // "0.0".
        postOrderRequest.setGeo_lat(String.valueOf(latitude));
        postOrderRequest.setGeo_lon(String.valueOf(longitude));
        postOrderRequest.setTotal(String.valueOf(sessionManager.getTotalPrice()));
        postOrderRequest.setOrder_status("1");

        // The cart list is rebuilt on each call from the order table, with one CartItems per
        // stored row, in table order.
        cartItemsArrayList = new ArrayList<>();
        List<OrderListModel> allDataList = storeListDatabaseHandler.getAllOrderList();
        for (int i = 0; i < allDataList.size(); i++) {
            cartItems = new PostOrderRequest.CartItems();
            // Product id, quantity and cost are parsed as int; stored text such as "2.5" or an
            // empty string throws NumberFormatException, and no order is sent.
            cartItems.setProduct_id(Integer.parseInt(allDataList.get(i).getProduct_id()));
            cartItems.setVariation_id(allDataList.get(i).getVariation_id());
            cartItems.setQuantity(Integer.parseInt(allDataList.get(i).getProduct_quantity()));
            cartItems.setScheme_name(allDataList.get(i).getProduct_scheme());
            cartItems.setScheme_id(allDataList.get(i).getProduct_scheme_id());
            cartItems.setCost(Integer.parseInt(allDataList.get(i).getCost()));
            cartItems.setSale_price(allDataList.get(i).getPrice());
            cartItems.setProduct_name(allDataList.get(i).getProduct_name());
            cartItems.setSku(allDataList.get(i).getProduct_sku());
            cartItemsArrayList.add(cartItems);
        }
        postOrderRequest.setCart_items(cartItemsArrayList);

        postOrderResponseFromServer();
    }

    //************postOrderResponse from the server*******************/////////
    private void postOrderResponseFromServer() {
        VolleyTaskListener volleyTaskListener = new VolleyTaskListener() {
            @Override
            public void postExecute(JSONObject jsonObject) {
                postOrderResponse = PostOrderResponse.create(jsonObject.toString());
                if (postOrderResponse.getHeader().isStatus()) {
                    // The screen change is posted to mHandler, so it runs after this callback
                    // returns; the toast, the table delete and the total reset below all happen
                    // first.
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            // The fragment may have been detached by the time this runs, so the
                            // transaction is skipped when there is no activity.
                            if (getActivity() == null) return;
                            Fragment fragment = new OrderSubmittedFragment();
                            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                            fragmentTransaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                            fragmentTransaction.replace(R.id.frag_container, fragment);
                            // Pops the top back stack entry synchronously, before this replace is
                            // committed and added as a new entry.
                            fragmentManager.popBackStackImmediate();
                            fragmentTransaction.addToBackStack(null);
                            fragmentTransaction.commitAllowingStateLoss();
                            // Arguments are set after commit but before the new fragment starts,
                            // because commit only schedules the transaction on this same main
                            // thread, which is still busy running this runnable.
                            Bundle bundle = new Bundle();
                            bundle.putString("order_id", postOrderResponse.getBody().getOrder_number());
                            bundle.putString("order_heading", postOrderResponse.getBody().getHeading());
                            bundle.putString("order_message", postOrderResponse.getBody().getMessage());
                            fragment.setArguments(bundle);
                        }
                    };
                    mHandler.post(runnable);
                    Toast.makeText(mContext, postOrderResponse.getBody().getMessage(), Toast.LENGTH_LONG).show();
                    // A successful order empties the cart table and resets the stored total to 0.
                    storeListDatabaseHandler.deleteTable();
                    sessionManager.setTotalPrice(0L);
                }
            }

            @Override
            public void onError(VolleyError volleyError) {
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
        CustomVolley customVolley = new CustomVolley(volleyTaskListener, null, "https://demo3.example/wp-json/mobile/webservice", postOrderRequest.serialize(),
                null, null, null, null, getActivity().getWindow().getContext());
        customVolley.execute();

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

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails fast when the host activity cannot receive title and total updates.
        if (!(context instanceof TitleChangeListner)) {
            throw new RuntimeException("The activity must implement ChangeTitleListener");
        }
        titleChangeListner = (TitleChangeListner) context;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after onCreateView, which creates sessionManager, so the total can be read here.
        titleChangeListner.titleChangeListner("New Order");
        titleChangeListner.totalPrice("Total Order Value: Rs. " + String.valueOf(sessionManager.getTotalPrice()));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops updates so the location manager no longer calls into a destroyed fragment;
        // locationManager is null when updates never started.
        if (locationManager != null) locationManager.removeUpdates(this);
    }
}
