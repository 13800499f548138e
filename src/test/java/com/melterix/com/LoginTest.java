/*
 * Drives the login screen through Robolectric and checks each outcome against the test server
 * inherited from WebServiceTest. Each test gets a fresh LoginActivity from submit, which fills
 * both fields and clicks the login button. The test then checks the result the screen gives: a
 * started dashboard intent, an alert popup, or an error shown on a field. A successful login is
 * checked in three places: the stored SessionManager state, the tokens the server lists for user
 * 11, and the name in the dashboard's navigation header.
 */
package com.melterix.com;

import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.widget.EditText;
import android.widget.TextView;

import com.melterix.com.Activities.DashboardMainActivity;
import com.melterix.com.Activities.LoginActivity;
import com.melterix.com.SettingPrefrence.SessionManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The login screen: the right password opens the dashboard, a wrong one or an empty field is refused. */
public class LoginTest extends WebServiceTest {

    @Test
    public void rightPasswordOpensDashboardWithUsersName() {
        LoginActivity login = submit("9876543210", "ravi@123");
        // The login answer arrives asynchronously, so the started activity is only peeked until it
        // exists; getNextStartedActivity below then takes it.
        waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(DashboardMainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(login.isFinishing());
        SessionManager session = new SessionManager(login);
        assertTrue(session.getLoginStatus());
        assertEquals("11", session.getUserId());
        // The stored token must be one the server has issued for user 11, which ties the local
        // session to the server's own login record.
        assertTrue(server.getTokens("11").contains(session.getAccessToken()));

        // The dashboard is built from the very intent the login started, so whatever that intent
        // carries reaches the header.
        DashboardMainActivity dashboard = Robolectric.buildActivity(DashboardMainActivity.class, next).setup().get();
        NavigationView nav = dashboard.findViewById(R.id.include_header_nav_view);
        assertEquals("Ravi Kumar", ((TextView) nav.getHeaderView(0).findViewById(R.id.nav_profile_name)).getText().toString());
    }

    @Test
    public void wrongPasswordShowsAlert() {
        LoginActivity login = submit("9876543210", "ravi@124");
        // The wait looks for the popup that has a detail text view, not merely for any dialog.
        waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.popup_window_infodetail) != null);
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        assertEquals("Alert", ((TextView) alert.findViewById(R.id.popup_window_textinfo)).getText().toString());
        assertEquals("Invalid mobile number or password.", ((TextView) alert.findViewById(R.id.popup_window_infodetail)).getText().toString());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
        assertFalse(new SessionManager(login).getLoginStatus());
        // An empty token list for user 11 shows that the wrong password created no server session.
        assertTrue(server.getTokens("11").isEmpty());
    }

    @Test
    public void emptyFieldShowsErrorAndSendsNothing() {
        // Each submit builds a new activity, so an error on the first screen's field cannot carry
        // over to the second check.
        LoginActivity login = submit("", "ravi@123");
        assertEquals("Enter mobile no", ((EditText) login.findViewById(R.id.et_login_mobile_number)).getError().toString());
        login = submit("9876543210", "");
        assertEquals("Enter password", ((EditText) login.findViewById(R.id.et_login_password)).getError().toString());
        // ShadowDialog keeps the latest dialog across both activities, so null means neither
        // empty-field submit opened a popup.
        assertNull("no request sent", ShadowDialog.getLatestDialog());
    }

    private static LoginActivity submit(String mobile, String password) {
        // setup takes the activity through creation and resume so that the fields and the button
        // exist before they are used. The click is not awaited, so callers wait for its result
        // themselves.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_login_mobile_number)).setText(mobile);
        ((EditText) login.findViewById(R.id.et_login_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }
}
