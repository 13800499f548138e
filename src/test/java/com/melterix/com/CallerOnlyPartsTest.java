/*
 * Builds parts of the app that no screen navigates to and uses them directly: fragments hosted in
 * the dashboard's container, activities built with Robolectric, local tables, dialog helpers,
 * preference stores and a hash helper. Each check reads something visible, such as view text,
 * table row counts, dialog state or a returned string. closeWith() checks and dismisses the latest
 * dialog and returns its message, and count() reads row counts through the DatabaseManager
 * singleton.
 */
package com.melterix.com;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.melterix.com.Activities.DashboardMainActivity;
import com.melterix.com.Activities.SplashActivity;
import com.melterix.com.Activities.SubmitReportActivity;
import com.melterix.com.Activities.TourPlannerActivity;
import com.melterix.com.Constant.SHA256HashKey;
import com.melterix.com.Costom.CustomDialog2;
import com.melterix.com.Fragments.CheckoutOrderListFragment;
import com.melterix.com.Fragments.DashboardFragment;
import com.melterix.com.Fragments.HistoryFragment;
import com.melterix.com.Fragments.ProductProcessTabFragment;
import com.melterix.com.Fragments.ViewTourPlanFragment;
import com.melterix.com.Interfaces.MyObject;
import com.melterix.com.LocalDatabase.DatabaseManager;
import com.melterix.com.LocalDatabaseModel.AccompaniedWithLocalDatabaseModel;
import com.melterix.com.LocalDatabaseModel.CompanyLDbModel;
import com.melterix.com.LocalDatabaseModel.Course;
import com.melterix.com.LocalDatabaseModel.HeadquarterLDbModel;
import com.melterix.com.LocalDatabaseModel.ProductCategoriesLDbModel;
import com.melterix.com.LocalDatabaseModel.ProductsLDbModel;
import com.melterix.com.LocalDatabaseTableQuery.AccompaniedWithLocalDatabaseTable;
import com.melterix.com.LocalDatabaseTableQuery.CompanyLocalDbTable;
import com.melterix.com.LocalDatabaseTableQuery.CourseRepo;
import com.melterix.com.LocalDatabaseTableQuery.HeadquarterLDbTable;
import com.melterix.com.LocalDatabaseTableQuery.ProductCategoriesLDbTable;
import com.melterix.com.LocalDatabaseTableQuery.ProductsLDbTable;
import com.melterix.com.Others.TermAndConditions;
import com.melterix.com.Others.ValidationPopupWindow;
import com.melterix.com.SettingPrefrence.SessionManager;
import com.melterix.com.SettingPrefrence.SessionManagerDemo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Parts no screen of the app reaches, opened and used as a caller would. */
public class CallerOnlyPartsTest extends WebServiceTest {

    @Test
    public void callerOnlyScreensOpen() throws Exception {
        DashboardMainActivity activity = visible(dashboard("9876543210", "ravi@123"));
        // Hosting the home fragment sets the greeting and the "Home" title. Its Completed tile
        // then opens the product process tabs.
        Fragment home = host(activity, new DashboardFragment());
        assertEquals("Hi Ravi Kumar!", text(home.getView().findViewById(R.id.txt_display_name)));
        assertEquals("Home", text(activity.findViewById(R.id.txt_title)));
        home.getView().findViewById(R.id.txt_completed).performClick();
        waitUntil(() -> current(activity) instanceof ProductProcessTabFragment);

        // These values are written before the checkout screen is hosted, and it shows them. The
        // total 540 is shown as "Rs. 540".
        SessionManager session = new SessionManager(activity);
        session.setStoreName("Bansal Kirana");
        session.setStoreAddress("Shop 4, Sector 14");
        session.setTotalPrice(540L);
        Fragment checkout = host(activity, new CheckoutOrderListFragment());
        assertEquals("Bansal Kirana", text(checkout.getView().findViewById(R.id.txt_store_name)));
        assertEquals("Shop 4, Sector 14", text(checkout.getView().findViewById(R.id.txt_checkout_order_address)));
        assertEquals("Rs. 540", text(checkout.getView().findViewById(R.id.txt_total_price)));
        assertEquals("New Order", text(activity.findViewById(R.id.txt_title)));

        host(activity, new ViewTourPlanFragment());
        HistoryFragment history = new HistoryFragment();
        // HistoryFragment goes through the framework fragment manager, added by tag without a
        // container, so only being resumed is checked.
        activity.getFragmentManager().beginTransaction().add(history, "history").commitNow();
        assertTrue(history.isResumed());
        Activity planner = Robolectric.buildActivity(TourPlannerActivity.class).setup().get();
        assertFalse(planner.isFinishing());
        // getActivityInfo throws NameNotFoundException if the manifest does not declare the
        // activity, so this line fails the test when TourPlannerActivity is not registered.
        planner.getPackageManager().getActivityInfo(new ComponentName(planner, TourPlannerActivity.class), 0);
    }

