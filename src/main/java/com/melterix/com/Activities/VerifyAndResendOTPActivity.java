/*
 * Collects a six-digit one-time code for the mobile number passed in the launching intent, then
 * sends verify or resend requests to the web service. Each request carries an HMAC-SHA256 hex
 * digest of the reformatted server date-time followed by the mobile number. On creation the screen
 * fetches the server date-time in the background. If the user taps submit or resend before it
 * arrives, a pending flag is set and the fetch is repeated; the response callback then sends the
 * deferred request and clears the flag. A successful verification opens
 * RegistrationSuccessActivity with the server's message and closes this screen, while other
 * outcomes show an alert dialog.
 */
package com.melterix.com.Activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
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
import com.melterix.com.Constant.Utility;
import com.melterix.com.CustomView.CustomDialogBox;
import com.melterix.com.POJO.GetDate.GetDateAndTimeRequest;
import com.melterix.com.POJO.GetDate.GetDateAndTimeResponse;
import com.melterix.com.POJO.ResendOTPModel.ResendOtpRequest;
import com.melterix.com.POJO.ResendOTPModel.ResendOtpResponse;
import com.melterix.com.POJO.VerifyOTPModel.VerifyOtpRequest;
import com.melterix.com.POJO.VerifyOTPModel.VerifyOtpResponse;
import com.melterix.com.R;
import com.melterix.com.RequestHandler.CustomVolley;
import com.melterix.com.RequestHandler.VolleyTaskListener;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.SignatureException;
import java.util.Formatter;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

public class VerifyAndResendOTPActivity extends AppCompatActivity {

    private Context mContext;

    private TextView txt_otp_message;
    private EditText et_otp;
    private Button btn_resend, btn_submit;

    /**
     * Server-supplied date-time used as the hash input; null until the first get-date-time
     * response with a true status, after which both buttons use it directly without fetching
     * again.
     */
    private String server_date_time;
    /**
     * Pending-resend flag: set when resend is tapped before the server time is known, and cleared
     * by the date-time callback just before it sends the resend.
     */
    private boolean server_date_time_flag=false;
    /**
     * Pending-verify flag, handled the same way as the resend flag but consumed by a verify
     * request.
     */
    private boolean server_date_time_flag_2=false;

    private static final String HASH_ALGORITHM = "HmacSHA256";

    private GetDateAndTimeRequest getDateAndTimeRequest;
    private GetDateAndTimeResponse getDateAndTimeResponse;

    private ResendOtpRequest resendOtpRequest;
    private ResendOtpResponse resendOtpResponse;

    private VerifyOtpRequest verifyOtpRequest;
    private VerifyOtpResponse verifyOtpResponse;

