/*
 * Runs a forgot-password flow that signs each request with a timestamp taken from the server.
 * onCreate immediately requests the server date-time and stores it in server_date_time. The submit
 * button is enabled only for a ten-character number. A click either sends at once or, if the time
 * is still missing, sets server_date_time_flag and refetches so that the time callback sends the
 * request. Sending builds an HMAC-SHA256 hash of the formatted time plus the number and posts it
 * through CustomVolley. A successful reply opens VerifyAndResendOTPActivity, and a failed one
 * shows the server message in an alert.
 */
package com.melterix.com.Activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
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
import com.melterix.com.POJO.ForgotPasswordModel.ForgotPasswordRequest;
import com.melterix.com.POJO.ForgotPasswordModel.ForgotPasswordResponse;
import com.melterix.com.POJO.GetDate.GetDateAndTimeRequest;
import com.melterix.com.POJO.GetDate.GetDateAndTimeResponse;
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

public class ForgotPasswordActivity extends AppCompatActivity
{
//    ForgotPasswordActivity calls VerifyAndResendOTPActivity

    private TextView txt_forgot_password_message;
    private EditText et_forgot_password_mobile_number;
    private Button btn_forgot_passsword_submit;
    private Context mContext;
    private GetDateAndTimeResponse getDateAndTimeResponse;
    /**
     * Set when submit is pressed before the server time is known. The date-time callback checks it
     * to send the pending request, and clears it before sending so that one arrival sends one
     * request.
     */
    private boolean server_date_time_flag = false;
    private GetDateAndTimeRequest getDateAndTimeRequest;

