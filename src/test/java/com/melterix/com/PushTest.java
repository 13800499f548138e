/*
 * Drives the Firebase messaging service under Robolectric with hand-built intents and checks three
 * outcomes. A new token ends up stored on the test server for user "11" once that user's dashboard
 * starts. A data message leaves logs under the "MyJobService" tag and posts no notification. A
 * notification message posts one whose tap leads through the splash screen to the order tabs.
 * deliver starts a service for each message, and extras builds its Bundle from flat key-value
 * pairs.
 */
package com.melterix.com;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.melterix.com.Activities.DashboardMainActivity;
import com.melterix.com.Activities.SplashActivity;
import com.melterix.com.PushNotification.MyFirebaseMessagingService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Push messaging: the token reaches the server, data messages run the job, notifications open the orders. */
public class PushTest extends WebServiceTest {

    /**
     * Builds a new service instance for every message and passes the intent to its start command
     * with start id 1; the intent action decides whether the service treats it as a new token or
     * as an incoming message.
     */
    private static void deliver(String action, Bundle extras) {
        Intent intent = new Intent(action).putExtras(extras);
        Robolectric.buildService(MyFirebaseMessagingService.class, intent).create().startCommand(0, 1);
        // The condition is already true, so this only hands control to waitUntil once before the
        // test checks results.
        waitUntil(() -> true);
    }

    /**
     * Reads the arguments as alternating key and value, so ("from", "sender", "order_id", "5")
     * gives a Bundle with two string entries; an odd count makes keyValues[i + 1] throw
     * ArrayIndexOutOfBoundsException.
     */
    private static Bundle extras(String... keyValues) {
        Bundle b = new Bundle();
        for (int i = 0; i < keyValues.length; i += 2) {
            b.putString(keyValues[i], keyValues[i + 1]);
        }
        return b;
    }

    @Test
    public void newTokenIsSentForTheUserAtTheNextDashboardStart() {
        // The token arrives before anyone logs in; the check below passes only once the dashboard
        // start for the account of 9876543210 has sent it to the server under user id "11".
        deliver("com.google.firebase.messaging.NEW_TOKEN", extras("token", "fcm-token-1"));
        dashboard("9876543210", "ravi@123");
        waitUntil(() -> "fcm-token-1".equals(server.getFcmToken("11")));
    }

    @Test
    public void dataMessageRunsTheScheduledJob() {
        // The payload has an "order_id" but no "notification.body" key, which makes it a data-only
        // message.
        deliver("com.google.firebase.MESSAGING_EVENT", extras("from", "sender", "order_id", "5"));
        assertFalse(ShadowLog.getLogsForTag("MyJobService").isEmpty());
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The shadow of the system NotificationManager records every posted notification, so an
        // empty list proves nothing was shown.
        assertTrue("a data message alone shows nothing", shadowOf(nm).getAllNotifications().isEmpty());
    }

    @Test
    public void notificationShowsAndItsTapOpensTheOrderTabsAndHomeShowsTheMenuAgain() {
        login("9876543210", "ravi@123");
        deliver("com.google.firebase.MESSAGING_EVENT", extras("from", "sender", "notification.body", "Order 7 approved"));
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // get(0) throws IndexOutOfBoundsException if the message posted nothing, which fails the
        // test as well.
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("Order 7 approved", n.extras.getString(Notification.EXTRA_TEXT));
        assertTrue(ShadowLog.getLogsForTag("MyJobService").isEmpty());

        // The shadow exposes the intent wrapped in the PendingIntent, so its target can be checked
        // without sending it.
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, tap).setup().get();
        // Robolectric does not start activities by itself, so the dashboard is built from the
        // intent the splash screen recorded as its next start.
        DashboardMainActivity a = Robolectric.buildActivity(DashboardMainActivity.class,
                shadowOf(splash).getNextStartedActivity()).setup().get();
        // findFragmentById is null until the fragment transaction commits, so the null check must
        // come before getClass.
        waitUntil(() -> a.getSupportFragmentManager().findFragmentById(R.id.frag_container) != null
                && a.getSupportFragmentManager().findFragmentById(R.id.frag_container).getClass().getSimpleName()
                .equals("ProductProcessTabFragment2"));
        assertEquals(View.INVISIBLE, a.findViewById(R.id.menu_1).getVisibility());

        // Tapping the logo returns to the home fragment, after which the menu, cart and
        // notification icons must show again.
        a.findViewById(R.id.naturence_logo).performClick();
        waitUntil(() -> a.getSupportFragmentManager().findFragmentById(R.id.frag_container).getClass().getSimpleName()
                .equals("DashboardNewFragment"));
        for (int id : new int[]{R.id.menu_1, R.id.cart_layout, R.id.notification_layout}) {
            assertEquals(View.VISIBLE, a.findViewById(id).getVisibility());
        }
    }
}