    /**
     * Both are read from the launching intent in initView; mobile_no goes into the request body
     * and is also part of every hash input.
     */
    String mobile_no=null,message=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.otp_screen_layout);

        // Order matters: initView binds the views that initViewValue attaches a listener to, and
        // initViewValue sets mContext before findDateTimeToRequest hands it to CustomVolley.
        initView();
        initViewValue();
        findDateTimeToRequest();
        initViewEvents();
    }

    private void initView() {

        mobile_no=getIntent().getStringExtra("mobile_no");
        // "Message" holds HTML markup that is rendered into the prompt text below.
        message=getIntent().getStringExtra("Message");

        txt_otp_message=(TextView)findViewById(R.id.txt_otp_message);
        et_otp=(EditText)findViewById(R.id.et_otp);
        btn_resend=(Button)findViewById(R.id.btn_resend);
        btn_submit=(Button)findViewById(R.id.btn_submit);
        txt_otp_message.setText(Html.fromHtml(message));

    }

    private void initViewValue() {
        mContext=VerifyAndResendOTPActivity.this;

        et_otp.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Submit is enabled only at exactly six characters. For example, five characters
                // disables it, six enables it, and a seventh disables it again; the check reads
                // the field itself rather than s.
                if (et_otp.getText().length()!=6){
                    btn_submit.setBackgroundResource(R.drawable.disable_button_shape);
                    btn_submit.setEnabled(false);
                    btn_submit.setClickable(false);
                }else {
                    btn_submit.setBackgroundResource(R.drawable.nh_login_button_shape);
                    btn_submit.setEnabled(true);
                    btn_submit.setClickable(true);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    private void initViewEvents() {

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (server_date_time != null) {

                    // Repeats the length check inside the click handler, so a tap that still gets
                    // through with the wrong length shows a field error and sends nothing.
                    if (et_otp.getText().length()!=6) {
                        et_otp.setError("Enter valid otp");
                    } else {
                        verifyOtpServerRequest(server_date_time);
                    }
                } else {
                    // fetch server time first, then verify once it arrives
                    server_date_time_flag_2=true;
                    // Two taps before the time arrives start two fetches, but the first successful
                    // response clears the flag, so only one verify request is sent.
                    findDateTimeToRequest();
                }

            }
        });

        btn_resend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (server_date_time!=null){
                    resendOtpServerRequest(server_date_time);
                }else {
                    // fetch server time first, then resend once it arrives
                    server_date_time_flag=true;
                    findDateTimeToRequest();
                }

            }
        });

    }

    /**
     * Keys HMAC-SHA256 with the bytes of secret, MACs the bytes of text in the platform default
     * charset, and returns the 32-byte result as 64 lowercase hex characters. A missing algorithm
     * or an invalid key is rethrown as SignatureException; both callers catch it and continue with
     * a null hash.
     */
    public static String hashMac(String text, String secret) throws java.security.SignatureException
    {
        String digest = null;

        try
        {
            /* Get hmac_sha256 key instance */
            Key key = new SecretKeySpec((secret).getBytes(), HASH_ALGORITHM);

            /* Get Mac instance that implements hmac_sha256 */
            Mac mac = Mac.getInstance(key.getAlgorithm());

            /* Initialize mac with secret key */
            mac.init(key);

            /* Compute the hmac on Bytes */
            byte[] bytes = mac.doFinal(text.getBytes());
            digest = toHexString(bytes);

        }

        catch (NoSuchAlgorithmException nsae)
        {
            throw new SignatureException("error building signature, no such algorithm in device "+HASH_ALGORITHM);
        }

        catch (InvalidKeyException ike)
        {
            throw new SignatureException("error building signature, invalid key "+HASH_ALGORITHM);
        }

        return digest;
    }

    public static String toHexString(byte[] bytes)
    {
        // Sized for two characters per byte. "%02x" pads with a zero, so byte 10 becomes "0a"; for
        // a negative Byte, Formatter adds 256, so -1 becomes "ff".
        StringBuilder sb = new StringBuilder(bytes.length * 2);

        Formatter formatter = new Formatter(sb);

        for (byte b : bytes)
        {
            formatter.format("%02x", b);
        }
        return sb.toString();
    }

    /**
     * The hash stays null when server_date_time is null or signing fails, and the resend request
     * is still built and sent with that null hash.
     */
    private void resendOtpServerRequest(String server_date_time) {

        String hash = null;
        if (server_date_time!=null) {
            // The hash input is the output of Utility.changeDate3 with the mobile number appended
            // directly, with no separator.
            String date_change=Utility.changeDate3(server_date_time);
            try {
                Log.e("Hash Test",date_change+mobile_no);
                hash = hashMac(date_change+mobile_no, "HMAC_SECRET_PLACEHOLDER");
            } catch (SignatureException e) {
                e.printStackTrace();
            }
        }

        resendOtpRequest=new ResendOtpRequest();
        resendOtpRequest.setRequest_type("resend-otp");
        resendOtpRequest.setMobile_number(mobile_no);
        resendOtpRequest.setHash(hash);
        resendOtpServerResponse();

    }

    private void resendOtpServerResponse() {

        VolleyTaskListener volleyTaskListener=new VolleyTaskListener() {
            @Override
            public void postExecute(JSONObject jsonObject) {

                resendOtpResponse=ResendOtpResponse.create(jsonObject.toString());

                // Success and failure both show the server's body message in the same alert, and
                // the user stays on this screen either way.
                if (resendOtpResponse.getHeader().isStatus()) {
                    CustomDialogBox.showAlert("Alert",resendOtpResponse.getBody().getMessage(),mContext);
                }else {
                    CustomDialogBox.showAlert("Alert",resendOtpResponse.getBody().getMessage(),mContext);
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

        // Every request in this class goes to the same endpoint; the request_type in the
        // serialized body ("get-date-time", "resend-otp" or "verify-otp") tells them apart.
        new CustomVolley(volleyTaskListener,"Please Wait..","https://shop-backend.example/wp-json/mobile/webservice",resendOtpRequest.serialize(),null,null,
                null,null,mContext).execute();

    }

    private void verifyOtpServerRequest(String server_date_time) {

        String hash = null;
        if (server_date_time!=null) {
            String date_change=Utility.changeDate3(server_date_time);
            try {
                Log.e("Hash Test",date_change+mobile_no);
                hash = hashMac(date_change+mobile_no, "HMAC_SECRET_PLACEHOLDER");
            } catch (SignatureException e) {
                e.printStackTrace();
            }
        }

        verifyOtpRequest=new VerifyOtpRequest();
        verifyOtpRequest.setRequest_type("verify-otp");
        verifyOtpRequest.setMobile_number(mobile_no);
        // The six-character check counts the raw text, but the value sent is trimmed, so
        // surrounding spaces count toward the six.
        verifyOtpRequest.setOtp(et_otp.getText().toString().trim());
        verifyOtpRequest.setHash(hash);
        verifyOtpServerResponse();

    }

    private void verifyOtpServerResponse() {

        VolleyTaskListener volleyTaskListener=new VolleyTaskListener() {
            @Override
            public void postExecute(JSONObject jsonObject) {

                verifyOtpResponse=VerifyOtpResponse.create(jsonObject.toString());

                if (verifyOtpResponse.getHeader().isStatus()) {
                    Intent i=new Intent(VerifyAndResendOTPActivity.this,RegistrationSuccessActivity.class);
                    i.putExtra("Message",verifyOtpResponse.getBody().getMessage());
                    startActivity(i);
                    // finish removes this screen from the back stack, so Back from the success
                    // screen does not return here.
                    finish();
                } else {
                    CustomDialogBox.showAlert("Alert",verifyOtpResponse.getBody().getMessage(),mContext);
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

        new CustomVolley(volleyTaskListener,"Please Wait..","https://shop-backend.example/wp-json/mobile/webservice",verifyOtpRequest.serialize(),null,null,
                null,null,mContext).execute();

    }

    private void findDateTimeToRequest() {

        getDateAndTimeRequest=new GetDateAndTimeRequest();
        getDateAndTimeRequest.setRequest_type("get-date-time");
        findDateTimeFromResponse();
    }

    private void findDateTimeFromResponse() {

        VolleyTaskListener volleyTaskListener=new VolleyTaskListener() {
            @Override
            public void postExecute(JSONObject jsonObject) {

                getDateAndTimeResponse=GetDateAndTimeResponse.create(jsonObject.toString());

                // On a false status, server_date_time is left as it was and any pending flags stay
                // set, so the next successful fetch still sends the deferred request.
                if (getDateAndTimeResponse.getHeader().isStatus()) {

                    server_date_time=getDateAndTimeResponse.getHeader().getDatetime();

                    // Each flag is cleared before its request is sent. If both are set, resend is
                    // sent before verify in the same callback.
                    if (server_date_time_flag) {
                        server_date_time_flag=false;
                        resendOtpServerRequest(server_date_time);
                    }

                    if (server_date_time_flag_2) {
                        server_date_time_flag_2=false;
                        verifyOtpServerRequest(server_date_time);
                    }

                }

            }

            @Override
            public void onError(VolleyError error) {

                // Only NetworkError shows feedback; the other branches, and the failed-fetch case
                // generally, leave any pending flags set.
                if (error instanceof NetworkError) {
                    Toast.makeText(mContext,"Cannot connect to Internet...Please check your connection!",
                            Toast.LENGTH_LONG).show();
                } else if (error instanceof ServerError) {
                } else if (error instanceof AuthFailureError) {
                } else if (error instanceof ParseError) {
                } else if (error instanceof NoConnectionError) {
                } else if (error instanceof TimeoutError) {
                }

            }
        };

        new CustomVolley(volleyTaskListener,"Please Wait..","https://shop-backend.example/wp-json/mobile/webservice",getDateAndTimeRequest.serialize(),null,null,
                null,null,mContext).execute();

    }
}
