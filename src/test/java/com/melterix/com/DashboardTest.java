/*
 * Drives the logged-in dashboard under Robolectric against a stubbed web service. Each test logs a
 * user in through the inherited dashboard or login helper, then clicks home sections, tiles,
 * drawer rows, the logout and cart buttons. It then asserts which fragment fills frag_container,
 * what dialogs or toasts appear, and what the session and the stub hold afterward. The private
 * helpers build on one another: shown reads the container, screen names what it holds with its
 * pager tab, and open taps and waits for a different fragment. tile and drawerItem each start a
 * fresh dashboard through home before opening one screen.
 */
package com.melterix.com;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.melterix.com.Activities.DashboardMainActivity;
import com.melterix.com.Activities.LoginActivity;
import com.melterix.com.SettingPrefrence.SessionManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import webservice.WebServiceStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The dashboard shell: home screens, drawer, version check, logout and the cart button. */
public class DashboardTest extends WebServiceTest {

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * A new SessionManager is built on every call over the Robolectric application; the tests use
     * it to read the login status and to overwrite the stored access token.
     */
    private static SessionManager session() {
        return new SessionManager(app());
    }

    /**
     * Grants fine location to the app and switches on the shadow GPS provider; tests that assert
     * home sections, tiles or drawer rows call it before building the dashboard.
     */
    private static void allowLocation() {
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    /**
     * Returns null until a fragment has been committed to frag_container, which home and open poll
     * for.
     */
    private static Fragment shown(DashboardMainActivity a) {
        return a.getSupportFragmentManager().findFragmentById(R.id.frag_container);
    }

    /** The screen in frag_container, with its tab when it has tabs. */
    private static String screen(DashboardMainActivity a) {
        // Needs the shown fragment to have a view already, which callers ensure by waiting in home
        // or open first.
        Fragment f = shown(a);
        ViewPager pager = (ViewPager) f.getView().findViewById(R.id.view_pager);
        // Screens without a view_pager get no suffix; a pager on item 1 of
        // ProductProcessTabFragment yields "ProductProcessTabFragment tab 1".
        return f.getClass().getSimpleName() + (pager == null ? "" : " tab " + pager.getCurrentItem());
    }

    /** A new dashboard of the logged-in user, once its home screen shows. */
    private static DashboardMainActivity home() {
        DashboardMainActivity a = Robolectric.buildActivity(DashboardMainActivity.class).setup().visible().get();
        // A fragment can be in the container before its view is created, so both are awaited
        // before callers read views from it.
        waitUntil(() -> shown(a) != null && shown(a).getView() != null);
        return a;
    }

    /** Taps, waits for another screen and names it. */
    private static String open(DashboardMainActivity a, Runnable tap) {
        // Captured before the tap so the wait ends only when a different fragment instance is in
        // the container with its view created.
        Fragment before = shown(a);
        tap.run();
        waitUntil(() -> shown(a) != before && shown(a).getView() != null);
        return screen(a);
    }

    /** On a new home screen, opens the section, taps the tile and names the screen it opened. */
    private static String tile(int section, int tile) {
        // Each tile check starts its own dashboard, so the expanded section and the screen opened
        // by one check do not carry into the next.
        DashboardMainActivity a = home();
        View home = shown(a).getView();
        return open(a, () -> {
            // The section header is clicked first to expand it, then the tile inside it, both
            // inside the tap that open runs.
            home.findViewById(section).performClick();
            home.findViewById(tile).performClick();
        });
    }

    /** On a new dashboard, picks the drawer item and names the screen it opened. */
    private static String drawerItem(int position) {
        DashboardMainActivity a = home();
        ListView list = a.findViewById(R.id.left_drawer);
        // A drawer pick is simulated by passing the adapter's view for that row to
        // performItemClick, with the position also used as the row id.
        return open(a, () -> list.performItemClick(list.getAdapter().getView(position, null, list), position, position));
    }

    private static boolean expanded(DashboardMainActivity a, int id) {
        // Sections show their contents through visibility, so VISIBLE counts as expanded and GONE
        // or INVISIBLE as collapsed.
        return shown(a).getView().findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static Dialog latestDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // The last dialog stays recorded after it is dismissed, so it is returned only while still
        // showing and callers can assert that nothing is open.
        return d != null && d.isShowing() ? d : null;
    }

    @Test
    public void homeSectionsOpenOneAtATimeAndTilesOpenTheirScreens() {
        allowLocation();
        DashboardMainActivity a = visible(dashboard("9876543210", "ravi@123"));
        assertEquals("DashboardNewFragment", screen(a));
        assertEquals("Home", ((TextView) a.findViewById(R.id.txt_title)).getText().toString());
        assertNull("app version 3.0 asks for no update", latestDialog());

        // From here the assertions trace that opening one section collapses any other open one,
        // and clicking an open header again closes it.
        View home = shown(a).getView();
        home.findViewById(R.id.order_LL).performClick();
        assertTrue(expanded(a, R.id.expand_order));
        home.findViewById(R.id.guide_LL).performClick();
        assertFalse(expanded(a, R.id.expand_order));
        assertTrue(expanded(a, R.id.expand_guide));
        home.findViewById(R.id.guide_LL).performClick();
        assertFalse(expanded(a, R.id.expand_guide));

        // Each tile call builds a new dashboard and leaves a as it is; the tab suffix shows which
        // pager page a tile selects, for example Completed opens page 1.
        assertEquals("ChoseOutletFragment", tile(R.id.order_LL, R.id.txt_book_new));
        assertEquals("ProductProcessTabFragment tab 0", tile(R.id.order_LL, R.id.txt_under_process));
        assertEquals("ProductProcessTabFragment tab 1", tile(R.id.order_LL, R.id.txt_completed));
        assertEquals("ProductProcessTabFragment tab 2", tile(R.id.order_LL, R.id.txt_cancelled));
        assertEquals("DayInDayoutNewFragment", tile(R.id.activity_LL, R.id.txt_attendance));
        assertEquals("HistoryTabFragment tab 0", tile(R.id.activity_LL, R.id.txt_history));
        assertEquals("TourPlannerTabFragment tab 0", tile(R.id.activity_LL, R.id.txt_tour_planner));
        assertEquals("TourPlannerTabFragment tab 1", tile(R.id.activity_LL, R.id.txt_today_plan));
        assertEquals("DayInDayoutFragment", tile(R.id.activity_LL, R.id.txt_dally_reports));
        assertEquals("ChoseOutletForSearchFragment", tile(R.id.outlets_LL, R.id.txt_search));
        assertEquals("AddPartenerFragment", tile(R.id.outlets_LL, R.id.txt_add));
        assertEquals("ContactUsFragment", tile(R.id.guide_LL, R.id.txt_contact));
        assertEquals("FAQFragment", tile(R.id.guide_LL, R.id.txt_help));
    }

    @Test
    public void withoutOrderManagementOnlyTheActivitySectionAndTwoDrawerItems() {
        allowLocation();
        DashboardMainActivity a = visible(dashboard("9876543213", "anil@123"));
        // This user's home hides the order, outlets, guide and tour planner parts, and shows the
        // activity section already expanded.
        View home = shown(a).getView();
        for (int id : new int[]{R.id.order_LL, R.id.outlets_LL, R.id.guide_LL, R.id.tour_planner_layout}) {
            assertEquals(View.GONE, home.findViewById(id).getVisibility());
        }
        assertTrue(expanded(a, R.id.expand_activity));
        ListView list = a.findViewById(R.id.left_drawer);
        assertEquals(2, list.getAdapter().getCount());
        // drawerItem opens a new dashboard for the same session, so its drawer also has only these
        // two rows.
        assertEquals("DayInDayoutNewFragment", drawerItem(0));
        assertEquals("HistoryTabFragment tab 0", drawerItem(1));
    }

    @Test
    public void distributorHomeLocksTheDrawerSwipeAndOpensItsOrderTabs() {
        allowLocation();
        DashboardMainActivity a = visible(dashboard("9876543212", "deepak@123"));
        assertEquals("SsDistyFragmentDashboard", screen(a));
        DrawerLayout drawer = a.findViewById(R.id.drawer_layout);
        // LOCK_MODE_LOCKED_CLOSED keeps a swipe from the left edge from opening the drawer.
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(Gravity.LEFT));
        shown(a).getView().findViewById(R.id.order_LL).performClick();
        assertTrue(expanded(a, R.id.expand_order));
        // On this home only the under-process tile opens ProductProcessTabFragment2; completed and
        // cancelled open the same class as on the other home.
        assertEquals("ProductProcessTabFragment2 tab 0", tile(R.id.order_LL, R.id.txt_under_process));
        assertEquals("ProductProcessTabFragment tab 1", tile(R.id.order_LL, R.id.txt_completed));
        assertEquals("ProductProcessTabFragment tab 2", tile(R.id.order_LL, R.id.txt_cancelled));
    }

