package com.melterix.com;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.android.volley.RequestQueue;
import com.melterix.com.Activities.DashboardMainActivity;
import com.melterix.com.Activities.LoginActivity;
import com.melterix.com.RequestHandler.CustomVolley;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Set;
import java.util.function.BooleanSupplier;

import webservice.WebServiceStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Base of the app's tests: a fresh web-service stand-in on a loopback port for each test, and login through the app. */
@RunWith(RobolectricTestRunner.class)
public abstract class WebServiceTest {

    /** What the app tells the user when a request can't reach the server. */
    protected static final String NO_CONNECTION = "Cannot connect to Internet...Please check your connection!";

    protected WebServiceStub server;

    @Before
    public void startServer() throws Exception {
        server = new WebServiceStub();
        System.setProperty("webservice.url", "http://127.0.0.1:" + server.start(0));
    }

    /** Cancels the requests still running, so that no answer reaches the next test. */
    @After
    public void stopServer() throws Exception {
        Field queue = CustomVolley.class.getDeclaredField("requestQueue");
        queue.setAccessible(true);
        if (queue.get(null) != null) {
            ((RequestQueue) queue.get(null)).cancelAll(request -> true);
        }
        System.clearProperty("webservice.url");
        server.stop();
    }

    /** Idles the main looper until the condition holds, so that Volley's answers are delivered. */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for the screen to change");
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until every request sent so far has been answered and its answer handled. */
    public static void waitForAnswers() {
        shadowOf(Looper.getMainLooper()).idle();
        waitUntil(() -> {
            try {
                Field queue = CustomVolley.class.getDeclaredField("requestQueue");
                Field current = RequestQueue.class.getDeclaredField("mCurrentRequests");
                queue.setAccessible(true);
                current.setAccessible(true);
                Set<?> requests = (Set<?>) current.get(queue.get(null));
                synchronized (requests) {
                    return requests.isEmpty();
                }
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        });
    }

    /** Does the step with the server away, waits for the no-connection toast, then brings the server back. */
    protected void failing(Runnable step) throws IOException {
        server.stop();
        ShadowToast.reset();
        step.run();
        waitUntil(() -> ShadowToast.showedToast(NO_CONNECTION));
        restart();
    }

    /** Brings a stopped server back on a new port; requests sent while it was away still fail. */
    protected void restart() throws IOException {
        System.setProperty("webservice.url", "http://127.0.0.1:" + server.start(0));
    }

    /** Stops the server for the requests sent by what the step queues on the main looper; it is back right after those run. */
    protected void losing(Runnable step) {
        server.stop();
        step.run();
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                restart();
            } catch (IOException e) {
                throw new AssertionError(e);
            }
        });
    }

    /** Scrolls the list to its end while the server is away, then again once it is back, so that the failed page is asked for again. */
    protected void scrollAfterAFailure(RecyclerView list) throws IOException {
        failing(() -> list.scrollBy(0, 100000));
        assertEquals(NO_CONNECTION, ShadowToast.getTextOfLatestToast());
        list.scrollBy(0, -100000);
        list.scrollBy(0, 100000);
    }

    /** Logs in on the login screen and returns the intent it starts. */
    protected static Intent login(String mobile, String password) {
        final LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_login_mobile_number)).setText(mobile);
        ((EditText) activity.findViewById(R.id.et_login_password)).setText(password);
        activity.findViewById(R.id.btn_login).performClick();
        waitUntil(() -> activity.isFinishing() || shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Logs in and opens the dashboard it leads to. */
    protected static ActivityController<DashboardMainActivity> dashboard(String mobile, String password) {
        ActivityController<DashboardMainActivity> controller =
                Robolectric.buildActivity(DashboardMainActivity.class, login(mobile, password)).setup();
        waitUntil(() -> true);
        return controller;
    }

    protected static <T extends Activity> T visible(ActivityController<T> controller) {
        return controller.visible().get();
    }
}
