/*
 * Shows the details of one order. The order id comes from the launching intent, and an access
 * token and user id come from SessionManager. These form a get-order-details request to the web
 * service. A response with a true status fills the store name, total and address fields and
 * supplies the cart items to a vertical RecyclerView through ViewOrderDetailsListAdapter. The back
 * layout simply finishes the activity.
 */
package com.melterix.com.Activities;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.melterix.com.Adapter.ViewOrderDetailsListAdapter;
import com.melterix.com.POJO.ViewOrderDetailsModel.ViewOrderDetailsRequest;
import com.melterix.com.POJO.ViewOrderDetailsModel.ViewOrderDetailsResponse;
import com.melterix.com.R;
import com.melterix.com.RequestHandler.CustomVolley;
import com.melterix.com.RequestHandler.VolleyTaskListener;
import com.melterix.com.SettingPrefrence.SessionManager;

import org.json.JSONObject;

public class ViewOrderDetailsActivity extends AppCompatActivity {

    private Context mContext;

    private TextView txt_view_store_name,txt_view_order_address,txt_view_total_price;
    private RecyclerView view_order_list_recycler;
    private RelativeLayout back_icon_layout;

    private SessionManager sessionManager;

    private String order_id;

    private ViewOrderDetailsRequest viewOrderDetailsRequest;
    private ViewOrderDetailsResponse viewOrderDetailsResponse;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_order_details_layout);

        // Without extras, order_id stays null and Integer.parseInt later throws
        // NumberFormatException, as it also does for non-numeric text; a non-String value under
        // "order_id" fails the cast with ClassCastException.
        Bundle bundle=getIntent().getExtras();
        if (bundle!=null) {
            order_id= (String) bundle.get("order_id");
        }

        initView();
        // initViewValue must run before the request, because it sets mContext and creates the
        // sessionManager that the request reads.
        initViewValue();
        getViewDetailsRequestToServer();
        initViewEvent();

    }

    private void initView() {
        txt_view_store_name=(TextView)findViewById(R.id.txt_view_store_name);
        txt_view_order_address=(TextView)findViewById(R.id.txt_view_order_address);
        txt_view_total_price=(TextView)findViewById(R.id.txt_view_total_price);
        view_order_list_recycler=(RecyclerView)findViewById(R.id.view_order_list_recycler);
        back_icon_layout=(RelativeLayout)findViewById(R.id.back_icon_layout);
    }

    private void initViewValue() {
        mContext=ViewOrderDetailsActivity.this;
        sessionManager=new SessionManager(mContext);
        LinearLayoutManager layoutManager=new LinearLayoutManager(mContext,LinearLayoutManager.VERTICAL,false);
        view_order_list_recycler.setLayoutManager(layoutManager);
        // Tells RecyclerView that its own size does not depend on adapter contents, so item
        // changes skip a full relayout of the list.
        view_order_list_recycler.setHasFixedSize(true);
    }

    private void initViewEvent() {

        back_icon_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    private void getViewDetailsRequestToServer() {

        viewOrderDetailsRequest=new ViewOrderDetailsRequest();
        viewOrderDetailsRequest.setAccess_token(sessionManager.getAccessToken());
        viewOrderDetailsRequest.setUser_id(sessionManager.getUserId());
        viewOrderDetailsRequest.setRequest_type("get-order-details");
        // The extra arrives as text and is sent as an int, for example "1024" becomes 1024.
        viewOrderDetailsRequest.setOrder_id(Integer.parseInt(order_id));
        getViewDetailsResponseFromServer();

    }

    private void getViewDetailsResponseFromServer() {

        VolleyTaskListener volleyTaskListener=new VolleyTaskListener() {
            @Override
            public void postExecute(JSONObject jsonObject) {

                viewOrderDetailsResponse=ViewOrderDetailsResponse.create(jsonObject.toString());

                // On a false status nothing is set, so the text views and list keep their layout
                // defaults.
                if (viewOrderDetailsResponse.getHeader().isStatus()) {

                    txt_view_store_name.setText(viewOrderDetailsResponse.getBody().getCompany_details().getName());
                    txt_view_total_price.setText(viewOrderDetailsResponse.getBody().getTotal());
                    txt_view_order_address.setText(viewOrderDetailsResponse.getBody().getFull_address());

                    // A new adapter is built for each successful response and replaces whatever
                    // the list held before.
                    ViewOrderDetailsListAdapter adapter=new ViewOrderDetailsListAdapter(mContext,
                            viewOrderDetailsResponse.getBody().getCart_items());
                    view_order_list_recycler.setAdapter(adapter);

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

        // Passes null where the OTP screen passes its "Please Wait.." message, and uses the same
        // endpoint with request_type "get-order-details".
        new CustomVolley(volleyTaskListener,null,"https://shop-backend.example/wp-json/mobile/webservice",viewOrderDetailsRequest.serialize(),
                null,null,null,null,mContext).execute();

    }
}