    @Test
    public void drawerItemsOpenTheirScreensAndTheLogoGoesHome() {
        allowLocation();
        DashboardMainActivity a = visible(dashboard("9876543210", "ravi@123"));
        DrawerLayout drawer = a.findViewById(R.id.drawer_layout);
        for (int id : new int[]{R.id.menu_1, R.id.menu_2, R.id.menu_3, R.id.menu_4}) {
            // The drawer is closed without animation before each click, so every menu button is
            // checked for opening it from the closed state.
            drawer.closeDrawer(Gravity.LEFT, false);
            a.findViewById(id).performClick();
            // Advancing the main looper by a second runs the drawer's scheduled slide steps.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            drawer.computeScroll(); // what the next frame's draw does: the slide ends
            waitUntil(() -> true);
            assertTrue(drawer.isDrawerOpen(Gravity.LEFT));
        }
        // screens[i] is the screen that drawer row i opens; row 0 is the home screen.
        String[] screens = {"DashboardNewFragment", "DayInDayoutNewFragment", "HistoryTabFragment tab 0",
                "TourPlannerTabFragment tab 0", "ChoseOutletFragment", "ProductProcessTabFragment tab 0",
                "ChoseOutletForSearchFragment", "AddPartenerFragment", "ContactUsFragment", "FAQFragment"};
        for (int i = 1; i < screens.length; i++) {
            assertEquals(screens[i], drawerItem(i));
        }
        assertEquals(screens[0], drawerItem(0));
        // a is still the first dashboard, on its home screen; Contact is opened from the guide
        // section so the logo click has another screen to leave.
        View home = shown(a).getView();
        home.findViewById(R.id.guide_LL).performClick();
        open(a, home.findViewById(R.id.txt_contact)::performClick);
        assertEquals(screens[0], open(a, a.findViewById(R.id.naturence_logo)::performClick));
    }

