/*
 * Shows the outcome message after a successful registration: RegisterActivity starts this screen
 * with a Message extra, which is rendered as HTML, and the back-to-login button simply closes the
 * screen.
 */
package com.melterix.com.Activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.melterix.com.R;
import com.melterix.com.SettingPrefrence.SessionManager;

public class RegistrationSuccessActivity extends AppCompatActivity {
    private String data;
    private ImageView iv_back;
    private TextView txt_success_text;
    private Button btn_back_to_login;
    private Context mContext;

    private SessionManager sessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.back_to_login);
        initView();
        initViewValues();
        initViewEvents();
    }

    private void initView() {
        // The Message extra is the server's registration message and may contain HTML, so it goes
        // through Html.fromHtml.
        data = getIntent().getStringExtra("Message");
        iv_back = (ImageView) findViewById(R.id.iv_back);
        txt_success_text = (TextView) findViewById(R.id.txt_success_text);
        btn_back_to_login = (Button) findViewById(R.id.btn_back_to_login);
        txt_success_text.setText(Html.fromHtml(data));
    }

    private void initViewValues() {
        mContext = this;
        sessionManager = new SessionManager(mContext);
    }

    private void initViewEvents() {
        btn_back_to_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // RegisterActivity has already finished itself, so closing here returns to
                // whatever screen started the registration.
                finish();
            }
        });
    }
}
