/*
 * Runs the login screen: it checks the two fields, sends the login to the webservice, and on
 * success stores the session and opens the dashboard. onCreate binds the views, then attaches the
 * click listeners. A valid Login tap calls loginServerRequest, which fills the loginRequest field
 * and then calls loginServerResponse. loginServerResponse posts the serialized request through
 * CustomVolley. Its listener either copies the response body into SessionManager, opens
 * DashboardMainActivity and finishes, or shows the server's message in an alert. The Register and
 * Forgot-password links only start their activities.
 */
package com.melterix.com.Activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import com.melterix.com.POJO.LoginModel.LoginRequest;
import com.melterix.com.POJO.LoginModel.LoginResponse;
import com.melterix.com.R;
import com.melterix.com.RequestHandler.CustomVolley;
import com.melterix.com.RequestHandler.VolleyTaskListener;
import com.melterix.com.SettingPrefrence.SessionManager;

import org.json.JSONObject;

/**
 * Login with mobile number and password. An accepted login writes the session and opens the
 * dashboard; Register and Forgot password open on top of this screen, so their "back to login"
 * returns here.
 */
public class LoginActivity extends AppCompatActivity {
    /**
     * Set in initView and reused for SessionManager, toasts, the alert dialog and CustomVolley, so
     * initView must run before any of those.
     */
    private Context mContext;
    private SessionManager sessionManager;
    private EditText et_login_mobile_number, et_login_password;
    private Button btn_login;
    private TextView txt_register, txt_forgot_password;

    /**
     * Held as a field so loginServerResponse can serialize the request that loginServerRequest
     * built just before it; calling loginServerResponse on its own would find it null or stale.
     */
    private LoginRequest loginRequest;
    private LoginResponse loginResponse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because findViewById needs it. initViewEvents
        // must follow initView, because it attaches listeners to the views initView found.
        setContentView(R.layout.login_layout);
        initView();
        initViewEvents();
    }

    private void initView() {
        mContext = this;
        sessionManager = new SessionManager(mContext);
        et_login_mobile_number = (EditText) findViewById(R.id.et_login_mobile_number);
        et_login_password = (EditText) findViewById(R.id.et_login_password);
        btn_login = (Button) findViewById(R.id.btn_login);
        txt_register = (TextView) findViewById(R.id.txt_register);
        txt_forgot_password = (TextView) findViewById(R.id.txt_forgot_password);
    }

    private void initViewEvents() {
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the first empty field is flagged; if both are empty, just the mobile field
                // shows an error. The mobile number is trimmed, so "   " counts as empty. The
                // password is not trimmed, so a password of spaces passes.
                if (et_login_mobile_number.getText().toString().trim().length() == 0) {
                    et_login_mobile_number.setError("Enter mobile no");
                } else if (et_login_password.getText().toString().length() == 0) {
                    et_login_password.setError("Enter password");
                } else {
                    loginServerRequest();
                }
            }
        });

        txt_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
            }
        });

        txt_forgot_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, ForgotPasswordActivity.class));
            }
        });
    }

    /*---------------------------------LOGIN SERVER REQUEST-------------------------------*/
    /**
     * This method builds the login request from the two fields.
     */
    private void loginServerRequest() {
        // A new request is built on every tap, so a retry sends the current field text. The mobile
        // number is trimmed exactly as the check above tested it, and the password is sent
        // untouched.
        loginRequest = new LoginRequest();
        loginRequest.setRequest_type("login");
        loginRequest.setMobile_number(et_login_mobile_number.getText().toString().trim());
        loginRequest.setPassword(et_login_password.getText().toString());
        loginServerResponse();
    }

    /**
     * This method sends the login request and, when it is accepted, stores the session values.
     */
    private void loginServerResponse() {
        VolleyTaskListener listen = new VolleyTaskListener() {
            @Override
            public void postExecute(JSONObject output) {
                // The header status alone picks the branch. On failure the alert text comes from
                // the body's message, so the body is read in both branches.
                loginResponse = LoginResponse.create(output.toString());
                if (loginResponse.getHeader().isStatus()) {
                    LoginResponse.LoginBody body = loginResponse.getBody();
                    sessionManager.setAccessToken(body.getAccess_token());
                    sessionManager.setUserId(body.getUser_id());
                    sessionManager.setDisplayName(body.getDisplay_name());
                    sessionManager.setProfileImageUrl(body.getProfile_image_url());
                    sessionManager.setDistiDashboardStatus(body.isDistributor_dashboard());
                    sessionManager.setKeyOrderManagement(body.isOrder_management());
                    sessionManager.setHQId(body.getHq_id());
                    sessionManager.setHQName(body.getHq_name());
                    sessionManager.setKeyHqDropDown(body.isHq_drop_down());
                    sessionManager.setUserState(body.getUser_state());
                    sessionManager.setCompanyId(body.getCompany_id());
                    sessionManager.setAccomplishedName(body.getAccompanied_with_name());
                    // The login flag is written after every other session value. SplashActivity
                    // reads only this flag to skip the login screen, so it is set once the session
                    // data is in place.
                    sessionManager.setLoginStatus(true);

                    Intent intent = new Intent(LoginActivity.this, DashboardMainActivity.class);
                    startActivity(intent);
                    // finish removes the login screen from the back stack, so Back from the
                    // dashboard does not return here.
                    finish();
                } else {
                    CustomDialogBox.showAlert("Alert", loginResponse.getBody().getMessage(), mContext);
                }
            }


            @Override
            public void onError(VolleyError error) {
                // In Volley, NoConnectionError extends NetworkError, so an offline device also
                // takes this branch and gets the toast. None of the later branches shows anything.
                if (error instanceof NetworkError) {
                    Toast.makeText(mContext, "Cannot connect to Internet...Please check your connection!", Toast.LENGTH_LONG).show();
                } else if (error instanceof ServerError) {

                } else if (error instanceof AuthFailureError) {

                } else if (error instanceof ParseError) {

                } else if (error instanceof NoConnectionError) {

                } else if (error instanceof TimeoutError) {
                }
            }
        };

        // The body is loginRequest.serialize(), so loginRequest must already be built. "Please
        // Wait.." is the progress text handed to CustomVolley, and the listener above receives the
        // result.
        new CustomVolley(listen, "Please Wait..", "https://api.example/wp-json/mobile/webservice",
                loginRequest.serialize(),
                null, null, null, null, mContext).execute();
    }
}