    /**
     * Null until the first get-date-time reply with a true status. It gates the submit handler and
     * feeds the request hash.
     */
    private String server_date_time;
    /**
     * Built by ForgotPasswordServerRequest and serialized by forgotPasswordServerResponse, so the
     * builder must run before the sender.
     */
    private ForgotPasswordRequest forgotPasswordRequest;
    private ForgotPasswordResponse forgotPasswordResponse;


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forgot_passowrd_layout);
        initView();
        initViewValue();
        // Fetching the time at startup usually stores it before ten digits are typed, so a submit
        // can send straight away.
        findDateTimeToRequest();
        initViewEvents();
    }

    private void initView()
    {
        txt_forgot_password_message = (TextView) findViewById(R.id.txt_forgot_password_message);
        et_forgot_password_mobile_number = (EditText) findViewById(R.id.et_forgot_password_mobile_number);
        btn_forgot_passsword_submit = (Button) findViewById(R.id.btn_forgot_passsword_submit);
    }

    private void initViewValue()
    {
        mContext = this;

        et_forgot_password_mobile_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int j, int k)
            {
            }
            // Exactly ten characters enable and make clickable the button, and nine or eleven
            // disable it. The count is taken on the raw text, while the request later trims it.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                //*** forgot-password
                if (et_forgot_password_mobile_number.getText().length() == 10)
                {
                    btn_forgot_passsword_submit.setBackgroundResource(R.drawable.nh_login_button_shape);
                    btn_forgot_passsword_submit.setEnabled(true);
                    btn_forgot_passsword_submit.setClickable(true);
                } else {
                    btn_forgot_passsword_submit.setBackgroundResource(R.drawable.disable_button_shape);
                    btn_forgot_passsword_submit.setEnabled(false);
                    btn_forgot_passsword_submit.setClickable(false);
                }
            }
            @Override
            public void afterTextChanged(Editable s)
            {
            }
        });
    }

    private void initViewEvents() {

        //*** forgot-password API
        btn_forgot_passsword_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                if (server_date_time != null)
                {
                    // This repeats the watcher's ten-character rule on the path where the time is
                    // present, showing a field error instead of sending.
                    if (et_forgot_password_mobile_number.getText().length() != 10) {
                        et_forgot_password_mobile_number.setError("Enter valid mobile no");

                    } else {
                        ForgotPasswordServerRequest(server_date_time);
                    }
                } else {
                    // fetch the server time first; the request is sent once it arrives
                    server_date_time_flag = true;
                    findDateTimeToRequest();
                }
            }
        });
    }



    private static final String HASH_ALGORITHM = "HmacSHA256";
    /**
     * Returns the HMAC-SHA256 of message keyed by secret as lowercase hex. Both strings become
     * bytes in the platform default charset, so the server must use the same encoding. A missing
     * algorithm or a rejected key is rethrown as SignatureException.
     */
    public static String hashMac(String message, String secret) throws SignatureException
    {
        try {
            Key sk = new SecretKeySpec(secret.getBytes(), HASH_ALGORITHM);
            Mac mac = Mac.getInstance(sk.getAlgorithm());
            mac.init(sk);
            final byte[] hashBytes = mac.doFinal(message.getBytes());
            return toHexString(hashBytes);
        } catch (NoSuchAlgorithmException e1) {
            throw new SignatureException("error building signature, no such algorithm in device " + HASH_ALGORITHM);
        } catch (InvalidKeyException e) {
            throw new SignatureException("error building signature, invalid key " + HASH_ALGORITHM);
        }
    }

    /**
     * Writes each byte as two lowercase hex digits, and Formatter treats bytes as unsigned: -1
     * becomes "ff" and 10 becomes "0a". A 32-byte HMAC-SHA256 result therefore yields 64
     * characters, matching the preset capacity of twice the byte count.
     */
    public static String toHexString(byte[] bytes)
    {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        Formatter formatter = new Formatter(sb);
        for (byte b : bytes) {
            formatter.format("%02x", b);
        }
        return sb.toString();
    }



    // === Forgot Password ====

    private void ForgotPasswordServerRequest(String server_date_time)
    {
        // If the time is null or hashing throws, hash stays null, and the request is still built
        // and sent carrying that null hash.
        String hash = null;
        if (server_date_time != null)
        {
            // request hash: HMAC of the formatted server time followed by the mobile number
            String hashDateTime = Utility.changeDate3(server_date_time);
            try
            {
                Log.e("Hash Test", hashDateTime + et_forgot_password_mobile_number.getText().toString().trim());
                // For example, if changeDate3 returns T and the field holds " 9876543210 ", the
                // HMAC input is T immediately followed by 9876543210 with the spaces trimmed.
                hash = hashMac(hashDateTime + et_forgot_password_mobile_number.getText().toString().trim(), "YOUR_HMAC_KEY");
            } catch (SignatureException e) {
                e.printStackTrace();
            }
        }

        forgotPasswordRequest = new ForgotPasswordRequest();
        forgotPasswordRequest.setRequest_type("forgot-password");
        forgotPasswordRequest.setMobile_number(et_forgot_password_mobile_number.getText().toString().trim());
        forgotPasswordRequest.setHash(hash);

        forgotPasswordServerResponse(); // call to Server now..
    }

    private void forgotPasswordServerResponse()
    {
        VolleyTaskListener volleyTaskListener = new VolleyTaskListener()
        {
            // With a true status, the body message and the header's mobile number go to
            // VerifyAndResendOTPActivity as the Message and mobile_no extras, and this screen
            // finishes. Otherwise the body message appears in an alert and the user stays here to
            // retry.
            @Override
            public void postExecute(JSONObject response)
            {
                forgotPasswordResponse = ForgotPasswordResponse.create(response.toString());
                if (forgotPasswordResponse.getHeader().isStatus())
                {
                    Intent intent = new Intent(ForgotPasswordActivity.this, VerifyAndResendOTPActivity.class); //*** open VerifyAndResendOTPActivity
                    intent.putExtra("Message", forgotPasswordResponse.getBody().getMessage());
                    intent.putExtra("mobile_no", forgotPasswordResponse.getHeader().getMobile_number());
                    startActivity(intent);
                    finish();
                } else {
                    CustomDialogBox.showAlert("Alert",forgotPasswordResponse.getBody().getMessage(),mContext);
                }
            }

            @Override
            public void onError(VolleyError volleyError) {
                if (volleyError instanceof NetworkError)
                {
                } else if (volleyError instanceof ServerError) {
                } else if (volleyError instanceof AuthFailureError) {
                } else if (volleyError instanceof ParseError) {
                } else if (volleyError instanceof NoConnectionError) {
                } else if (volleyError instanceof TimeoutError) {
                }
            }
        };
        // Posts the serialized request to the web service with a "Please Wait.." label, and the
        // reply comes back through the listener above.
        CustomVolley customVolley = new CustomVolley(volleyTaskListener, "Please Wait..", "https://api.example/wp-json/mobile/webservice",
                forgotPasswordRequest.serialize(), null, null, null, null, mContext);
        customVolley.execute();
    }


    //*** get date & time API
    private void findDateTimeToRequest()
    {
        // A new request object is built on each call, with only the request type set.
        getDateAndTimeRequest = new GetDateAndTimeRequest();
        getDateAndTimeRequest.setRequest_type("get-date-time");

        findDateTimeFromResponse();
    }
    private void findDateTimeFromResponse()
    {
        VolleyTaskListener volleyTaskListener = new VolleyTaskListener()
        {
            @Override
            public void postExecute(JSONObject response)
            {
                getDateAndTimeResponse = GetDateAndTimeResponse.create(response.toString());

                // Only a true status stores the time. A false status leaves server_date_time
                // unchanged, and a pending flag stays set until a later successful fetch.
                if (getDateAndTimeResponse.getHeader().isStatus()) {
                    server_date_time = getDateAndTimeResponse.getHeader().getDatetime();
                    if (server_date_time_flag) {
                        server_date_time_flag = false;
                        ForgotPasswordServerRequest(server_date_time);
                    }
                }
            }

            @Override
            public void onError(VolleyError volleyError) {
                if (volleyError instanceof NetworkError)
                {
                    // Only a NetworkError is reported to the user, and the other error types pass
                    // silently. A failed fetch leaves server_date_time unchanged, so a null time
                    // makes the next submit try the fetch again.
                    Toast.makeText(mContext,
                            "Cannot connect to Internet...Please check your connection!", Toast.LENGTH_LONG).show();
                } else if (volleyError instanceof ServerError) {
                } else if (volleyError instanceof AuthFailureError) {
                } else if (volleyError instanceof ParseError) {
                } else if (volleyError instanceof NoConnectionError) {
                } else if (volleyError instanceof TimeoutError) {
                }
            }
        };
        CustomVolley customVolley = new CustomVolley(volleyTaskListener, "Please Wait..", "https://api.example/wp-json/mobile/webservice",
                getDateAndTimeRequest.serialize(), null, null, null, null, mContext);
        customVolley.execute();
    }



}