    @Test
    public void callerOnlyHelpersDoWhatTheirCodeSays() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(SplashActivity.class).setup();
        Course course = new Course();
        course.setCourseId("C1");
        course.setName("Retail basics");
        new CourseRepo().insert(course);
        AccompaniedWithLocalDatabaseModel person = new AccompaniedWithLocalDatabaseModel();
        person.setId(21);
        person.setName("Mohan Lal");
        new AccompaniedWithLocalDatabaseTable().insert(person);
        CompanyLDbModel company = new CompanyLDbModel();
        company.setId(1001);
        company.setName("Aggarwal General Store");
        // For these tables insert returns the new row's id.
        assertEquals(1001, new CompanyLocalDbTable().insert(company));
        HeadquarterLDbModel hq = new HeadquarterLDbModel();
        hq.setId(101);
        hq.setName("Gurugram");
        assertEquals(101, new HeadquarterLDbTable().insert(hq));
        // A second insert with the same headquarter id returns -1, and no second row is added.
        assertEquals(-1, new HeadquarterLDbTable().insert(hq));
        ProductCategoriesLDbModel category = new ProductCategoriesLDbModel();
        category.setId(1);
        assertEquals(1, new ProductCategoriesLDbTable().insert(category));
        ProductsLDbModel product = new ProductsLDbModel();
        product.setId(5011);
        product.setProduct_name("Kachi Ghani Mustard Oil");
        assertEquals(5011, new ProductsLDbTable().insert(product));
        // The names are written exactly as the tables are created, including their spelling.
        String[] tables = {"Course", "AccoumpaniedWith", "Company", "Headquarter", "product_categories", "products"};
        // One row in each table, then each delete() empties its table.
        assertEquals("[1, 1, 1, 1, 1, 1]", java.util.Arrays.toString(count(tables)));
        new CourseRepo().delete();
        new AccompaniedWithLocalDatabaseTable().delete();
        new CompanyLocalDbTable().delete();
        new HeadquarterLDbTable().delete();
        new ProductCategoriesLDbTable().delete();
        new ProductsLDbTable().delete();
        assertEquals("[0, 0, 0, 0, 0, 0]", java.util.Arrays.toString(count(tables)));

        new SessionManagerDemo(app).setKEY_USER_ID("77");
        // SessionManagerDemo stores the id in "MyPref" under "user_id", and SessionManager does
        // not see that value.
        assertEquals("77", app.getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString("user_id", null));
        assertNull(new SessionManager(app).getUserId());

        Activity host = Robolectric.buildActivity(TourPlannerActivity.class).setup().get();
        // The Costom dialogs can be cancelled with Back. The CustomView dialogs cannot, and they
        // render HTML, so the tags are gone from the message text.
        com.melterix.com.Costom.CustomDialogBox.showAlert("Alert", "Saved", host);
        assertEquals("Saved", closeWith(R.id.popup_window_button, true));
        new com.melterix.com.Costom.CustomDialogBox().showAlert("Alert", "Sent", host, null);
        assertEquals("Sent", closeWith(R.id.popup_window_button, true));
        com.melterix.com.Costom.CustomDialogBox.showAlertAt("Alert", "Later", host);
        assertEquals("Later", closeWith(R.id.popup_window_button, true));
        com.melterix.com.CustomView.CustomDialogBox.showAlert("Alert", "<b>Not</b> saved", host);
        assertEquals("Not saved", closeWith(R.id.popup_window_button, false));
        new com.melterix.com.CustomView.CustomDialogBox().showAlert("Alert", "Trip <i>started</i>", host, null);
        assertEquals("Trip started", closeWith(R.id.popup_window_button, false));
        com.melterix.com.CustomView.CustomDialogBox.showAlertAt("Alert", "Done", host);
        assertEquals("Done", closeWith(R.id.popup_window_button, false));
        // The terms and validation dialogs have no message view, and they close from their cross
        // and OK views.
        new TermAndConditions().termConditions(host);
        assertEquals("Terms & Conditions", text(ShadowDialog.getLatestDialog().findViewById(R.id.txt_t_c_heading)));
        closeWith(R.id.iv_cross, true);
        new ValidationPopupWindow().Validation(host);
        closeWith(R.id.txt_ok, true);
        assertTrue(shadowOf(new CustomDialog2(host, R.layout.popup_window)).isCancelable());

        // HMAC-SHA256 of the sample sentence under the key "key" must come back as this lowercase
        // hex string.
        assertEquals("f7bc83f430538424b13298e6aa6fb143ef4d59a14946175997479dbc2d1a3cd8",
                SHA256HashKey.hashMac("The quick brown fox jumps over the lazy dog", "key"));
    }

    /** Checks the latest dialog shows and whether Back may cancel it, taps the view, and returns the dialog's message. */
    private static String closeWith(int id, boolean cancelable) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(cancelable, shadowOf(dialog).isCancelable());
        // The message is read before the tap that dismisses the dialog. It is null for layouts
        // without a message view.
        TextView message = dialog.findViewById(R.id.popup_window_infodetail);
        dialog.findViewById(id).performClick();
        assertFalse(dialog.isShowing());
        return message == null ? null : text(message);
    }

    private static long[] count(String[] tables) {
        // Every openDatabase call here is matched by a closeDatabase call once all tables have
        // been counted.
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        long[] counts = new long[tables.length];
        for (int i = 0; i < tables.length; i++) {
            counts[i] = DatabaseUtils.queryNumEntries(db, tables[i]);
        }
        DatabaseManager.getInstance().closeDatabase();
        return counts;
    }

    private static <F extends Fragment> F host(DashboardMainActivity activity, F fragment) {
        // The fragment replaces the one in the container and goes on the back stack. State loss is
        // allowed, so the commit can run at any point in the test.
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.frag_container, fragment).addToBackStack(null).commitAllowingStateLoss();
        waitUntil(fragment::isResumed);
        return fragment;
    }

    private static Fragment current(DashboardMainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.frag_container);
    }

    private static String text(android.view.View view) {
        return ((TextView) view).getText().toString();
    }

    @Test
    public void submittedReportScreenTakesTheViewReportsCall() {
        SubmitReportActivity submitted = Robolectric.buildActivity(SubmitReportActivity.class).setup().get();
        // Building MyObject with the activity must leave the activity running.
        new MyObject(submitted);
        assertFalse(submitted.isFinishing());
    }
}
