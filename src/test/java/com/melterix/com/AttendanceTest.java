/*
 * Drives the attendance features of the dashboard under Robolectric, against the web-service stub
 * held by the base class. Each test opens either the drawer's day-in/day-out screen or the older
 * screen from the home tile. It then clicks buttons, simulates location fixes or sends broadcasts,
 * and checks the attendance logs the stub stored for user "11", the session flags and the local
 * location table. The geocoder shadow returns one fixed address, so geo fields can be asserted,
 * and its static flag makes geocoding fail. Tests cause failures by expiring the token, pointing
 * webservice.url at an unreachable url, or swapping in a stub that throws on saves.
 */
package com.melterix.com;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melterix.com.Activities.DashboardMainActivity;
import com.melterix.com.BroadcastReciever.LocationUpdatesBroadcastReceiver;
import com.melterix.com.BroadcastReciever.Utils;
import com.melterix.com.Fragments.DayInDayoutFragment;
import com.melterix.com.Fragments.DayInDayoutNewFragment;
import com.melterix.com.SQLiteDataBase.DatabaseHandler;
import com.melterix.com.Services.LocationUpdaterService;
import com.melterix.com.Services.LocationUpdatesIntentService;
import com.melterix.com.SettingPrefrence.SessionManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import webservice.WebServiceStub;

import java.io.IOException;
import java.time.Duration;
import java.time.LocalDate;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Attendance: day-in/day-out, location tracking, the old attendance screen, profile photo. */
@Config(shadows = AttendanceTest.AddressGeocoder.class)
public class AttendanceTest extends WebServiceTest {

    /** The device's geocoder: one address for any point, or, offline, an IOException. */
    @Implements(Geocoder.class)
    public static class AddressGeocoder {
        /**
         * Static, so that every shadow instance Robolectric creates sees it. Tests that set it
         * reset it in a finally block, otherwise later tests in the same run would geocode
         * offline.
         */
        static boolean offline;

        /**
         * Coordinates and maxResults are ignored, so different fixes (29.6857 and 29.69) both
         * geocode to "Model Town"/"Karnal". This is why tests can assert those names for any
         * position.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) throws IOException {
            if (offline) {
                // IOException is the checked exception the real method declares, so the app's own
                // geocoding-failure path runs.
                throw new IOException("offline");
            }
            Address address = new Address(Locale.US);
            address.setAddressLine(0, "12 Mall Road, Karnal");
            address.setSubLocality("Model Town");
            address.setLocality("Karnal");
            address.setSubAdminArea("Karnal");
            address.setAdminArea("Haryana");
            // Always exactly one address, even when maxResults is 0.
            return Collections.singletonList(address);
        }
    }

    /**
     * Helpers use this same context to grant permissions, reach the location service and build
     * SessionManager or DatabaseHandler over the data the activity uses.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by openAttendance, openOldAttendance or loginAndGoOffline. text, click and screen
     * dereference it, so calling them before it is set throws NullPointerException.
     */
    private DashboardMainActivity activity;

    /** Logs in as Ravi (user 11) with the location permission and opens the attendance screen from the drawer. */
    private void openAttendance() {
        // Granted before launch so the screen does not ask for it. The permission-request test
        // denies it only after the screen is open.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The day-in test reads this value back from the first log's android_id.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        // The drawer click that follows picks position 1. The wait below confirms it is the new
        // attendance fragment that appears.
        activity = visible(dashboard("9876543210", "ravi@123"));
        ((ListView) activity.findViewById(R.id.left_drawer)).performItemClick(null, 1, 1);
        // Ready means the fragment is in the container and the clock text is filled. The refresh
        // check later empties that text to see it refilled.
        waitUntil(() -> screen() instanceof DayInDayoutNewFragment && text(R.id.txt_current_time_value).length() > 0);
    }

