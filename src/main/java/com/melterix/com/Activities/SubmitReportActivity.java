/*
 * Shows a report-submitted screen whose only action, the back-to-report button, closes it. It also
 * implements BackToViewReports and forwards that callback to a stored listener when one is
 * present.
 */
package com.melterix.com.Activities;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.melterix.com.Interfaces.BackToViewReports;
import com.melterix.com.R;
import com.melterix.com.SettingPrefrence.SessionManager;

public class SubmitReportActivity extends AppCompatActivity implements BackToViewReports {
    private TextView txt_report_date;
    private Button btn_back_to_report;
    private SessionManager sessionManager;

    private BackToViewReports backToViewReports;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.submit_report_activity_layout);
        initView();
        initViewValues();
        initViewEvents();
    }

    private void initView() {
        txt_report_date = (TextView) findViewById(R.id.txt_report_date);
        btn_back_to_report = (Button) findViewById(R.id.btn_back_to_report);
    }

    private void initViewValues() {
        sessionManager = new SessionManager(this);
    }

    private void initViewEvents() {
        btn_back_to_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing returns to the screen that opened this one.
                finish();
            }
        });

    }

    /**
     * The status argument is not passed on: the stored listener is always told true, and a debug
     * log line is written either way.
     */
    @Override
    public void addViewReports(boolean status) {
        // Nothing hands this screen a listener, so there may be none to tell.
        if (backToViewReports != null) backToViewReports.addViewReports(true);
        Log.d("Status ", "true");
    }
}
