/*
 * Exercises the help and contact web pages and the report fragments hosted in the dashboard's
 * frag_container against the stubbed server. Tests seed the server with tour plans or orders
 * through request, which builds a body with the first token the stub holds for user 11. They then
 * place a fragment with host, wait for its RecyclerView adapter to reach an expected count, and
 * read row texts with rows. Date changes go through choose, which drives the platform
 * DatePickerDialog. lastPickWinsAndFailuresRetry and pickedBeforeTheServerDate combine these to
 * check that stale, refused and failed date requests leave the list consistent.
 */
package com.melterix.com;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melterix.com.Activities.AddReportActivity;
import com.melterix.com.Activities.DashboardMainActivity;
import com.melterix.com.Activities.SubmitReportActivity;
import com.melterix.com.AppUtils.MyWebChromeClient;
import com.melterix.com.Fragments.AddReportFragment;
import com.melterix.com.Fragments.ContactUsFragment;
import com.melterix.com.Fragments.FAQFragment;
import com.melterix.com.Fragments.ViewReportsFragment;
import com.melterix.com.Fragments.ViewReportsFragments2;
import com.melterix.com.SettingPrefrence.SessionManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Help and Contact pages, and the report screens hosted in the dashboard's container. */
public class HelpAndReportsTest extends WebServiceTest {

    @Test
    public void helpAndContactLoadTheirPagesWithTheProgressClient() {
        DashboardMainActivity activity = visible(dashboard("9876543210", "ravi@123"));
        ListView drawer = activity.findViewById(R.id.left_drawer);
        // Drawer row 9 opens the FAQ screen.
        drawer.performItemClick(drawer.getAdapter().getView(9, null, drawer), 9, 9);
        waitUntil(() -> current(activity) instanceof FAQFragment);
        WebView faq = current(activity).getView().findViewById(R.id.webview_for_faq);
        assertEquals("http://demo.app-host.example/faq", shadowOf(faq).getLastLoadedUrl());
        assertEquals("HELP", title(activity));
        MyWebChromeClient progress = (MyWebChromeClient) shadowOf(faq).getWebChromeClient();
        // The page's chrome client is driven by hand: below 100 percent the loading dialog shows,
        // and at 100 it is dismissed.
        progress.onProgressChanged(faq, 40);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        progress.onProgressChanged(faq, 100);
        assertFalse(loading.isShowing());

        // Back returns to the home screen, recognised by its contact tile rather than by class.
        activity.onBackPressed();
        waitUntil(() -> current(activity).getView().findViewById(R.id.txt_contact) != null);
        current(activity).getView().findViewById(R.id.txt_contact).performClick();
        waitUntil(() -> current(activity) instanceof ContactUsFragment);
        WebView contact = current(activity).getView().findViewById(R.id.webview_for_contact_us);
        assertEquals("http://demo.example/contact-us", shadowOf(contact).getLastLoadedUrl());
        assertTrue(shadowOf(contact).getWebChromeClient() instanceof MyWebChromeClient);
        assertEquals("Contact Us", title(activity));
    }

