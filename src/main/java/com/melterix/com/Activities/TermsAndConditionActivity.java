/*
 * Shows the terms and conditions fetched from the server. onCreate binds the views and sets the
 * fixed title text, then posts a terms-and-conditions request whose reply either fills the content
 * view or raises an alert. Request errors are reported as toasts, and the back icon closes the
 * screen. mContext is set in initView, before the request, because both the request and its
 * callbacks use it.
 */
package com.melterix.com.Activities;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.melterix.com.CustomView.CustomDialogBox;
import com.melterix.com.POJO.TermsAndConditionsModel.TermsAndConditionsRequest;
import com.melterix.com.POJO.TermsAndConditionsModel.TermsAndConditionsResponse;
import com.melterix.com.R;
import com.melterix.com.RequestHandler.CustomVolley;
import com.melterix.com.RequestHandler.VolleyTaskListener;
import com.melterix.com.SettingPrefrence.SessionManager;

import org.json.JSONObject;

public class TermsAndConditionActivity extends AppCompatActivity {

    private Context mContext;
    private TextView txt_t_c_heading;
    private TextView txt_term_and_condition;
    private ImageView btn_back;

    private SessionManager sessionManager;

    private TermsAndConditionsRequest termsAndConditionsRequest;
    private TermsAndConditionsResponse termsAndConditionsResponse;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.terms_and_conditions_layout);
        initView();
        initViewValue();
        termAndConditionsServerRequest();
        initViewEvents();
    }



    private void initView() {
        // mContext must be assigned here, ahead of termAndConditionsServerRequest in onCreate,
        // because CustomVolley, the alert and the toasts all receive it.
        mContext =TermsAndConditionActivity.this;
        sessionManager = new SessionManager(mContext);
        txt_t_c_heading = (TextView) findViewById(R.id.txt_t_c_heading);
        txt_term_and_condition = (TextView) findViewById(R.id.txt_term_and_condition);
        btn_back = (ImageView) findViewById(R.id.btn_back);
    }

    private void initViewValue() {
        // This view holds the fixed title; the server's content goes into txt_t_c_heading once the
        // reply arrives.
        txt_term_and_condition.setText("Terms & Conditions");
    }
    private void initViewEvents() {
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /*-------------------------------TERM AND CONDITION SERVER REQUEST-------------------------------*/
    /**
     * This method calls the term and condition server response method
     */
    private void termAndConditionsServerRequest() {
        termsAndConditionsRequest = new TermsAndConditionsRequest();
        termsAndConditionsRequest.setRequest_type("terms-and-conditions");
        termAndConditionsServerResponse();
    }

    /**
     * This method sends the term and condition request to server and shows the response
     */
    private void termAndConditionsServerResponse() {
        VolleyTaskListener listen = new VolleyTaskListener() {
            @Override
            public void postExecute(JSONObject output) {
                termsAndConditionsResponse = TermsAndConditionsResponse.create(output.toString());
                if (termsAndConditionsResponse.getHeader().isStatus()) {
                    // The body content comes back as HTML and is rendered with Html.fromHtml; the
                    // reply's title field is not shown on this screen.
                    txt_t_c_heading.setText(Html.fromHtml(termsAndConditionsResponse.getBody().getContent()));
                } else {
                    // A false header status shows the body content in an alert and leaves the
                    // content view unchanged.
                    CustomDialogBox.showAlert("Alert", termsAndConditionsResponse.getBody().getContent(), mContext);
                }
            }


            @Override
            public void onError(VolleyError error) {
                // Order matters here: Volley's NoConnectionError extends NetworkError, so a lost
                // connection gets the connectivity toast from this first branch, while server,
                // auth, parse and timeout errors all get the same retry toast.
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

        // The request_type set in termAndConditionsServerRequest is what tells this call apart
        // from the other requests sent to the same endpoint.
        new CustomVolley(listen, "Please Wait..", "https://api.example/wp-json/mobile/webservice",
                termsAndConditionsRequest.serialize(),
                null, null, null, null, mContext).execute();
    }


}