    /**
     * Returns null until the first fragment transaction has committed.
     */
    private Fragment screen() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.frag_container);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String dialogText(int id) {
        // Reads only the most recent dialog, so callers must read before another dialog is shown.
        // It throws if no dialog was ever shown.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    /** The texts of every row of a list, bound the way the list shows them. */
    private static String rows(RecyclerView list) {
        // The adapter stays null until data arrives. The loop guard then returns "" instead of
        // failing.
        RecyclerView.Adapter adapter = list.getAdapter();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            // A fresh holder is created and bound for each position, so every row is read whether
            // or not it is laid out on screen.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            // Each text view contributes its text plus "|", and each row ends with a newline. For
            // example, texts "1" and "A" give the row "1|A|".
            sb.append(texts(holder.itemView)).append("\n");
        }
        return sb.toString();
    }

    /**
     * Walks children depth-first in order. A leaf that is not a TextView adds nothing.
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "|";
        }
        StringBuilder sb = new StringBuilder();
        // The instanceof test in the loop condition makes a plain View end the recursion with "".
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            sb.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return sb.toString();
    }

    /**
     * getShownDialogs also keeps dialogs that were dismissed, so each one's isShowing is checked.
     */
    private static boolean dialogShowing() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                return true;
            }
        }
        return false;
    }

    private List<JsonObject> logs() {
        // Logs come back in the order they were saved, which is why the tests index into them: 0
        // is the first save.
        return server.getAttendanceLogs("11");
    }

    private void click(int id) {
        // Screens disable buttons while a request runs. Waiting for enabled makes the click land
        // only after the previous request has finished.
        waitUntil(() -> activity.findViewById(id).isEnabled());
        activity.findViewById(id).performClick();
    }

    private LocationManager locationManager() {
        return (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
    }

    private void moveTo(String provider, double latitude, double longitude) {
        Location location = new Location(provider);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        // Delivers the fix to whatever the app registered with the shadow LocationManager for that
        // provider: listeners or pending intents.
        shadowOf(locationManager()).simulateLocation(location);
    }

    /** Ends the user's session on the server, so that it refuses what the app sends next. */
    private void expireSession() {
        // Uses the first token the stub issued to user 11, which is the one the app's login
        // obtained.
        String token = server.getTokens("11").get(0);
        // The logout goes straight to the stub, not through the app. The app keeps its token, but
        // its next request with it is refused.
        server.answer(JsonParser.parseString("{\"request_type\":\"logout\",\"access_token\":\"" + token + "\"}")
                .getAsJsonObject(), "");
    }

    @Test
    public void dayInTracksLocationAndDayOutEndsIt() {
        openAttendance();
        assertTrue(activity.findViewById(R.id.btn_day_in).isShown());
        // Both conditions are awaited because the button swap and the server write can finish in
        // either order.
        click(R.id.btn_day_in);
        waitUntil(() -> activity.findViewById(R.id.btn_day_out).isShown() && logs().size() == 1);
        // A day-in log has log_type 1; a tracking log is 0 and a day-out log is 2, as the later
        // assertions show.
        assertEquals(1, logs().get(0).get("log_type").getAsInt());
        assertEquals("a1b2c3", logs().get(0).get("android_id").getAsString());
        assertEquals("Have a productive day in the field!", dialogText(R.id.txt_day_message_popup));
        assertEquals("Ravi Kumar!", dialogText(R.id.txt_welcome_name));
        // This flag is persisted in the session and cleared by the day-out below.
        assertTrue(new SessionManager(app).getDayInStatus());

        moveTo(LocationManager.GPS_PROVIDER, 29.6857, 76.9905);
        // An empty local table after the second log shows the fix was sent directly, not left
        // queued.
        waitUntil(() -> logs().size() == 2 && new DatabaseHandler(app).getAllLocations().isEmpty());
        JsonObject track = logs().get(1);
        assertEquals(0, track.get("log_type").getAsInt());
        // getAsString on the stored number returns its decimal text, "29.6857".
        assertEquals("29.6857", track.get("geo_lat_net").getAsString());
        // Comes from the shadow's subLocality, not from the coordinates.
        assertEquals("Model Town", track.get("geo_subarea_net").getAsString());
        // The Utils result records each fix as "(lat, lng)".
        assertTrue(Utils.getLocationUpdatesResult(app).contains("(29.6857, 76.9905)"));

        click(R.id.txt_refresh);
        // The reloaded history rows show the geocoded address line, so it appears only after the
        // refresh has fetched the day's logs.
        waitUntil(() -> rows((RecyclerView) activity.findViewById(R.id.attandence_recycler_2)).contains("12 Mall Road, Karnal"));
        ((TextView) activity.findViewById(R.id.txt_current_time_value)).setText("");
        // The clock text was emptied just before, so the wait below proves iv_refresh refilled it.
        click(R.id.iv_refresh);
        waitUntil(() -> text(R.id.txt_current_time_value).length() > 0);

        click(R.id.btn_day_out);
        waitUntil(() -> activity.findViewById(R.id.btn_day_in).isShown());
        assertEquals(3, logs().size());
        assertEquals(2, logs().get(2).get("log_type").getAsInt());
        assertEquals("Thank you for your work today. See you tomorrow!", dialogText(R.id.txt_dayout_message_popup));
        assertFalse(new SessionManager(app).getDayInStatus());
        // No pending intents remain registered with the location manager, so day-out stopped
        // tracking.
        assertTrue(shadowOf(locationManager()).getLocationUpdatePendingIntents().isEmpty());
    }

    @Test
    public void dayInLeftOpenOnAnEarlierDayIsClosedThatDay() {
        // A date three days back, in yyyy-MM-dd form, is joined with a time to match the session's
        // saved-date format.
        String day = LocalDate.now().minusDays(3).toString();
        SessionManager session = new SessionManager(app);
        session.setDayInStatus(true);
        session.setSaveDate(day + " 09:30:00");
        openAttendance();
        // No click happens here; opening the screen alone produces the closing log.
        waitUntil(() -> logs().size() == 1 && activity.findViewById(R.id.btn_day_in).isShown());
        assertEquals(2, logs().get(0).get("log_type").getAsInt());
        // The close is dated the open day at 23:55, not the current time.
        assertEquals(day + " 23:55", logs().get(0).get("log_date").getAsString());
        assertFalse(session.getDayInStatus());
        assertFalse(activity.findViewById(R.id.btn_day_out).isShown());
    }

    @Test
    public void refusedDayInLeavesDayInOffered() {
        openAttendance();
        // The token is expired before clicking, so the day-in request itself is refused.
        expireSession();
        click(R.id.btn_day_in);
        // Waiting first for a dialog to appear keeps the next wait from passing before the request
        // has even started.
        waitUntil(AttendanceTest::dialogShowing);
        waitUntil(() -> !dialogShowing() && activity.findViewById(R.id.btn_day_in).isEnabled());
        // The refused request left nothing on the server.
        assertTrue(logs().isEmpty());
        assertFalse(new SessionManager(app).getDayInStatus());
        assertFalse(activity.findViewById(R.id.btn_day_out).isShown());
    }

    @Test
    public void refusedDayOutKeepsTheDayOpen() {
        openAttendance();
        click(R.id.btn_day_in);
        waitUntil(() -> activity.findViewById(R.id.btn_day_out).isShown());
        // Closes the day-in welcome popup so dialogShowing reflects only the day-out attempt.
        ShadowDialog.getLatestDialog().dismiss();
        expireSession();
        click(R.id.btn_day_out);
        waitUntil(AttendanceTest::dialogShowing);
        waitUntil(() -> !dialogShowing() && activity.findViewById(R.id.btn_day_out).isEnabled());
        // Only the day-in log exists; the refused day-out added none.
        assertEquals(1, logs().size());
        assertTrue(new SessionManager(app).getDayInStatus());
    }

    @Test
    public void dayInWithLocationOffAsksToTurnItOn() {
        openAttendance();
        // Location is switched off after opening, so the screen loaded normally and only the click
        // meets the disabled provider.
        shadowOf(locationManager()).setLocationEnabled(false);
        click(R.id.btn_day_in);
        // The settings screen is started for a result, so it shows up under
        // started-activities-for-result.
        waitUntil(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS,
                shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
        assertTrue(logs().isEmpty());
    }

    @Test
    public void fixKeptOfflineIsSentByTheServiceAfterBoot() {
        openAttendance();
        click(R.id.btn_day_in);
        waitUntil(() -> activity.findViewById(R.id.btn_day_out).isShown() && logs().size() == 1);
        // A boot while the day is open but no fix is stored starts no service, as the assertion
        // below checks.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // A condition that is always true gives queued work one chance to run before the check.
        waitUntil(() -> true);
        assertEquals(null, shadowOf(app).peekNextStartedService());
        String online = System.getProperty("webservice.url");
        // With an unreachable url the next fix cannot be sent, so it goes to the local table.
        System.setProperty("webservice.url", "http://127.0.0.1:9");
        moveTo(LocationManager.GPS_PROVIDER, 29.6857, 76.9905);
        waitUntil(() -> new DatabaseHandler(app).getAllLocations().size() == 1);
        System.setProperty("webservice.url", online);
        // The stored fix keeps type 0, the tracking type.
        assertEquals(0, new DatabaseHandler(app).getAllLocations().get(0).getType());

        // Now that a fix is stored, the same boot broadcast does start LocationUpdaterService.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        waitUntil(() -> shadowOf(app).peekNextStartedService() != null);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(LocationUpdaterService.class.getName(), started.getComponent().getClassName());
        // Robolectric only records started services, so the test builds the service from the
        // captured intent and runs onStartCommand itself.
        Robolectric.buildService(LocationUpdaterService.class, started).create().startCommand(0, 1);
        moveTo(LocationManager.NETWORK_PROVIDER, 29.70, 77.01);
        // Expects three logs: day-in, the stored fix sent by the service, and the new network fix.
        // The table empties once the stored fix is sent.
        waitUntil(() -> logs().size() == 3 && new DatabaseHandler(app).getAllLocations().isEmpty());
        assertEquals("29.6857", logs().get(1).get("geo_lat_net").getAsString());
        // 29.70 is kept as a double and printed as "29.7".
        assertEquals("29.7", logs().get(2).get("geo_lat_net").getAsString());
        assertEquals(0, logs().get(2).get("log_type").getAsInt());
    }

    @Test
    public void locationBatchHandedToTheIntentServiceIsKept() {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(28.61);
        location.setLongitude(77.2);
        // The intent carries the action and KEY_LOCATION_CHANGED extra that the intent service
        // handles, with one fix.
        Intent intent = new Intent(app, LocationUpdatesIntentService.class)
                .setAction("com.google.android.gms.location.sample.locationupdatespendingintent.action.PROCESS_UPDATES")
                .putExtra(LocationManager.KEY_LOCATION_CHANGED, location);
        Robolectric.buildService(LocationUpdatesIntentService.class, intent).create().startCommand(0, 1);
        // The service records the fix as "(28.61, 77.2)" in the Utils result.
        waitUntil(() -> Utils.getLocationUpdatesResult(app).contains("(28.61, 77.2)"));
    }

    @Test
    public void cameraPhotoBecomesProfilePicture() {
        openAttendance();
        // Camera and storage are granted only now, after the screen opened with location alone.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.findViewById(R.id.iv_camera).performClick();
        // Picks the first entry of the chooser dialog, which leads to the image-capture intent
        // asserted below.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
        waitUntil(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // A 64x40 bitmap; width 64 is what the last check uses to tell the uploaded photo apart in
        // the header image.
        Bitmap photo = Bitmap.createBitmap(64, 40, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        // Returns the bitmap under the "data" extra, the key image-capture results use for their
        // thumbnail.
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        waitUntil(() -> "Your profile picture has been updated.".equals(ShadowToast.getTextOfLatestToast()));
        // The stub's user record now holds the uploaded image's url, and the session stores the
        // same url.
        String url = server.getUser("9876543210").get("profile_image_url").getAsString();
        assertTrue(url.contains("/images/profile-11"));
        assertEquals(url, new SessionManager(app).getProfileImageUrl());
        // Picasso hands finished loads over in batches after a delay: let the clock run.
        waitUntil(() -> {
            // Each poll advances the main looper clock by 250 ms so delayed image deliveries run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            return ((BitmapDrawable) DashboardMainActivity.profile_image.getDrawable()).getBitmap().getWidth() == 64;
        });
    }

    /** The old attendance screen, from the daily-reports tile of the home screen. */
    private void openOldAttendance() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        activity = visible(dashboard("9876543210", "ravi@123"));
        activity.findViewById(R.id.txt_dally_reports).performClick();
        // Ready once the old fragment is in place and the approval text has loaded from the
        // server.
        waitUntil(() -> screen() instanceof DayInDayoutFragment && text(R.id.txt_approved).equals("Approved"));
    }

    /** Gives the old screen's day-out the GPS fix it waits for, until the condition holds. */
    private void gpsFixUntil(BooleanSupplier condition) {
        waitUntil(() -> {
            // The fix is sent again on every poll, so one arrives whenever the screen starts
            // listening after the click.
            moveTo(LocationManager.GPS_PROVIDER, 29.69, 76.99);
            return condition.getAsBoolean();
        });
    }

    @Test
    public void oldScreenShowsTodaysPlanAndRecordsDayThroughTheService() {
        openOldAttendance();
        String plan = rows((RecyclerView) activity.findViewById(R.id.attandence_recycler));
        // The plan text is passed as the failure message, so a failing check prints the rows. Each
        // row starts with its number and store name.
        assertTrue(plan, plan.contains("1|Aggarwal General Store|") && plan.contains("3|City Chemists|"));
        assertTrue(text(R.id.txt_today_activity_value).length() > 0);

        click(R.id.btn_day_in);
        // The old screen's day-in completes only after a network fix, which supplies the geo
        // fields checked below.
        moveTo(LocationManager.NETWORK_PROVIDER, 29.6857, 76.9905);
        waitUntil(() -> activity.findViewById(R.id.btn_day_out).isShown());
        assertEquals(1, logs().get(0).get("log_type").getAsInt());
        assertEquals("29.6857", logs().get(0).get("geo_lat_net").getAsString());
        assertEquals("Model Town", logs().get(0).get("geo_subarea_net").getAsString());
        // The old screen's day-in starts LocationUpdaterService instead of registering pending
        // intents.
        assertEquals(LocationUpdaterService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertTrue(new DatabaseHandler(app).getAllLocations().isEmpty());

        // Dismisses the welcome popup before day-out, as in the drawer-screen tests.
        ShadowDialog.getLatestDialog().dismiss();
        click(R.id.btn_day_out);
        gpsFixUntil(() -> activity.findViewById(R.id.btn_day_in).isShown());
        assertEquals(2, logs().get(1).get("log_type").getAsInt());
        // The day-out log's GPS fields come from gpsFixUntil's fix at 29.69.
        assertEquals("29.69", logs().get(1).get("geo_lat_gps").getAsString());
        assertEquals("Karnal", logs().get(1).get("geo_city_gps").getAsString());
        // The service started at day-in is stopped at day-out.
        assertEquals(LocationUpdaterService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertFalse(new SessionManager(app).getDayInStatus());
    }

    @Test
    public void oldScreenRefusedDayInLeavesDayInOffered() {
        openOldAttendance();
        expireSession();
        click(R.id.btn_day_in);
        moveTo(LocationManager.NETWORK_PROVIDER, 29.6857, 76.9905);
        // Success would show day-out instead, so day-in being enabled again with no dialog marks
        // the refusal.
        waitUntil(() -> !dialogShowing() && activity.findViewById(R.id.btn_day_in).isEnabled());
        assertTrue(logs().isEmpty());
        assertFalse(new SessionManager(app).getDayInStatus());
        // No service was started for a refused day-in.
        assertEquals(null, shadowOf(app).peekNextStartedService());
    }

    /**
     * An AtomicBoolean because the stub may read it on a different thread from the test that sets
     * it.
     */
    private final AtomicBoolean savesDropped = new AtomicBoolean();

    /** A stand-in whose connection drops on every attendance save while savesDropped is set. */
    private void serverDroppingSaves() throws IOException {
        // The running stub is stopped before its field is replaced by the subclass.
        server.stop();
        server = new WebServiceStub() {
            @Override
            public synchronized JsonObject answer(JsonObject req, String baseUrl) {
                // Only requests that carry an attendance_log member fail, so login and the
                // screen's other loads still succeed.
                if (savesDropped.get() && req.has("attendance_log")) {
                    throw new IllegalStateException("connection dropped");
                }
                return super.answer(req, baseUrl);
            }
        };
        restart();
    }

    /** Logs in against a stand-in dropping saves, then cuts the connection; returns the url that reaches it. */
    private String loginAndGoOffline() throws IOException {
        serverDroppingSaves();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        activity = visible(dashboard("9876543210", "ravi@123"));
        // The working url is returned so the caller can restore it once offline checks are done.
        String online = System.getProperty("webservice.url");
        System.setProperty("webservice.url", "http://127.0.0.1:9");
        return online;
    }

    /** Waits for the toast of a failed request and for the screen to offer the button again. */
    private void waitForFailureOffering(int toasts, int button) {
        // The toast count is taken before the click; strictly greater means a new toast from this
        // attempt.
        waitUntil(() -> ShadowToast.shownToastCount() > toasts && !dialogShowing() && activity.findViewById(button).isEnabled());
    }

    @Test
    public void cutOffDayInAndDayOutAreOfferedAgain() throws IOException {
        String online = loginAndGoOffline();
        ((ListView) activity.findViewById(R.id.left_drawer)).performItemClick(null, 1, 1);
        waitUntil(() -> screen() instanceof DayInDayoutNewFragment && activity.findViewById(R.id.btn_day_in).isEnabled());
        int toasts = ShadowToast.shownToastCount();
        click(R.id.btn_day_in);
        waitForFailureOffering(toasts, R.id.btn_day_in);
        // Restored now so the next failures come only from dropped saves.
        System.setProperty("webservice.url", online);

        savesDropped.set(true);
        int dropped = ShadowToast.shownToastCount();
        click(R.id.btn_day_in);
        waitForFailureOffering(dropped, R.id.btn_day_in);
        savesDropped.set(false);
        // With saves allowed again, day-in succeeds and opens the day.
        click(R.id.btn_day_in);
        waitUntil(() -> activity.findViewById(R.id.btn_day_out).isShown());
        ShadowDialog.getLatestDialog().dismiss();
        savesDropped.set(true);
        int droppedOut = ShadowToast.shownToastCount();
        click(R.id.btn_day_out);
        waitForFailureOffering(droppedOut, R.id.btn_day_out);
        // The refused day-out left the day open, and only the day-in log reached the server.
        assertTrue(new SessionManager(app).getDayInStatus());
        assertEquals(1, logs().size());
    }

    @Test
    public void dayInAsksForTheLocationPermissionFirst() {
        openAttendance();
        // Denied after opening, so only the click meets the missing permission.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        click(R.id.btn_day_in);
        waitUntil(() -> shadowOf(activity).getLastRequestedPermission() != null);
        // Asking for the permission must not leave the button disabled.
        assertTrue(activity.findViewById(R.id.btn_day_in).isEnabled());
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        click(R.id.btn_day_in);
        waitUntil(() -> activity.findViewById(R.id.btn_day_out).isShown() && logs().size() == 1);
        // Once permission is granted, day-in registers location updates as pending intents.
        assertFalse(shadowOf(locationManager()).getLocationUpdatePendingIntents().isEmpty());
    }

    @Test
    public void receiverClosesADayWithNoStoredFixAndKeepsAFixItCannotName() {
        // Logs in without showing the activity; the receiver runs on its own.
        dashboard("9876543210", "ravi@123");
        SessionManager session = new SessionManager(app);
        String tomorrow = LocalDate.now().plusDays(1).toString();
        session.setDayInStatus(true);
        // A saved date unlike today, here later, makes the receiver close that day instead of
        // tracking.
        session.setSaveDate(tomorrow + " 09:30:00");
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(29.6857);
        location.setLongitude(76.9905);
        location.setTime(System.currentTimeMillis());
        Intent fix = new Intent(LocationUpdatesBroadcastReceiver.ACTION_PROCESS_UPDATES)
                .putExtra(LocationManager.KEY_LOCATION_CHANGED, location);
        new LocationUpdatesBroadcastReceiver().onReceive(app, fix);
        // The closing log (type 2) is dated the saved day at 23:55, so the date is the session's
        // and not today's.
        waitUntil(() -> logs().size() == 1 && !session.getDayInStatus());
        assertEquals(2, logs().get(0).get("log_type").getAsInt());
        assertEquals(tomorrow + " 23:55", logs().get(0).get("log_date").getAsString());

        session.setDayInStatus(true);
        // Today's date, so the next fix is treated as tracking.
        session.setSaveDate(LocalDate.now() + " 09:30:00");
        // With the url unreachable and the geocoder throwing, the fix can be neither named nor
        // sent, yet it is still stored.
        System.setProperty("webservice.url", "http://127.0.0.1:9");
        AddressGeocoder.offline = true;
        try {
            new LocationUpdatesBroadcastReceiver().onReceive(app, fix);
            waitUntil(() -> new DatabaseHandler(app).getAllLocations().size() == 1);
        } finally {
            AddressGeocoder.offline = false;
        }
        // The stored latitude is the raw fix value, as text.
        assertEquals("29.6857", new DatabaseHandler(app).getAllLocations().get(0).getLatitude());
    }

    @Test
    public void oldScreenCutOffDayInAndDayOutAreOfferedAgain() throws IOException {
        String online = loginAndGoOffline();
        activity.findViewById(R.id.txt_dally_reports).performClick();
        waitUntil(() -> screen() instanceof DayInDayoutFragment && activity.findViewById(R.id.btn_day_in).isEnabled());
        int toasts = ShadowToast.shownToastCount();
        // First attempt: the geocoder fails too, covering that error path on the old screen.
        AddressGeocoder.offline = true;
        try {
            click(R.id.btn_day_in);
            moveTo(LocationManager.NETWORK_PROVIDER, 29.6857, 76.9905);
            waitForFailureOffering(toasts, R.id.btn_day_in);
        } finally {
            AddressGeocoder.offline = false;
        }
        // Second attempt: the geocoder works, but the url is still unreachable.
        toasts = ShadowToast.shownToastCount();
        click(R.id.btn_day_in);
        moveTo(LocationManager.NETWORK_PROVIDER, 29.6857, 76.9905);
        waitForFailureOffering(toasts, R.id.btn_day_in);
        System.setProperty("webservice.url", online);

        savesDropped.set(true);
        int dropped = ShadowToast.shownToastCount();
        click(R.id.btn_day_in);
        moveTo(LocationManager.NETWORK_PROVIDER, 29.6857, 76.9905);
        waitForFailureOffering(dropped, R.id.btn_day_in);
        savesDropped.set(false);
        click(R.id.btn_day_in);
        moveTo(LocationManager.NETWORK_PROVIDER, 29.6857, 76.9905);
        waitUntil(() -> activity.findViewById(R.id.btn_day_out).isShown());
        ShadowDialog.getLatestDialog().dismiss();

        savesDropped.set(true);
        int droppedOut = ShadowToast.shownToastCount();
        click(R.id.btn_day_out);
        // The old day-out needs a GPS fix for each attempt, so gpsFixUntil supplies one while the
        // failure is awaited.
        gpsFixUntil(() -> ShadowToast.shownToastCount() > droppedOut && !dialogShowing()
                && activity.findViewById(R.id.btn_day_out).isEnabled());
        savesDropped.set(false);
        click(R.id.btn_day_out);
        gpsFixUntil(() -> activity.findViewById(R.id.btn_day_in).isShown());
        // Only day-in and the final day-out were saved; the dropped attempts added nothing.
        assertEquals(2, logs().size());
        assertEquals(2, logs().get(1).get("log_type").getAsInt());
    }

    @Test
    public void oldScreenRefusedDayOutIsOfferedAgain() {
        openOldAttendance();
        click(R.id.btn_day_in);
        moveTo(LocationManager.NETWORK_PROVIDER, 29.6857, 76.9905);
        waitUntil(() -> activity.findViewById(R.id.btn_day_out).isShown());
        ShadowDialog.getLatestDialog().dismiss();
        expireSession();
        // Two attempts show the button is offered again after a refusal and that the retry is
        // refused the same way.
        for (int attempt = 0; attempt < 2; attempt++) {
            click(R.id.btn_day_out);
            gpsFixUntil(() -> !dialogShowing() && activity.findViewById(R.id.btn_day_out).isEnabled());
            // The local database reports 0 for log type 2, so nothing refused was stored.
            assertEquals(0, new DatabaseHandler(app).getDayInDayoutLog(2));
        }
        assertEquals(1, logs().size());
        assertTrue(new SessionManager(app).getDayInStatus());
    }

    @Test
    @Config(qualifiers = "w360dp-h800dp")
    public void oldScreenTourPlanPagesWhileTheDaysHistoryIsLongAndAfterAFailedPage() {
        // Adds 11 store ids, 1004 through 1014, to today's plan on the stub.
        for (int id = 1004; id <= 1014; id++) {
            server.getTourPlan("11", LocalDate.now().toString()).getAsJsonArray("store_ids").add(id);
        }
        dashboard("9876543210", "ravi@123");
        JsonObject request = JsonParser.parseString("{\"request_type\":\"save-attendance-log\",\"attendance_log\":[]}").getAsJsonObject();
        request.addProperty("access_token", server.getTokens("11").get(0));
        // Minutes 10 through 29 give 20 tracking logs for today, saved straight to the stub with
        // the app's token.
        for (int minute = 10; minute < 30; minute++) {
            request.getAsJsonArray("attendance_log").add(JsonParser.parseString(
                    "{\"log_type\":0,\"geo_area_net\":\"Karnal\",\"log_date\":\"" + LocalDate.now() + " 10:" + minute + ":00\"}"));
        }
        server.answer(request, "");
        SessionManager session = new SessionManager(app);
        session.setDayInStatus(true);
        // The day is open since 10:00, so the old screen loads today's history beside the plan.
        session.setSaveDate(LocalDate.now() + " 10:00:00");
        openOldAttendance();
        RecyclerView plan = (RecyclerView) activity.findViewById(R.id.attandence_recycler);
        waitUntil(() -> ((RecyclerView) activity.findViewById(R.id.attandence_recycler_2)).getAdapter() != null
                && plan.getAdapter().getItemCount() == 10);
        assertEquals(20, ((RecyclerView) activity.findViewById(R.id.attandence_recycler_2)).getAdapter().getItemCount());
        String online = System.getProperty("webservice.url");
        System.setProperty("webservice.url", "http://127.0.0.1:9");
        int toasts = ShadowToast.shownToastCount();
        // Scrolling to the end asks for the next page; with the url unreachable it fails with a
        // toast.
        plan.scrollBy(0, 20000);
        waitUntil(() -> ShadowToast.shownToastCount() > toasts);
        System.setProperty("webservice.url", online);
        // Scrolling back a little and then to the end again asks once more, and now the page loads
        // to reach 14 items.
        plan.scrollBy(0, -100);
        plan.scrollBy(0, 20000);
        waitUntil(() -> plan.getAdapter().getItemCount() == 14);
    }
}