    @Test
    public void drawerChoiceWhileOfflineShowsTheOfflineNotice() {
        DashboardMainActivity a = visible(dashboard("9876543210", "ravi@123"));
        // With no active network, the shadow ConnectivityManager reports no connection for the
        // drawer pick below.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ListView list = a.findViewById(R.id.left_drawer);
        // Row 8 opens Contact when online; offline it leaves home in place and shows a toast and a
        // popup with the same text.
        list.performItemClick(list.getAdapter().getView(8, null, list), 8, 8);
        waitUntil(() -> true);
        assertEquals("No Internet", ShadowToast.getTextOfLatestToast());
        Dialog notice = latestDialog();
        assertNotNull(notice);
        assertEquals("No Internet", ((TextView) notice.findViewById(R.id.popup_window_textinfo)).getText().toString());
        assertEquals("DashboardNewFragment", screen(a));
    }

    @Test
    public void anotherAppVersionShowsTheUpdatePopup() throws Exception {
        // The stub is rebuilt from the seed file with only the app version changed, and restart
        // follows the swap; if the seed text lacks the exact match string, replace returns it
        // unchanged and no popup appears.
        server.stop();
        String seed = new String(Files.readAllBytes(Paths.get("stubs/webservice/webservice/seed.json")), StandardCharsets.UTF_8);
        server = new WebServiceStub(seed.replace("\"app_version\": \"3.0\"", "\"app_version\": \"3.1\""));
        restart();
        dashboard("9876543210", "ravi@123");
        waitUntil(() -> latestDialog() != null);
        assertNotNull(latestDialog().findViewById(R.id.txt_update));
    }

    @Test
    public void refusedVersionCheckLogsOutToTheLoginScreen() {
        // The token is overwritten after login and before the activity is built, so the
        // dashboard's first request carries a token the stub does not hold.
        Intent next = login("9876543210", "ravi@123");
        session().setAccessToken("ended-token");
        DashboardMainActivity a = Robolectric.buildActivity(DashboardMainActivity.class, next).setup().get();
        waitUntil(a::isFinishing);
        // Refusal is expected to finish the dashboard, start LoginActivity and clear the login
        // status.
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertFalse(session().getLoginStatus());
    }

    @Test
    public void logoutAsksThenEndsTheTokenAndOpensLogin() {
        DashboardMainActivity a = visible(dashboard("9876543210", "ravi@123"));
        // The stub holds one token for user 11 after login; confirming logout must remove it.
        assertEquals(1, server.getTokens("11").size());
        a.findViewById(R.id.txt_logout).performClick();
        // Cancel only dismisses the confirmation; the second logout click goes on to confirm.
        latestDialog().findViewById(R.id.cancel_relative_layout).performClick();
        assertNull(latestDialog());
        a.findViewById(R.id.txt_logout).performClick();
        latestDialog().findViewById(R.id.ok_relative_layout).performClick();
        waitUntil(a::isFinishing);
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertFalse(session().getLoginStatus());
        assertTrue(server.getTokens("11").isEmpty());
    }

    @Test
    public void refusedLogoutLeavesTheUserIn() {
        DashboardMainActivity a = visible(dashboard("9876543210", "ravi@123"));
        // A token the stub does not hold makes the logout request fail; the user, the session and
        // the server's token must all stay as they were once the progress dialog closes.
        session().setAccessToken("ended-token");
        a.findViewById(R.id.txt_logout).performClick();
        latestDialog().findViewById(R.id.ok_relative_layout).performClick();
        assertNotNull("the request is under way", latestDialog());
        waitUntil(() -> latestDialog() == null);
        assertFalse(a.isFinishing());
        assertTrue(session().getLoginStatus());
        assertEquals(1, server.getTokens("11").size());
    }

    @Test
    public void emptyCartButtonToastsAndRestsFiveSeconds() {
        DashboardMainActivity a = visible(dashboard("9876543210", "ravi@123"));
        View cart = a.findViewById(R.id.cart_layout);
        // Taken before the click so the elapsed check covers the whole disabled period.
        long start = System.currentTimeMillis();
        cart.performClick();
        assertEquals("Book your order ", ShadowToast.getTextOfLatestToast());
        assertFalse(cart.isEnabled());
        waitUntil(cart::isEnabled);
        // The bound sits 100 ms under five seconds.
        assertTrue(System.currentTimeMillis() - start >= 4900);
        assertEquals("DashboardNewFragment", screen(a));
    }
}