    @Test
    public void addReportListsStoresSearchesAndSubmitsNotes() {
        DashboardMainActivity activity = visible(dashboard("9876543210", "ravi@123"));
        // host swaps the fragment straight into the container, without going through the home
        // tiles.
        View view = host(activity, new AddReportFragment()).getView();
        RecyclerView list = view.findViewById(R.id.store_list_recycler);
        // The first page of this user's stores holds ten rows.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10);
        assertEquals("Gurugram", text(view, R.id.txt_hq_value));
        assertEquals("Add Report", title(activity));
        assertEquals("Aggarwal General Store", rows(list, R.id.txt_store_name).get(0));

        EditText search = view.findViewById(R.id.et_search);
        // Searching with an empty box sets an error on the field instead of narrowing the list.
        view.findViewById(R.id.search_image_view).performClick();
        assertEquals("Enter the key", String.valueOf(search.getError()));
        search.setText("mart");
        view.findViewById(R.id.search_image_view).performClick();
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(Arrays.asList("Daily Needs Mart", "Om Sai Mart"), rows(list, R.id.txt_store_name));

        // Robolectric records the started intent instead of launching it, so the test builds
        // AddReportActivity from that intent.
        list.getChildAt(0).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddReportActivity.class.getName(), open.getComponent().getClassName());
        AddReportActivity add = Robolectric.buildActivity(AddReportActivity.class, open).setup().get();
        View submit = add.findViewById(R.id.btn_submit_report);
        // Submit stays disabled until the notes field has text.
        assertFalse(submit.isEnabled());
        ((EditText) add.findViewById(R.id.et_add_notes)).setText("Shelf needs restocking");
        assertTrue(submit.isEnabled());
        submit.performClick();
        assertTrue(add.isFinishing());
        Intent done = shadowOf(add).getNextStartedActivity();
        assertEquals(SubmitReportActivity.class.getName(), done.getComponent().getClassName());
        SubmitReportActivity submitted = Robolectric.buildActivity(SubmitReportActivity.class, done).setup().get();
        submitted.findViewById(R.id.btn_back_to_report).performClick();
        assertTrue(submitted.isFinishing());
    }

    @Test
    public void addReportWithHeadquarterDropDownListsTheChosenHeadquartersStores() {
        DashboardMainActivity activity = visible(dashboard("9876543211", "suman@123"));
        View view = host(activity, new AddReportFragment()).getView();
        // This user's screen has a headquarters spinner with six entries, preselected to the one
        // whose two stores load first.
        Spinner headquarters = view.findViewById(R.id.chose_outlet_hq_spinner);
        RecyclerView list = view.findViewById(R.id.store_list_recycler);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        assertEquals(6, headquarters.getAdapter().getCount());
        assertEquals("Ludhiana", headquarters.getSelectedItem());
        assertEquals(Arrays.asList("Model Town Mart", "Punjab Kirana House"), rows(list, R.id.txt_store_name));

        // Picking entry 4 reloads the list for that headquarters; entry 0 yields no stores and
        // hides linier_layout_1.
        headquarters.setSelection(4);
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(Arrays.asList("Golden Temple Provisions"), rows(list, R.id.txt_store_name));
        headquarters.setSelection(0);
        waitUntil(() -> list.getAdapter().getItemCount() == 0);
        assertEquals(View.GONE, view.findViewById(R.id.linier_layout_1).getVisibility());
    }

    @Test
    public void viewReportsListsThePlanOfTheServerDateAndOfAPickedDate() {
        DashboardMainActivity activity = visible(dashboard("9876543210", "ravi@123"));
        // A plan for tomorrow with a single store is saved first, so the later date pick has one
        // row to list.
        LocalDate tomorrow = LocalDate.now().plusDays(1);
        JsonObject plan = request("save-tour-plan");
        plan.addProperty("tour_date", tomorrow.toString());
        plan.add("store_id", JsonParser.parseString("[1007]"));
        server.answer(plan, "");

        View view = host(activity, new ViewReportsFragment()).getView();
        RecyclerView list = view.findViewById(R.id.view_reports_recycler);
        // The seeded plan for today lists three stores, numbered from 1 in countTV.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        // The date field is expected as day, full month name and year in US English, for example
        // today's date in that pattern.
        assertEquals(LocalDate.now().format(DateTimeFormatter.ofPattern("dd MMMM, yyyy", Locale.US)),
                text(view, R.id.et_set_date));
        assertEquals(Arrays.asList("Aggarwal General Store", "Bansal Kirana", "City Chemists"),
                rows(list, R.id.txt_store_name_today_plan));
        assertEquals(Arrays.asList("1", "2", "3"), rows(list, R.id.countTV));
        assertEquals("View Reports", title(activity));

        view.findViewById(R.id.iv_select_date).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, hence the minus one.
        picker.updateDate(tomorrow.getYear(), tomorrow.getMonthValue() - 1, tomorrow.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(Arrays.asList("Garg Traders"), rows(list, R.id.txt_store_name_today_plan));
        assertEquals(tomorrow.format(DateTimeFormatter.ofPattern("dd MMMM, yyyy", Locale.US)),
                text(view, R.id.et_set_date));
    }

    @Test
    public void viewReports2ListsTheDaysSalesPersonReportPageByPage() {
        DashboardMainActivity activity = visible(dashboard("9876543210", "ravi@123"));
        View view = daysReport(activity);
        RecyclerView list = view.findViewById(R.id.view_reports_recycler);
        // Scrolling far past the end triggers the next page; the day's twelve orders arrive as
        // ten, then two.
        list.scrollBy(0, 100000);
        waitUntil(() -> list.getAdapter().getItemCount() != 10);
        assertEquals(12, list.getAdapter().getItemCount());
        List<String> outlets = rows(list, R.id.txt_item_outlet);
        assertEquals("Aggarwal General Store", outlets.get(0));
        assertEquals("Mittal Departmental Store", outlets.get(11));
        // The first row's remarks and time must match the stub's first recorded visit for user 11.
        JsonObject first = server.getVisits("11").get(0);
        assertEquals(first.get("remarks").getAsString(), rows(list, R.id.txt_item_remarks).get(0));
        assertEquals(first.get("time").getAsString(), rows(list, R.id.txt_item_time).get(0));
    }

    /** Books an order at twelve stores today and opens the day's report on its first page. */
    private View daysReport(DashboardMainActivity activity) {
        // Twelve orders, for stores 1001 to 1012, are more than one page of ten, so the report
        // must page.
        for (int store = 1001; store <= 1012; store++) {
            JsonObject order = request("create-order");
            order.addProperty("store_id", store);
            order.add("cart_items", JsonParser.parseString("[{\"variation_id\":5011,\"quantity\":2}]"));
            server.answer(order, "");
        }
        View view = host(activity, new ViewReportsFragments2()).getView();
        RecyclerView list = view.findViewById(R.id.view_reports_recycler);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10);
        return view;
    }

    /**
     * Callers add their own fields to this body and hand it to server.answer.
     */
    private JsonObject request(String type) {
        JsonObject req = new JsonObject();
        req.addProperty("request_type", type);
        req.addProperty("access_token", server.getTokens("11").get(0));
        req.addProperty("user_id", 11);
        return req;
    }

    private static <F extends Fragment> F host(DashboardMainActivity activity, F fragment) {
        // commitAllowingStateLoss lets the swap run even after the activity state is saved;
        // addToBackStack lets back return to the previous screen.
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.frag_container, fragment).addToBackStack(null).commitAllowingStateLoss();
        waitUntil(() -> fragment.getView() != null);
        return fragment;
    }

    private static Fragment current(DashboardMainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.frag_container);
    }

    private static String title(DashboardMainActivity activity) {
        return text(activity.getWindow().getDecorView(), R.id.txt_title);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The texts of a view id in the list's rows, laid out on a tall screen. */
    private static List<String> rows(RecyclerView list, int id) {
        // Measuring and laying out on 480 by 10000 pixels makes the RecyclerView bind enough rows
        // to fill that height, so the rows read below include all that fit.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 10000);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(text(list.getChildAt(i), id));
        }
        return texts;
    }

    @Test
    public void addReportSearchBeforeTheHeadquartersAnswerAsksForOne() {
        DashboardMainActivity activity = visible(dashboard("9876543211", "suman@123"));
        // With the server stopped, no headquarters answer arrives, so typing in the search box
        // reports that none is chosen.
        server.stop();
        View view = host(activity, new AddReportFragment()).getView();
        EditText search = view.findViewById(R.id.et_search);
        search.setText("mart");
        assertEquals("Please select headquarter", String.valueOf(search.getError()));
        // The cross clears the search text.
        view.findViewById(R.id.iv_cross).performClick();
        assertEquals("", search.getText().toString());
    }

    @Test
    public void addReportPagingPastTheLastPageKeepsOneCopyOfEachStore() throws Exception {
        DashboardMainActivity activity = visible(dashboard("9876543210", "ravi@123"));
        View view = host(activity, new AddReportFragment()).getView();
        RecyclerView list = view.findViewById(R.id.store_list_recycler);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10);
        // After the paging scroll the list grows from 10 to 14 rows; toEnd then reaches the end
        // again by a downward scroll, and waitForAnswers lets any request it starts finish.
        scrollAfterAFailure(list);
        waitUntil(() -> list.getAdapter().getItemCount() == 14);
        toEnd(list);
        waitForAnswers();
        EditText search = view.findViewById(R.id.et_search);
        // The search "a" matches twelve stores, which page as ten, then two.
        search.setText("a");
        view.findViewById(R.id.search_image_view).performClick();
        waitUntil(() -> list.getAdapter().getItemCount() == 10);
        scrollAfterAFailure(list);
        waitUntil(() -> list.getAdapter().getItemCount() == 12);
        toEnd(list);
        waitForAnswers();

        // A search with no match hides linier_layout_1; clearing the text brings back the first
        // ten unfiltered stores.
        search.setText("zzz");
        view.findViewById(R.id.search_image_view).performClick();
        waitForAnswers();
        assertEquals(View.GONE, view.findViewById(R.id.linier_layout_1).getVisibility());
        search.setText("");
        waitForAnswers();
        assertEquals(10, list.getAdapter().getItemCount());
    }

    @Test
    public void reportDatesShowTheLastPickAndRetryARefusedOrFailedRequest() throws Exception {
        DashboardMainActivity activity = visible(dashboard("9876543210", "ravi@123"));
        // daysReport seeds twelve orders for today; a second report screen is then opened with a
        // date thirty days on picked first.
        daysReport(activity);
        LocalDate free = LocalDate.now().plusDays(30);
        View view = pickedBeforeTheServerDate(activity, new ViewReportsFragments2(), free);
        RecyclerView list = view.findViewById(R.id.view_reports_recycler);
        waitForAnswers();
        assertEquals(0, list.getAdapter().getItemCount());
        // The picked date stays in the field and nothing is listed, even though the server's date
        // answer arrives after the pick.
        assertEquals(free.format(DateTimeFormatter.ofPattern("dd MMMM, yyyy", Locale.US)), text(view, R.id.et_set_date));
        lastPickWinsAndFailuresRetry(activity, view, LocalDate.now());

        // The same checks run on the plan screen, with tomorrow as the date that has rows.
        View plans = pickedBeforeTheServerDate(activity, new ViewReportsFragment(), LocalDate.now().plusDays(1));
        RecyclerView planList = plans.findViewById(R.id.view_reports_recycler);
        waitUntil(() -> planList.getAdapter() != null && planList.getAdapter().getItemCount() == 10);
        lastPickWinsAndFailuresRetry(activity, plans, LocalDate.now().plusDays(1));
    }

    @Test
    public void leavingAReportScreenBeforeTheServerDateComesCrashesNothing() {
        DashboardMainActivity activity = visible(dashboard("9876543210", "ravi@123"));
        FragmentManager screens = activity.getSupportFragmentManager();
        // Each screen is added and removed synchronously, then pending answers are let in with no
        // view to receive them; the test passes if nothing throws.
        for (Fragment screen : new Fragment[]{new ViewReportsFragments2(), new ViewReportsFragment()}) {
            screens.beginTransaction().replace(R.id.frag_container, screen).commitNow();
            screens.beginTransaction().remove(screen).commitNow();
            waitForAnswers();
        }
    }

    /**
     * On a report screen: of two quick picks the second is shown, a refused pick shows no rows of
     * the date before and the next pick loads, a failed page loads on the next scroll, and a pick made while
     * the request before it fails still loads. full has 12 rows, 30 days on has none.
     */
    private void lastPickWinsAndFailuresRetry(DashboardMainActivity activity, View view, LocalDate full) throws Exception {
        RecyclerView list = view.findViewById(R.id.view_reports_recycler);
        LocalDate free = LocalDate.now().plusDays(30);
        // Two picks with no wait between them: only the second date's empty result may show.
        choose(view, full);
        choose(view, free);
        waitForAnswers();
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(free.format(DateTimeFormatter.ofPattern("dd MMMM, yyyy", Locale.US)), text(view, R.id.et_set_date));

        choose(view, full);
        waitUntil(() -> list.getAdapter().getItemCount() == 10);
        SessionManager session = new SessionManager(activity);
        String token = session.getAccessToken();
        // The overwritten token makes the next pick refused; the list must then be empty rather
        // than keep the ten rows of full.
        session.setAccessToken("ended-token");
        choose(view, free);
        waitForAnswers();
        assertEquals(0, list.getAdapter().getItemCount());
        // The real token is restored so the next pick succeeds and paging can be checked again.
        session.setAccessToken(token);
        choose(view, full);
        waitUntil(() -> list.getAdapter().getItemCount() == 10);
        scrollAfterAFailure(list);
        waitUntil(() -> list.getAdapter().getItemCount() == 12);

        // The second pick inside losing must still bring in the first page of ten.
        losing(() -> {
            choose(view, free);
            choose(view, full);
        });
        waitUntil(() -> list.getAdapter().getItemCount() == 10);
    }

    /** Opens the screen and picks the date while the server holds its answers, so that the server's date comes after the pick. */
    private View pickedBeforeTheServerDate(DashboardMainActivity activity, Fragment screen, LocalDate date) {
        // host and choose both run while the lock is held; the returned view is used after it is
        // released.
        synchronized (server) {
            View view = host(activity, screen).getView();
            choose(view, date);
            return view;
        }
    }

    /** Picks the date on the screen's date picker without letting any answer in. */
    private static void choose(View screen, LocalDate date) {
        screen.findViewById(R.id.iv_select_date).performClick();
        // The newest dialog is the picker that the icon click just opened.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so March is passed as 2.
        picker.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Scrolls up, then down to the list's end, so that the end is reached by a downward scroll. */
    private static void toEnd(RecyclerView list) {
        // Scrolling up first lets the following downward scroll cover the whole list, whatever the
        // current position.
        list.scrollBy(0, -100000);
        list.scrollBy(0, 100000);
    }
}
