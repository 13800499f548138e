package com.melterix.com.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.melterix.com.LocalDatabase.DBHelper;
import com.melterix.com.LocalDatabase.DatabaseManager;
import com.melterix.com.SettingPrefrence.SessionManager;

/**
 * Launcher. Opens the dashboard when a login is stored, else the login screen, and closes
 * itself. The "activity" extra of a notification launch is passed on to the dashboard.
 */
public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the first call stores the helper; later launches are ignored by DatabaseManager.
        DatabaseManager.initializeInstance(new DBHelper(getApplicationContext()));

        SessionManager sessionManager = new SessionManager(this);
        Intent intent;
        if (sessionManager.getLoginStatus()) {
            intent = new Intent(SplashActivity.this, DashboardMainActivity.class);
            String activity = getIntent().getStringExtra("activity");
            if (activity != null) {
                intent.putExtra("activity", activity);
            }
        } else {
            intent = new Intent(SplashActivity.this, LoginActivity.class);
        }
        startActivity(intent);
        finish();
    }
}
