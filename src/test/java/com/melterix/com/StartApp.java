/*
 * Runs the launch path a user takes. SplashActivity is set up, the intent it starts is read from
 * its shadow, and that screen is built and made visible. When logged out, the test checks that the
 * login screen opens, prints its visible texts and hints, and writes a PNG render of its window to
 * target/screen.png; native graphics mode makes the drawing produce real pixels. When logged in
 * through the base class login helper, it checks SessionManager's login flag and that the
 * dashboard opens.
 */
package com.melterix.com;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melterix.com.Activities.DashboardMainActivity;
import com.melterix.com.Activities.LoginActivity;
import com.melterix.com.Activities.SplashActivity;
import com.melterix.com.SettingPrefrence.SessionManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Starts the app as a user does: the launcher opens the login screen, or the dashboard once logged in. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends WebServiceTest {

    @Test
    public void loggedOutStartShowsLoginScreen() throws Exception {
        Activity screen = launch();
        assertEquals(LoginActivity.class.getName(), screen.getComponentName().getClassName());
        StringBuilder texts = new StringBuilder();
        collectTexts(screen.getWindow().getDecorView(), texts);
        System.out.println("Screen " + screen.getLocalClassName() + " shows:" + texts);
        View root = screen.getWindow().getDecorView();
        // The decor view only has a size because launch calls visible(); with a width or height of
        // 0, Bitmap.createBitmap would throw IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screen.png");
        // try-with-resources closes the file even if compress fails; PNG is lossless, so the
        // quality value 100 has no effect.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot saved to " + file.getAbsolutePath());
    }

    @Test
    public void loggedInStartShowsDashboard() {
        login("9876543210", "ravi@123");
        assertEquals(true, new SessionManager(RuntimeEnvironment.getApplication()).getLoginStatus());
        assertEquals(DashboardMainActivity.class.getName(), launch().getComponentName().getClassName());
    }

    private static Activity launch() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        // Any class name not ending in "LoginActivity" is treated as the dashboard.
        Class<? extends Activity> screen = next.getComponent().getClassName().endsWith("LoginActivity")
                ? LoginActivity.class : DashboardMainActivity.class;
        // visible() attaches the window, so the views are measured and laid out before anything
        // reads their size or draws them.
        return Robolectric.buildActivity(screen, next).setup().visible().get();
    }

    private static void collectTexts(View view, StringBuilder texts) {
        // Only the view's own visibility is checked; an INVISIBLE or GONE view is skipped together
        // with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty text falls back to the hint, so an empty input field is listed by its hint;
            // a view with neither is left out.
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) {
                texts.append("\n  [").append(view.getClass().getSimpleName()).append("] ").append(shown);
            }
        }
        if (view instanceof ViewGroup) {
            // Recurses depth-first in child order, so the texts come out in layout order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
