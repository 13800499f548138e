/*
 * Runs phone-number registration. On launch the screen asks the server for its current date-time,
 * and it enables the register button only while the number field holds ten characters. On a click
 * with the terms box ticked, it signs the reformatted server time plus the number with HMAC-SHA256
 * and posts it. If the time has not arrived yet, the click sets server_date_time_flag and fetches
 * again, and the date-time callback then sends the registration itself. All three server calls go
 * through CustomVolley to one endpoint and differ only by request_type. A successful registration
 * replaces this screen with RegistrationSuccessActivity and passes on the server's message.
 */
package com.melterix.com.Activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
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
import com.melterix.com.Constant.Utility;
import com.melterix.com.Costom.CustomDialog;
import com.melterix.com.CustomView.CustomDialogBox;
import com.melterix.com.POJO.GetDate.GetDateAndTimeRequest;
import com.melterix.com.POJO.GetDate.GetDateAndTimeResponse;
import com.melterix.com.POJO.RegisterModel.RegisterRequest;
import com.melterix.com.POJO.RegisterModel.RegisterResponse;
import com.melterix.com.POJO.TermsAndConditionsModel.TermsAndConditionsRequest;
import com.melterix.com.POJO.TermsAndConditionsModel.TermsAndConditionsResponse;
import com.melterix.com.R;
import com.melterix.com.RequestHandler.CustomVolley;
import com.melterix.com.RequestHandler.VolleyTaskListener;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SignatureException;
import java.util.Formatter;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

public class RegisterActivity extends AppCompatActivity {
    private Context mContext;
    private ProgressDialog mProgDialog;
    private EditText et_mobile_number;
    private Button btn_register;
    private CheckBox checkbox;

    private RegisterRequest registerRequest;
    private RegisterResponse registerResponse;

    private GetDateAndTimeRequest getDateAndTimeRequest;
    private GetDateAndTimeResponse getDateAndTimeResponse;

    private TermsAndConditionsRequest termsAndConditionsRequest;
    private TermsAndConditionsResponse termsAndConditionsResponse;

    /**
     * Set when a register click finds no server time yet; the date-time callback checks it so it
     * can send the registration once the time arrives, then clears it.
     */
    private boolean server_date_time_flag = false;
    /**
     * Raw server date-time from the last get-date-time reply with a true status; it stays null
     * until one succeeds, and it is the input to the request hash.
     */
    private String server_date_time;

