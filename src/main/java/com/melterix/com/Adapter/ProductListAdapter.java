/*
 * Shows a store's product list and lets the user build a cart that lives in a SQLite table through
 * StoreListDatabaseHandler, with cart count and total pushed to the host activity through
 * TitleChangeListner. Tapping a row opens the quantity popup (quantitySchemePopup), unless the
 * cart already holds items started at another store; then a popup chain runs instead:
 * alredySaveStorePopup, alertMessagePopup, a GPS check, getLocation, postOrderRequestToServer,
 * postOrderResponseFromServer and finally finalCancelledPopup. getLocation must run before the
 * request is built, because it fills the latitude, longitude and area fields the request reads.
 * The context passed in must be an Activity that implements TitleChangeListner, and a
 * FragmentActivity for the checkout path.
 */
package com.melterix.com.Adapter;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import com.melterix.com.Costom.CustomDialog;
import com.melterix.com.Fragments.CheckoutOrderListFragmentTest;
import com.melterix.com.Interfaces.TitleChangeListner;
import com.melterix.com.Others.LocationAddress;
import com.melterix.com.POJO.ChoseOutletModel.StoreCategory.StoreProductResponse;
import com.melterix.com.POJO.PostOrderModel.PostOrderRequest;
import com.melterix.com.POJO.PostOrderModel.PostOrderResponse;
import com.melterix.com.POJO.StoreListDatabaseModel.OrderListModel;
import com.melterix.com.R;
import com.melterix.com.RequestHandler.CustomVolley;
import com.melterix.com.RequestHandler.VolleyTaskListener;
import com.melterix.com.SQLiteDataBase.StoreListDatabaseHandler;
import com.melterix.com.SettingPrefrence.SessionManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class ProductListAdapter extends RecyclerView.Adapter<ProductListAdapter.ViewHolder> {

    /**
     * Used as a plain Context, cast to Activity for permission requests and to FragmentActivity
     * for the checkout transaction, and checked against TitleChangeListner; a context that is not
     * an Activity fails the cast in the constructor.
     */
    private Context mContext;
    private ArrayList<StoreProductResponse.ProductListBody> productsArrayList;
    private ArrayList<String> schemeLists;

    /**
     * Quantity for the open popup; reset to 1 on each row tap, then replaced by a saved row's
     * quantity or by whatever is typed when plus, minus or add is pressed.
     */
    private int popup_quantity = 1;
    /**
     * Written only by getLocation and read by postOrderRequestToServer; both stay 0.0 until a
     * last-known fix is found.
     */
    private double lattitude,longitude;
    private ImageView txt_plus,txt_minus,iv_cross;
    private EditText txt_quantity;
    private Button btn_cancel,btn_add;
    private LocationManager locationManager;
    private TextView txt_product_name,quantity,atrribute_name;
    /**
     * The quantity popup and the already-saved popup both go into dialog, and click handlers read
     * the field when clicked, so each dismiss acts on whichever of the two was assigned last.
     */
    private CustomDialog dialog, dialog_2 , dialog_3;
    private Spinner choose_scheme_spinner;

    private StoreListDatabaseHandler storeListDatabaseHandler;
    private SessionManager sessionManager;
    private TitleChangeListner titleChangeListner;
    private Handler mHandler;

    private String store_name,store_address;
    /**
     * Filled by getLocation from the first geocoder address; the order request sends area_2_1 as
     * geo_area, area_1 as geo_city and state_1 as geo_state.
     */
    private String area_2_1,area_1,state_1,city_1,address_1;
    private long total_price=0;

    /**
     * Id of the store whose products this adapter shows; saved to the session on each add and,
     * when the cart is empty, recorded as the cart's own store.
     */
    private int store_id;
    private OrderListModel orderListModel;


    private PostOrderRequest postOrderRequest;
    private PostOrderResponse postOrderResponse;
    private PostOrderRequest.CartItems cartItems;
    private ArrayList<PostOrderRequest.CartItems> cartItemsArrayList;


    /**
     * Request code used by both permission requests in this class; the result is delivered to the
     * activity's callback, not to this adapter.
     */
    private static final int REQUEST_LOCATION = 1;
    private ChoseOutletStateSpinnerAdapter adapter;

    private String provider;
    private long getTime;

    /**
     * Takes the list by reference, so later changes to it show after the next bind; the store
     * name, address and id are the values written to the session when a product is added.
     */
    public ProductListAdapter(Context mContext, ArrayList<StoreProductResponse.ProductListBody> productsArrayList, String store_name, String store_address, int store_id) {
        this.mContext = mContext;
        this.productsArrayList = productsArrayList;
        this.schemeLists = schemeLists;

        mHandler = new Handler();
        this.store_name = store_name;
        this.store_address = store_address;
        this.store_id = store_id;
        sessionManager = new SessionManager(mContext);

        storeListDatabaseHandler= new StoreListDatabaseHandler(mContext);

        // Fine location is requested as soon as the adapter is built, so a grant can already exist
        // by the time an order is posted; the cast throws ClassCastException if mContext is not an
        // Activity.
        ActivityCompat.requestPermissions((Activity) mContext, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_LOCATION);

        Log.d("Check Data ",store_address +" "+store_name);
    }

   @Override
   public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false so RecyclerView can attach the row itself while the parent still
        // supplies layout params.
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.product_list_item_layout, viewGroup, false);

        return new ViewHolder(v);
    }
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.txt_name.setText(productsArrayList.get(position).getProduct_name());
        holder.txt_attribute.setText(productsArrayList.get(position).getAttribute_name());

        if(productsArrayList.get(position).getSale_price()!= null || productsArrayList.get(position).getSale_price() !="")
        {
            holder.txt_mrp.setText(String.valueOf(productsArrayList.get(position).getSale_price()));
        }

        // The label is cleared, not left alone, for a missing or empty scheme name, so a recycled
        // row does not keep the previous product's scheme text.
        if(productsArrayList.get(position).getSchemes_name() == null || productsArrayList.get(position).getSchemes_name().equals(""))
        {
            holder.txt_scheme.setText("");
        }else
            holder.txt_scheme.setText("Scheme: "+productsArrayList.get(position).getSchemes_name());

        holder.book_now_relative_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Resets the shared quantity so the value from an earlier popup does not carry
                // into a new product.
                popup_quantity = 1;

                // Blocks adding when the session's store id differs from the cart's store id, the
                // cart store id is set (non-zero) and the cart table has rows. Example: cart
                // started at store 5 and session store 8 with two rows gives the already-saved
                // popup; an empty cart or cart store id 0 goes straight to the quantity popup.
                if (sessionManager.getStoreId() != sessionManager.getCheckStoreId() && sessionManager.getCheckStoreId() != 0 && storeListDatabaseHandler.getAllOrderList().size() != 0) {
                    alredySaveStorePopup(mContext);
                } else
                    quantitySchemePopup(
                            productsArrayList.get(position).getProduct_id(),
                            productsArrayList.get(position).getProduct_sku(),
                            productsArrayList.get(position).getVariation_id(),
                            productsArrayList.get(position).getProduct_name(),
                            productsArrayList.get(position).getSale_price(),
                            productsArrayList.get(position).getCost(),
                            productsArrayList.get(position).getSchemes_name(),
                            productsArrayList.get(position).getSchemes_id(),
                            productsArrayList.get(position).getAttribute_name(),
                            mContext);
            }
        });
    }

    //quantity popup for adding a product to the cart
    public void quantitySchemePopup(int product_id,String product_sku,int variation_id,String productName, String price, String cost, final String scheme_name, String scheme_id, String attribute_name,Context context) {

        dialog = new CustomDialog(context, R.layout.add_quantity_and_scheme_popup_layout);

        txt_product_name = dialog.findViewById(R.id.txt_product_name);
        quantity = dialog.findViewById(R.id.quantity);
        atrribute_name = dialog.findViewById(R.id.atrribute_name);

        txt_product_name.setText(productName);

        txt_quantity = (EditText)dialog.findViewById(R.id.txt_quantity);
        //disable the text selection menu

        txt_quantity.setCustomSelectionActionModeCallback(new android.view.ActionMode.Callback() {

            @Override
            public boolean onCreateActionMode(android.view.ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onPrepareActionMode(android.view.ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(android.view.ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public void onDestroyActionMode(android.view.ActionMode mode) {

            }
        });


        //disable long press
        txt_quantity.setLongClickable(false);
        txt_quantity.setTextIsSelectable(false);

        txt_minus = dialog.findViewById(R.id.txt_minus);
        iv_cross = dialog.findViewById(R.id.iv_cross);
        btn_cancel = dialog.findViewById(R.id.btn_cancel);
        btn_add = dialog.findViewById(R.id.btn_add);
        txt_plus = (ImageView) dialog.findViewById(R.id.txt_plus);
        txt_plus = (ImageView) dialog.findViewById(R.id.txt_plus);

        dialog.show();


        quantity.setText(productName);
        atrribute_name.setText(attribute_name);

        // Replaces the handler built in the constructor with a new one on each popup open; both
        // are built from the same context.
        storeListDatabaseHandler = new StoreListDatabaseHandler(mContext);

        // Cart rows are looked up by variation id, so two variations of one product are kept as
        // separate rows while reopening the same variation edits its existing row.
        final OrderListModel orderListModelTemp= storeListDatabaseHandler.getOrder(String.valueOf(variation_id));


        final List<OrderListModel> allOrderList = storeListDatabaseHandler.getAllOrderList();


        // For a product already in the cart the popup opens with its saved quantity, and price
        // times quantity of every row is added to total_price. Example: rows priced 50 x 2 and 30
        // x 1 add 130.
        if(orderListModelTemp != null){

            for(int i = 0 ; i < allOrderList.size() ; i++){
                total_price   += (Long.parseLong(allOrderList.get(i).getPrice()) * Long.parseLong(allOrderList.get(i).getProduct_quantity()));
            }

             popup_quantity = Integer.parseInt(orderListModelTemp.getProduct_quantity());
             txt_quantity.setText(String.valueOf(popup_quantity));
             txt_quantity.setSelection(txt_quantity.getText().length());
        }else {
            txt_quantity.setText(String.valueOf(popup_quantity));
            txt_quantity.setSelection(txt_quantity.getText().length());
        }

        // Checked on every open and thrown after the dialog is already showing; every button below
        // calls titleChangeListner, so it must be set here.
        if (mContext instanceof TitleChangeListner) {
            titleChangeListner = (TitleChangeListner) mContext;
        } else {
            throw new RuntimeException("The activity must implement ChangeTitleListener");
        }


        txt_plus .setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {

                 // Nothing happens on an empty field; "9999" as the exact text is refused with a
                 // toast, any other number steps up by one, for example "12" becomes 13.
                 if (txt_quantity.getText().length() > 0 ) {

                     if(txt_quantity.getText().toString().trim().equalsIgnoreCase("9999")){
                         Toast.makeText(mContext, "You are not able to order quantity more than four digits ", Toast.LENGTH_LONG).show();

                     }else {

                         // Steps from the typed text rather than from popup_quantity, so a number
                         // edited by hand is honoured.
                         popup_quantity = Integer.parseInt(txt_quantity.getText().toString().trim()) + 1;
                         // Re-enables the minus icon that the minus handler disables at 1 or zero.
                         if (popup_quantity > 1) {
                             txt_minus.setClickable(true);
                         }
                         txt_quantity.setText(String.valueOf(popup_quantity));
                         txt_quantity.setSelection(txt_quantity.getText().length());
                     }
                 }
             }
       });

        iv_cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        //onclick minus icon
        txt_minus .setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
             // On "1" or a zero written with one to four digits the minus icon is made unclickable
             // rather than stepping down, so the button never takes the quantity below 1; "5"
             // becomes 4. The plus handler re-enables it.
             if (txt_quantity.getText().length() > 0)
             {
                 popup_quantity = Integer.parseInt(txt_quantity.getText().toString());
                 if(txt_quantity.getText().toString().trim().equalsIgnoreCase("1") || txt_quantity.getText().toString().trim().equalsIgnoreCase("0")
                         || txt_quantity.getText().toString().trim().equalsIgnoreCase("00")|| txt_quantity.getText().toString().trim().equalsIgnoreCase("000")
                         || txt_quantity.getText().toString().trim().equalsIgnoreCase("0000")){
                     txt_minus.setClickable(false);
                 }else {
                     popup_quantity = Integer.parseInt(txt_quantity.getText().toString()) - 1;
                     txt_quantity.setText(String.valueOf(popup_quantity));
                     txt_quantity.setSelection(txt_quantity.getText().length());
                 }
             }
         }
     });


        //cancel button
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the total saved in the session by the last add, not a fresh sum, and
                // leaves the cart as it was.
                titleChangeListner.totalPrice("Total Order Values: Rs. " + String.valueOf(sessionManager.getTotalPrice()) );
                dialog.dismiss();
            }
        });

        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field gives "Please enter quantity" and a zero gives "Product quantity
                // cannot be zero"; only a non-zero value writes to the cart and closes the popup.
                if (txt_quantity.getText().toString().length() > 0)
                {
                    popup_quantity = Integer.parseInt(txt_quantity.getText().toString());
                    if (popup_quantity != 0)
                    {
                        // The row found when the popup opened decides between update and insert;
                        // the cart is not read again at this point.
                        OrderListModel savedOrder = orderListModelTemp;
                        sessionManager.setStoreFullAddress(store_address);
                        if (savedOrder != null)
                        {

                            popup_quantity = Integer.parseInt(txt_quantity.getText().toString());
                            // Line total in int: price "120" with quantity 3 stores "360".
                            int price_sum = Integer.parseInt(price) * popup_quantity;

                            savedOrder.setProduct_quantity(String.valueOf(popup_quantity));
                            savedOrder.setTotal_price(String.valueOf(price_sum));

                            //update database
                            storeListDatabaseHandler.updateOrderList(savedOrder);
                            sessionManager.setStoreName(store_name);
                            sessionManager.setStoreAddress(store_address);
                            sessionManager.setStoreId(store_id);

                            titleChangeListner.cartItem(storeListDatabaseHandler.getAllOrderList().size());

                        } else {

                            popup_quantity = Integer.parseInt(txt_quantity.getText().toString());
                            OrderListModel orderListModel = new OrderListModel();
                            int price_sum = Integer.parseInt(price) * popup_quantity;

                            orderListModel.setProduct_name(productName);
                            orderListModel.setVariation_id(variation_id);
                            orderListModel.setPrice(price);
                            orderListModel.setCost(cost);
                            orderListModel.setTotal_price(String.valueOf(price_sum));
                            orderListModel.setProduct_scheme(scheme_name);
                            orderListModel.setProduct_quantity(String.valueOf(popup_quantity));
                            orderListModel.setProduct_sku(String.valueOf(product_sku));
                            orderListModel.setProduct_scheme_id(String.valueOf(scheme_id));
                            orderListModel.setProduct_id(String.valueOf(product_id));
                            orderListModel.setAttribute_name(attribute_name);

                            // Must run before addStoreList: only while the cart is still empty
                            // does this store become the cart's store, whose id the row-tap check
                            // compares and the order request sends.
                            if (storeListDatabaseHandler.getAllOrderList().size() == 0)
                            {
                                sessionManager.setCheckStoreId(store_id);
                                sessionManager.setCheckStoreName(store_name);
                                sessionManager.setCheckStoreAddress(store_address);
                                sessionManager.setCheckoutStatus(true);
                            }
                            storeListDatabaseHandler.addStoreList(orderListModel);

                            sessionManager.setStoreName(store_name);
                            sessionManager.setStoreAddress(store_address);
                            sessionManager.setStoreId(store_id);
                            titleChangeListner.cartItem(storeListDatabaseHandler.getAllOrderList().size());
                        }

                        List<OrderListModel> storeListDatabaseModelArrayList;

                        // The total is rebuilt from every row as price times quantity in long, not
                        // from the stored line totals. Example: rows 120 x 3 and 45 x 2 give 450,
                        // which the cancel button and the order request later read from the
                        // session.
                        long total_list_price = 0;
                        storeListDatabaseModelArrayList = storeListDatabaseHandler.getAllOrderList();

                        for (int j = 0; j < storeListDatabaseModelArrayList.size(); j++) {

                            total_list_price += (Long.parseLong(storeListDatabaseModelArrayList.get(j).getPrice()) * Long.parseLong(storeListDatabaseModelArrayList.get(j).getProduct_quantity()));

                        }
                        sessionManager.setTotalPrice(total_list_price);

                        // A zero total reports a cart count of 0 even when rows exist, for example
                        // when every row is priced 0.
                        if(total_list_price == 0)
                        {
                            titleChangeListner.totalPrice("Total Order Values: Rs. 0");
                            titleChangeListner.cartItem(0);

                        }else {
                            titleChangeListner.totalPrice("Total Order Values: Rs. " + String.valueOf(total_list_price));
                            titleChangeListner.cartItem(storeListDatabaseModelArrayList.size());

                        }

                         dialog.dismiss();

                    } else
                        Toast.makeText(mContext, "Product quantity cannot be zero", Toast.LENGTH_LONG).show();

                } else
                    Toast.makeText(mContext, "Please enter quantity", Toast.LENGTH_LONG).show();

            }
        });
    }

    //alredy save store popup
    public void alredySaveStorePopup(final Context mContext)
    {
        dialog = new CustomDialog(mContext, R.layout.cart_alredy_saved_popup_layout);
        TextView textView_1 =dialog.findViewById(R.id.popup_window_infodetail);
        RelativeLayout notnow = dialog.findViewById(R.id.cancel_relative_layout);
        RelativeLayout continue_layout = dialog.findViewById(R.id.ok_relative_layout);
        ImageView cross_iv = dialog.findViewById(R.id.cross_iv);

        textView_1.setText("You have the items in your cart for "+ sessionManager.getCheckStoreName());
        dialog.show();

        cross_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        notnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The alert goes into dialog_2, so the dismiss that follows still closes this
                // popup.
                alertMessagePopup(mContext);
                dialog.dismiss();
            }
        });

        continue_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The transaction is posted through mHandler so it runs after the click returns,
                // and commitAllowingStateLoss avoids the exception a plain commit throws once the
                // activity has saved its state. mContext must be a FragmentActivity whose layout
                // has frag_container.
                Runnable runnable  = new Runnable() {
                    public void run() {

                        FragmentTransaction ft = ((FragmentActivity) mContext).getSupportFragmentManager()
                                .beginTransaction();
                        ft.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                        ft.replace(R.id.frag_container, new CheckoutOrderListFragmentTest());
                        // Adds the swap to the back stack, so Back returns to the product list.
                        ft.addToBackStack(null);
                        ft.commitAllowingStateLoss();

                    }
                };  mHandler.post(runnable);
                dialog.dismiss();
            }
        });
    }

    /**
     * Cancel goes back to the already-saved popup. OK posts the cart only when the GPS provider is
     * on; otherwise it sends the user to location settings, and the alert is dismissed either way.
     */
    public void alertMessagePopup(final Context mContext)
    {
        dialog_2 = new CustomDialog(mContext, R.layout.alert_popup);
        final RelativeLayout cancel_relative_layout,ok_relative_layout;
        cancel_relative_layout = dialog_2.findViewById(R.id.cancel_relative_layout);
        ok_relative_layout = dialog_2.findViewById(R.id.ok_relative_layout);
        dialog_2.show();

        //cancel relative layout goes back to the saved cart popup
        cancel_relative_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog_2.dismiss();

                alredySaveStorePopup(mContext);

            }
        });
        ok_relative_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // getLocation reads this field, so it must be set here before getLocation runs.
                locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
                if(!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)){

                    buildAlertMessageNoGps();
                    dialog_2.dismiss();

                }else if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {

                    // Both calls run in order on the same click. If getLocation only asks for
                    // permission or finds no fix, the request still goes out with the earlier or
                    // default coordinates and area values.
                    getLocation();
                    postOrderRequestToServer();
                    dialog_2.dismiss();

                }
            }
        });
    }

    //order cancelled popup
    public void finalCancelledPopup(final Context mContext)
    {
        dialog_3 = new CustomDialog(mContext, R.layout.cancelled_alert_popup);
        TextView textView = dialog_3.findViewById(R.id.popup_window_infodetail);
        textView.setText("Thanks your order has been cancelled for "+ sessionManager.getCheckStoreName());
        RelativeLayout ok_relative_layout;
        ok_relative_layout = dialog_3.findViewById(R.id.ok_relative_layout);
        dialog_3.show();

        ok_relative_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog_3.dismiss();
            }
        });
    }


    @Override
    public int getItemCount() {
        return productsArrayList.size();
    }

    /**
     * Looks up the row's views once per inflated row so binding only sets text and listeners.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView txt_name,txt_mrp,txt_book_now,txt_scheme,txt_attribute;
        public RelativeLayout book_now_relative_layout;
        public ViewHolder(View v) {
            super(v);

            txt_name =  v.findViewById(R.id.txt_name);
            txt_mrp =  v.findViewById(R.id.txt_mrp);
            txt_book_now =  v.findViewById(R.id.txt_book_now);
            txt_scheme =  v.findViewById(R.id.txt_scheme);
            txt_attribute =  v.findViewById(R.id.txt_attribute);
            book_now_relative_layout = v.findViewById(R.id.book_now_relative_layout);
        }
    }

    /**
     * Builds a create-order request from session values, the geocoded fields and each cart row. An
     * empty cart throws IndexOutOfBoundsException at the first get(0), and getUserId must return a
     * numeric string.
     */
    private void postOrderRequestToServer() {

        List<OrderListModel> allOrderList = storeListDatabaseHandler.getAllOrderList();

        allOrderList.get(0).getProduct_id();
        allOrderList.get(0).getProduct_name();

        postOrderRequest = new PostOrderRequest();

        postOrderRequest.setRequest_type("create-order");
        postOrderRequest.setAccess_token(sessionManager.getAccessToken());
        postOrderRequest.setUser_id(Integer.parseInt(sessionManager.getUserId()));
        // Sends the cart's store id, not this adapter's store_id, so the order goes to the store
        // where the cart was started.
        postOrderRequest.setStore_id(String.valueOf(sessionManager.getCheckStoreId()));
        postOrderRequest.setAccompanied_with(sessionManager.getAccomplishedId());
        postOrderRequest.setGeo_area(area_2_1);
        postOrderRequest.setGeo_city(area_1);
        postOrderRequest.setGeo_state(state_1);
        postOrderRequest.setGeo_lat(String.valueOf(lattitude));
        postOrderRequest.setGeo_lon(String.valueOf(longitude));
        // Uses the total saved by the last add, not a sum over the rows read below.
        postOrderRequest.setTotal(String.valueOf(sessionManager.getTotalPrice()));
        postOrderRequest.setOrder_status("3");
        cartItemsArrayList = new ArrayList<>();

        List<OrderListModel> storeListDatabaseModelArrayList;
        storeListDatabaseModelArrayList = storeListDatabaseHandler.getAllOrderList();
        // Each cart row becomes one CartItems; product id, quantity and cost are parsed as int,
        // while sale price, scheme and sku are passed as stored strings.
        for (int j = 0; j < storeListDatabaseModelArrayList.size(); j++)
        {
            cartItems = new PostOrderRequest.CartItems();

            cartItems.setProduct_id(Integer.parseInt(storeListDatabaseModelArrayList.get(j).getProduct_id()));
            cartItems.setVariation_id(storeListDatabaseModelArrayList.get(j).getVariation_id());
            cartItems.setQuantity(Integer.parseInt(storeListDatabaseModelArrayList.get(j).getProduct_quantity()));

            cartItems.setScheme_name(storeListDatabaseModelArrayList.get(j).getProduct_scheme());
            cartItems.setScheme_id(storeListDatabaseModelArrayList.get(j).getProduct_scheme_id());
            cartItems.setCost(Integer.parseInt(storeListDatabaseModelArrayList.get(j).getCost()));
            cartItems.setSale_price(storeListDatabaseModelArrayList.get(j).getPrice());
            cartItems.setProduct_name(storeListDatabaseModelArrayList.get(j).getProduct_name());
            cartItems.setSku(storeListDatabaseModelArrayList.get(j).getProduct_sku());

            cartItemsArrayList.add(cartItems);

        }

        postOrderRequest.setCart_items(cartItemsArrayList);
        postOrderResponseFromServer();


    }


    /**
     * Sends the request built just before and handles the reply. A true header status clears the
     * cart table, resets the session's cart fields and zeroes the title; a false status changes
     * nothing and shows no message.
     */
    private void postOrderResponseFromServer() {

        // Checked again here because this path can run without the quantity popup ever having set
        // the listener.
        if (mContext instanceof TitleChangeListner) {
            titleChangeListner = (TitleChangeListner) mContext;
        } else {
            throw new RuntimeException("The activity must implement ChangeTitleListener");
        }
        VolleyTaskListener volleyTaskListener = new VolleyTaskListener() {
            @Override
            public void postExecute(JSONObject response) {
                postOrderResponse = PostOrderResponse.create(response.toString());

                if(postOrderResponse.getHeader().isStatus()){
                    finalCancelledPopup(mContext);
                    // With the table emptied and the cart store id set to 0 below, the row-tap
                    // check lets the next tap open the quantity popup.
                    storeListDatabaseHandler.deleteTable();
                    sessionManager.setTotalPrice(0);
                    sessionManager.setCheckStoreName(null);
                    sessionManager.setCheckStoreAddress(null);
                    sessionManager.setCheckStoreId(0);
                    sessionManager.setCheckoutStatus(false);

                    titleChangeListner.totalPrice("Total Order Values: Rs. 0");
                    titleChangeListner.cartItem(0);

                }
            }

            @Override
            public void onError(VolleyError error) {
                // On failure the cart and session stay as they were and the order can be posted
                // again.
                if (error instanceof NetworkError) {
                    // Volley's NoConnectionError is a subclass of NetworkError, so no-connection
                    // errors also take this branch.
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

        // CustomVolley receives the callbacks, the progress text, the endpoint, the serialized
        // request body and the context; execute starts the request.
        CustomVolley volley = new CustomVolley(volleyTaskListener, "Please Wait..", "https://api.example/wp-json/mobile/webservice", postOrderRequest.serialize(), null, null, null, null,mContext);
        volley.execute();
    }

    /**
     * Reads the bundle LocationAddress sends back with message code 1, whose keys are address,
     * state, city, area and area_2; other codes are ignored.
     */
    private class GeocoderHandler extends Handler {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case 1:
                    Bundle bundle = message.getData();
                    bundle.getString("address");
                    bundle.getString("state");
                    bundle.getString("city");
                    bundle.getString("area");
                    bundle.getString("area_2");
                    break;
            }
        }
    }

    /**
     * Uses only cached last-known fixes and requests no updates. If both fine and coarse
     * permissions are denied it asks for fine and returns, leaving the location fields unchanged.
     * Otherwise the first non-null fix wins in this order: network, then GPS, then passive. A
     * network fix is preferred even when GPS also has one.
     */
    private void getLocation() {
        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions((Activity) mContext, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_LOCATION);
        } else {

            Location location_3 = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            Location location1 = locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);

            if (location_3 != null) {
                    double lat = location_3.getLatitude();
                    double lng = location_3.getLongitude();
                    lattitude = lat;
                    longitude = lng;


                    // The first geocoder result gives state (admin area), city (sub-admin area),
                    // area_1 (locality) and area_2_1 (sub-locality). On IOException or with no
                    // address these keep their earlier values, while latitude and longitude are
                    // still updated.
                    Geocoder gcd = new Geocoder(mContext, Locale.getDefault());
                    List<Address> addresses;
                    try {
                        addresses = gcd.getFromLocation(location_3.getLatitude(), location_3.getLongitude(), 1);
                        String cityName = addresses.get(0).getAddressLine(0);
                        String cityName_local = addresses.get(0).getSubAdminArea();
                        String cityName_1_state = addresses.get(0).getAdminArea();
                        String cityName_2 = addresses.get(0).getCountryName();
                        String cityName_3 = addresses.get(0).getPostalCode();
                        String cityName_4 = addresses.get(0).getFeatureName();
                        String cityName_5 = addresses.get(0).getLocality();
                        String cityName_6 = addresses.get(0).getSubLocality();

                        state_1 = cityName_1_state;
                        city_1 = cityName_local;
                        area_1 = cityName_5;
                        area_2_1 = cityName_6;

                        Log.e("State_1", state_1 +" "+ city_1+" "+ area_1+" "+ area_2_1);



                    } catch (IOException | IndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }

            } else if (location != null) {
                double lat = location.getLatitude();
                double lng = location.getLongitude();
                lattitude = lat;
                longitude = lng;
                // This branch also starts a LocationAddress lookup with a GeocoderHandler; the
                // fields below are set only by the direct geocoder call that follows.
                LocationAddress locationAddress = new LocationAddress();
                locationAddress.getAddressFromLocation(location.getLatitude(), location.getLongitude(), mContext, new GeocoderHandler());

                // Same address mapping and error handling as the network branch.
                Geocoder gcd = new Geocoder(mContext, Locale.getDefault());
                List<Address> addresses;
                try {
                    addresses = gcd.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                    String cityName = addresses.get(0).getAddressLine(0);
                    String cityName_local = addresses.get(0).getSubAdminArea();
                    String cityName_1_state = addresses.get(0).getAdminArea();
                    String cityName_2 = addresses.get(0).getCountryName();
                    String cityName_3 = addresses.get(0).getPostalCode();
                    String cityName_4 = addresses.get(0).getFeatureName();
                    String cityName_5 = addresses.get(0).getLocality();
                    String cityName_6 = addresses.get(0).getSubLocality();

                    state_1 = cityName_1_state;
                    city_1 = cityName_local;
                    area_1 = cityName_5;
                    area_2_1 = cityName_6;

                    Log.e("State_1", state_1 +" "+ city_1+" "+ area_1+" "+ area_2_1);



                } catch (IOException | IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }

            } else if (location1 != null) {
                // Passive fix, used only when neither network nor GPS has a cached location.
                double lat = location1.getLatitude();
                double lng = location1.getLongitude();
                lattitude = lat;
                longitude = lng;
                LocationAddress locationAddress = new LocationAddress();
                locationAddress.getAddressFromLocation(location1.getLatitude(), location1.getLongitude(), mContext, new GeocoderHandler());

                Geocoder gcd = new Geocoder(mContext, Locale.getDefault());
                List<Address> addresses;
                try {
                    addresses = gcd.getFromLocation(location1.getLatitude(), location1.getLongitude(), 1);
                    String cityName = addresses.get(0).getAddressLine(0);
                    String cityName_local = addresses.get(0).getSubAdminArea();
                    String cityName_1_state = addresses.get(0).getAdminArea();
                    String cityName_2 = addresses.get(0).getCountryName();
                    String cityName_3 = addresses.get(0).getPostalCode();
                    String cityName_4 = addresses.get(0).getFeatureName();
                    String cityName_5 = addresses.get(0).getLocality();
                    String cityName_6 = addresses.get(0).getSubLocality();

                    state_1 = cityName_1_state;
                    city_1 = cityName_local;
                    area_1 = cityName_5;
                    area_2_1 = cityName_6;

                    Log.e("State_1", state_1 +" "+ city_1+" "+ area_1+" "+ area_2_1);


                } catch (IOException | IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
                else{
                // With no fix from any provider the coordinates and area fields keep their earlier
                // values, and alertMessagePopup still posts the order with them.
                Toast.makeText(mContext,"Unble to Trace your location",Toast.LENGTH_SHORT).show();
            }
        }}

    //alert gps not connected
    protected void buildAlertMessageNoGps() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage("Please Turn ON your GPS Connection")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {

                        mContext.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        dialog.cancel();
                    }
                });
        final AlertDialog alert = builder.create();
        alert.show();
    }

}