    private TextView text_term_condition;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.naturence_updated_registration_layout);
        initView();
        initViewValues();
        // Fetching the time here, before any click, means a later register tap normally finds
        // server_date_time already filled and can sign at once.
        findDateTimeToRequest();
        initViewEvents();
    }

    private void initView() {
        mContext = this;
        et_mobile_number = (EditText) findViewById(R.id.et_mobile_number);
        btn_register = (Button) findViewById(R.id.btn_register);
        checkbox = (CheckBox)findViewById(R.id.checkbox);
        text_term_condition = (TextView)findViewById(R.id.text_term_condition);
    }

    private void initViewValues() {
        et_mobile_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Counts raw characters, spaces included, so exactly 10 enables the button and 9
                // or 11 disables it; this runs on every edit, so the button tracks the field as
                // the user types.
                if (et_mobile_number.getText().length() != 10) {
                    btn_register.setBackgroundResource(R.drawable.disable_button_shape);
                    btn_register.setEnabled(false);
                    btn_register.setClickable(false);
                }
                else {
                    btn_register.setBackgroundResource(R.drawable.nh_login_button_shape);
                    btn_register.setEnabled(true);
                    btn_register.setClickable(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
//---Adding terms and conditions link in TextView----
        String termsText = "I agree to the Terms & Conditions of ExampleCo.";
        SpannableString termsSpannable = new SpannableString(termsText);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                // Keeps the default link colour from the span but drops its underline.
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(RegisterActivity.this, TermsAndConditionActivity.class);
                startActivity(intent);
            }
        };
        // The offsets must match the sentence: index 15 is the T of Terms, and the 18-character
        // phrase Terms & Conditions ends at 33, so only that phrase is clickable; editing
        // termsText means recomputing both numbers.
        termsSpannable.setSpan(clickableSpan, 15, 33, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        text_term_condition.setText(termsSpannable);
        // Without LinkMovementMethod the TextView ignores taps on the span; the transparent
        // highlight stops a coloured box from flashing over the phrase when it is tapped.
        text_term_condition.setMovementMethod(LinkMovementMethod.getInstance());
        text_term_condition.setHighlightColor(Color.TRANSPARENT);
    }

    private void initViewEvents() {
        btn_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order: first the terms box, then whether the server time is
                // known, then the number length; the request goes out straight away only when all
                // three pass.
                if (checkbox.isChecked()) {
                    if (server_date_time != null) {
                        if (et_mobile_number.getText().length() != 10) {
                            et_mobile_number.setError("Enter valid mobile no");
                        } else {
                            registrationServerRequest(server_date_time);
                        }
                    } else {
                        // No server time yet, so the click is remembered and the time is fetched
                        // again; findDateTimeFromResponse then calls registrationServerRequest
                        // when the reply arrives, without repeating the length check.
                        server_date_time_flag = true;
                        findDateTimeToRequest();
                    }
                } else {
                    Toast.makeText(mContext, "Accept the terms and condition", Toast.LENGTH_LONG).show();
                }

            }
        });
    }

    /**
     * Set by termConditions before it sends the terms request, because the terms listener writes
     * the reply's title and content into these two views.
     */
    private TextView txt_t_c_heading, txt_content;
    /**
     * This method displays the term and condition dialog box
     */
    public void termConditions(Context context) {
        final CustomDialog termConditionDialog = new CustomDialog(context, R.layout.confirm_start_trip_popup_window);
        txt_t_c_heading = (TextView) termConditionDialog.findViewById(R.id.txt_t_c_heading);
        txt_content = (TextView) termConditionDialog.findViewById(R.id.txt_content);
        final TextView txt_ok = (TextView) termConditionDialog.findViewById(R.id.txt_ok);
        final ImageView iv_cross = (ImageView)termConditionDialog.findViewById(R.id.iv_cross);
        // The dialog is shown straight away and filled later, when the terms reply reaches
        // termAndConditionsServerResponse; on a false status an alert appears instead and the
        // dialog keeps its layout text.
        termAndConditionsServerRequest();
        txt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                termConditionDialog.dismiss();
            }
        });

        iv_cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                termConditionDialog.dismiss();
            }
        });

        termConditionDialog.show();
    }



    /*---------------------------SIGNING HASH IN JAVA-------------------------*/

    private static final String HASH_ALGORITHM = "HmacSHA256";

    /** This method produces an HMAC hash as a hex string
     */
    public static String hashMac(String input, String encKey)
            throws SignatureException {
        try {
            // Key and message are both turned into bytes with the platform default charset;
            // HmacSHA256 gives a 32-byte digest, which toHexString turns into 64 hex characters.
            SecretKeySpec signingKey = new SecretKeySpec(encKey.getBytes(),
                    HASH_ALGORITHM);
            Mac mac = Mac.getInstance(signingKey.getAlgorithm());
            mac.init(signingKey);
            byte[] rawHmac = mac.doFinal(input.getBytes());
            return toHexString(rawHmac);
        } catch (NoSuchAlgorithmException e) {
            // Both checked crypto failures are rewrapped as SignatureException so callers handle a
            // single type; registrationServerRequest catches it and sends the request with a null
            // hash.
            throw new SignatureException(
                    "error building signature, no such algorithm in device "
                            + HASH_ALGORITHM);
        } catch (InvalidKeyException e) {
            throw new SignatureException(
                    "error building signature, invalid key " + HASH_ALGORITHM);
        }
    }

    /** This method converts the bytes to a hex string
     */
    public static String toHexString(byte[] byteData) {
        // Each byte takes two hex characters, so the builder is sized exactly, for example 64 for
        // a 32-byte HMAC.
        StringBuilder sb = new StringBuilder(byteData.length * 2);
        Formatter formatter = new Formatter(sb);
        for (byte byteElement : byteData) {
            // %02x pads to two digits and treats the byte as unsigned, so 10 becomes 0a and -1
            // becomes ff.
            formatter.format("%02x", byteElement);
        }
        return sb.toString();
    }


    /*-------------------------------TERM AND CONDITION SERVER REQUEST-------------------------------*/
    /**
     * This method calls the term and condition server response method
     */
    private void termAndConditionsServerRequest() {
        termsAndConditionsRequest = new TermsAndConditionsRequest();
        // Every server call in this class posts to the same endpoint; request_type is what selects
        // the operation.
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
                // Only a true header status fills the dialog; otherwise the body content is shown
                // in an alert.
                if (termsAndConditionsResponse.getHeader().isStatus()) {
                    if (mProgDialog != null && mProgDialog.isShowing()) {
                        mProgDialog.dismiss();
                    }
                    // Title and content arrive as HTML and are rendered with Html.fromHtml; the
                    // content is left-aligned for reading.
                    txt_t_c_heading.setText(Html.fromHtml(termsAndConditionsResponse.getBody().getTitle()));
                    txt_content.setGravity(Gravity.LEFT);
                    txt_content.setText(Html.fromHtml(termsAndConditionsResponse.getBody().getContent()));
                } else {
                    CustomDialogBox.showAlert("Alert", termsAndConditionsResponse.getBody().getContent(), mContext);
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

        // The serialized request object is sent as the body, and the reply comes back to listen,
        // whose postExecute parses it into TermsAndConditionsResponse.
        new CustomVolley(listen, "Please Wait..", "https://api.example/wp-json/mobile/webservice",
                termsAndConditionsRequest.serialize(),
                null, null, null, null, mContext).execute();
    }

    /*---------------------------------REGISTRATION SERVER REQUEST-------------------------------*/
    /**
     * This method builds the registration request, signed with a hash of the server date and mobile number.
     */
    private void registrationServerRequest(String dateTime) {
        // Stays null when no date-time is given or when signing fails; the request is still built
        // and sent with that null hash.
        String hash_token = null;
        if (dateTime != null) {
            // Utility.changeDate3 reformats the server's date-time string before it becomes part
            // of the signed message.
            String date_str = Utility.changeDate3(dateTime);
            String salt = "HMAC_SECRET_KEY";

            // The signed message is the reformatted date followed directly by the trimmed mobile
            // number, with no separator, so changing either part, their order or the date format
            // changes the hash.
            String string = date_str + et_mobile_number.getText().toString().trim();
            try {
                Log.e("Hash Test", string);
                hash_token = hashMac(string, salt);
                Log.e("Hash", hash_token);
            } catch (SignatureException e) {
                e.printStackTrace();
            }
        }
        registerRequest = new RegisterRequest();
        registerRequest.setRequest_type("register");
        // The trimmed number is sent, which matches the value inside the hash.
        registerRequest.setMobile_number(et_mobile_number.getText().toString().trim());
        registerRequest.setHash(hash_token);
        registrationServerResponse();
    }

    /**
     * This method gets the response from server after registration request was made
     */
    private void registrationServerResponse() {
        VolleyTaskListener listen = new VolleyTaskListener() {
            @Override
            public void postExecute(JSONObject output) {
                registerResponse = RegisterResponse.create(output.toString());
                if (registerResponse.getHeader().isStatus()) {
                    // On success the server's message is passed on under the Message key, and
                    // finish() removes this screen so Back does not return to the registration
                    // form.
                    Intent intent = new Intent(RegisterActivity.this, RegistrationSuccessActivity.class);
                    intent.putExtra("Message", registerResponse.getBody().getMessage());
                    startActivity(intent);
                    finish();
                } else {
                    // A false status shows the server's message in an alert and leaves the form as
                    // it was for another try.
                    CustomDialogBox.showAlert("Alert", registerResponse.getBody().getMessage(), mContext);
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

        new CustomVolley(listen, "Please Wait..", "https://api.example/wp-json/mobile/webservice",
                registerRequest.serialize(),
                null, null, null, null, mContext).execute();
    }

    /*-------------------------------GETTING DATE AND TIME FROM SERVER---------------------------*/
    /**
     * This method builds the date and time request.
     */
    private void findDateTimeToRequest() {
        getDateAndTimeRequest = new GetDateAndTimeRequest();
        getDateAndTimeRequest.setRequest_type("get-date-time");
        findDateTimeFromResponse();
    }

    /**
     * This method requests the date and time from server and stores it.
     */
    private void findDateTimeFromResponse() {
        VolleyTaskListener listen = new VolleyTaskListener() {
            @Override
            public void postExecute(JSONObject output) {
                getDateAndTimeResponse = GetDateAndTimeResponse.create(output.toString());
                // A false status leaves server_date_time null and any pending flag set, so the
                // next register click asks for the time again.
                if (getDateAndTimeResponse.getHeader().isStatus()) {
                    server_date_time = getDateAndTimeResponse.getHeader().getDatetime();
                    if (server_date_time_flag) {
                        // Clearing the flag before registering means one waiting click produces
                        // only one registration, even if another date-time reply arrives later.
                        server_date_time_flag = false;
                        registrationServerRequest(server_date_time);
                    }
                }
            }


            @Override
            public void onError(VolleyError error) {
                if (error instanceof NetworkError) {
                    // Only a network failure gives feedback here; Volley's NoConnectionError
                    // extends NetworkError, so a missing connection also lands in this branch.
                    Toast.makeText(mContext, "Cannot connect to Internet...Please check your connection!", Toast.LENGTH_LONG).show();
                } else if (error instanceof ServerError) {

                } else if (error instanceof AuthFailureError) {

                } else if (error instanceof ParseError) {

                } else if (error instanceof NoConnectionError) {

                } else if (error instanceof TimeoutError) {
                }
            }
        };

        new CustomVolley(listen, "Please Wait..", "https://api.example/wp-json/mobile/webservice",
                getDateAndTimeRequest.serialize(),
                null, null, null, null, mContext).execute();
    }

}
