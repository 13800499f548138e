/*
 * Exercises the tour planner fragments of the dashboard against the test server from
 * WebServiceTest. Tests open Tour Planner through the left drawer item at position 3, or Today
 * Plan through the activity menu. tab() then finds the tab's child fragment, and the helpers drive
 * the spinners, the date picker dialog and the store RecyclerView before the screen and the
 * server's stored plan are compared. Store names shown on screen are mapped back to server ids by
 * storeIds, which scans ids from 1001 upward. Several tests stop, restart or hold the server to
 * reach the failure and retry paths.
 */
package com.melterix.com;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.melterix.com.Activities.DashboardMainActivity;
import com.melterix.com.Fragments.AddNewPlanFragment;
import com.melterix.com.Fragments.TodayPlanFragment;
import com.melterix.com.SettingPrefrence.SessionManager;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDatePickerDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Tour planner: adding a plan (drop-downs or fixed headquarter) and viewing the plans of a date. */
@Config(qualifiers = "w360dp-h800dp")
public class TourPlannerTest extends WebServiceTest {


    /**
     * Each test sets it before calling tab(), which reads it; JUnit makes a new instance for each
     * test method, so it starts out null every time.
     */
    private DashboardMainActivity activity;

    @Test
    public void addPlanWithStateAndHeadquarterDropDowns() {
        // The account of 9876543211, user "12" on the server, has no fixed headquarter, so the
        // state drop-down shows and the headquarter text row is GONE.
        View plan = openAddNewPlan("9876543211", "suman@123");
        Spinner states = plan.findViewById(R.id.state_spinner_2);
        Spinner hqs = plan.findViewById(R.id.chose_outlet_hq_spinner);
        assertEquals(View.VISIBLE, plan.findViewById(R.id.firstspinner_2).getVisibility());
        assertEquals(View.GONE, plan.findViewById(R.id.hq_layout).getVisibility());
        // Requiring a position above 0 means Ludhiana must appear after the first entry; position
        // returns -1 while there is no adapter or the name is missing, so the wait continues.
        waitUntil(() -> position(hqs, "Ludhiana") > 0);
        assertEquals("Punjab", selected(states));

        // Changing the state reloads the headquarter list; waiting for Gurugram before picking it
        // keeps pick from looking up a label that is not there yet.
        pick(states, "Haryana");
        waitUntil(() -> position(hqs, "Gurugram") > 0);
        pick(hqs, "Gurugram");
        RecyclerView stores = plan.findViewById(R.id.add_plan_recycler);
        // The first page holds 10 stores; scrolling to the end loads the rest, for 14 in total.
        waitUntil(() -> count(stores) == 10);
        String first = tickRow(stores, 0);
        stores.scrollBy(0, 10000);
        waitUntil(() -> count(stores) == 14);
        // The second scroll brings the last rows on screen, so getChildCount() - 1 is the final
        // visible row.
        stores.scrollBy(0, 10000);
        waitUntil(() -> true);
        String last = tickRow(stores, stores.getChildCount() - 1);

        pick(plan.findViewById(R.id.add_new_plan_accompanied_with_spinner), "Neha Gupta (RSM)");
        LocalDate date = LocalDate.now().plusDays(3);
        pickDate(plan, date);
        ((EditText) plan.findViewById(R.id.et_tour_objective)).setText("Launch new range");
        plan.findViewById(R.id.btn_save).performClick();

        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Your tour plan for " + date + " has been saved and sent for approval.",
                ShadowToast.getTextOfLatestToast());
        JsonObject saved = server.getTourPlan("12", date.toString());
        assertEquals("Haryana", saved.get("state").getAsString());
        // "Neha Gupta (RSM)" is saved as the companion's id, 22, not as the label.
        assertEquals(22, saved.get("accompanied_with").getAsInt());
        assertEquals("Launch new range", saved.get("objective").getAsString());
        // Both sides are sorted id lists, so the order in which rows were ticked does not matter.
        assertEquals(storeIds(first, last), storeIds(saved));
        // After a successful save, the date and objective fields must be emptied.
        assertEquals("", text(plan, R.id.et_set_date));
        assertEquals("", text(plan, R.id.et_tour_objective));
    }

    @Test
    public void addPlanWithFixedHeadquarterLoadsItsStoresAtOnce() {
        // The account of 9876543210, user "11", has the fixed headquarter Gurugram, so its stores
        // load without any drop-down choice.
        View plan = openAddNewPlan("9876543210", "ravi@123");
        assertEquals("Gurugram", text(plan, R.id.txt_hq_value));
        assertEquals(View.GONE, plan.findViewById(R.id.firstspinner_2).getVisibility());
        RecyclerView stores = plan.findViewById(R.id.add_plan_recycler);
        waitUntil(() -> count(stores) == 10);
        Spinner companion = plan.findViewById(R.id.add_new_plan_accompanied_with_spinner);
        // The companion drop-down starts on a preselected person; choosing "None" must save
        // accompanied_with as 0.
        waitUntil(() -> "Rajesh Sharma (ASM)".equals(selected(companion)));
        String store = tickRow(stores, 1);
        pick(companion, "None");
        LocalDate date = LocalDate.now().plusDays(5);
        pickDate(plan, date);
        plan.findViewById(R.id.btn_save).performClick();

        waitUntil(() -> server.getTourPlan("11", date.toString()) != null);
        JsonObject saved = server.getTourPlan("11", date.toString());
        assertEquals("Haryana", saved.get("state").getAsString());
        assertEquals(0, saved.get("accompanied_with").getAsInt());
        assertEquals(storeIds(store), storeIds(saved));
    }

    @Test
    public void saveNeedsADateAndAStore() {
        View plan = openAddNewPlan("9876543210", "ravi@123");
        RecyclerView stores = plan.findViewById(R.id.add_plan_recycler);
        waitUntil(() -> count(stores) == 10);
        Button save = plan.findViewById(R.id.btn_save);
        tickRow(stores, 0);
        // A store is ticked but no date is set yet, so saving must put the error on the date
        // field.
        save.performClick();
        assertEquals("Select Date", ((EditText) plan.findViewById(R.id.et_set_date)).getError().toString());

        ((CheckBox) stores.getChildAt(0).findViewById(R.id.checkbox_select_store)).performClick();
        LocalDate date = LocalDate.now().plusDays(2);
        pickDate(plan, date);
        save.performClick();
        waitUntil(() -> true);
        assertEquals("Please select store", ShadowToast.getTextOfLatestToast());
        // A rejected save must leave the button enabled and store no plan.
        assertTrue(save.isEnabled());
        assertNull(server.getTourPlan("11", date.toString()));
    }

    @Test
    public void todayPlanListsThePlannedStoresOfTheDate() {
        activity = visible(dashboard("9876543210", "ravi@123"));
        activity.findViewById(R.id.activity_LL).performClick();
        // The activity menu then Today Plan opens the tab pager on item 1.
        activity.findViewById(R.id.txt_today_plan).performClick();
        View view = tab(TodayPlanFragment.class);
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.view_pager)).getCurrentItem());
        RecyclerView list = view.findViewById(R.id.today_plan_recycler);
        waitUntil(() -> count(list) == 3);
        // The date field must show today as a two-digit day, the full US month name and a
        // four-digit year.
        assertEquals(DateTimeFormatter.ofPattern("dd MMMM, yyyy", Locale.US).format(LocalDate.now()),
                text(view, R.id.et_set_date));
        assertEquals("Approved", text(view, R.id.txt_approved));
        assertEquals(server.getStore(1001).get("name").getAsString(),
                text(list.getChildAt(0), R.id.txt_store_name_today_plan));
        assertEquals("1", text(list.getChildAt(0), R.id.countTV));

        // Tomorrow's plan is pending and has 12 stores, delivered as a page of 10 followed by 2
        // more after scrolling.
        LocalDate date = LocalDate.now().plusDays(1);
        pickDate(view, date);
        waitUntil(() -> count(list) == 10);
        assertEquals("Pending", text(view, R.id.txt_approved));
        list.scrollBy(0, 10000);
        waitUntil(() -> count(list) == 12);
    }

    // ---------------------------------------------------------------- helpers

    /** Logs in, opens "Tour Planner" from the drawer and returns the "Add New Plan" tab's view. */
    private View openAddNewPlan(String mobile, String password) {
        activity = visible(dashboard(mobile, password));
        ListView drawer = activity.findViewById(R.id.left_drawer);
        // Clicks drawer position 3 with id 3, which opens Tour Planner.
        drawer.performItemClick(drawer.getChildAt(3), 3, 3);
        return tab(AddNewPlanFragment.class);
    }

    /**
     * Waits until the fragment in frag_container has a child fragment of the given type whose view
     * exists; the one-element array lets the lambda hand the match out, and if several match, the
     * last one in the list wins.
     */
    private View tab(Class<? extends Fragment> type) {
        Fragment[] found = new Fragment[1];
        waitUntil(() -> {
            Fragment tabs = activity.getSupportFragmentManager().findFragmentById(R.id.frag_container);
            for (Fragment f : tabs.getChildFragmentManager().getFragments()) {
                if (type.isInstance(f) && f.getView() != null) {
                    found[0] = f;
                }
            }
            return found[0] != null;
        });
        return found[0].getView();
    }

    private static void pickDate(View screen, LocalDate date) {
        choose(screen, date);
        waitUntil(() -> true);
    }

    /** Picks the date without letting any answer in. */
    private static void choose(View screen, LocalDate date) {
        screen.findViewById(R.id.iv_select_date).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDatePickerDialog.getLatestDialog();
        // DatePicker months count from 0 while LocalDate months count from 1, so March (3) is
        // passed as 2.
        dialog.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        // The positive button fires the dialog's date-set listener, which is what the fragment
        // reacts to.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static void pick(Spinner spinner, String label) {
        // position returns -1 for a missing label; the wait that follows passes only when the
        // shown row reads the label.
        spinner.setSelection(position(spinner, label));
        waitUntil(() -> label.equals(selected(spinner)));
    }

    private static int position(Spinner spinner, String label) {
        // The adapter check in the loop condition stops the loop before getCount when there is no
        // adapter; String.equals matches only String items with the same characters.
        for (int i = 0; spinner.getAdapter() != null && i < spinner.getCount(); i++) {
            if (label.equals(spinner.getItemAtPosition(i))) {
                return i;
            }
        }
        return -1;
    }

    private static String selected(Spinner spinner) {
        // getSelectedView is null until the spinner has laid out its selected row, so this returns
        // null rather than throwing.
        View row = spinner.getSelectedView();
        return row == null ? null : text(row, R.id.txt_spinner_item);
    }

    /** Ticks the store in the given visible row and returns its name. */
    private static String tickRow(RecyclerView list, int row) {
        // The index counts attached child views, not adapter positions, so after a scroll row 0 is
        // the first row on screen.
        View child = list.getChildAt(row);
        child.findViewById(R.id.checkbox_select_store).performClick();
        return text(child, R.id.txt_store_name);
    }

    private static int count(RecyclerView list) {
        // Returns -1 while no adapter is set, which keeps "not loaded yet" apart from an empty
        // list, where the count is 0.
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    private static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private List<Integer> storeIds(String... names) {
        List<Integer> ids = new ArrayList<>();
        for (String name : names) {
            // Scanning stops at the first id for which getStore returns null, so only ids running
            // without gaps from 1001 are seen; a name shared by several stores adds every one of
            // their ids.
            for (int id = 1001; server.getStore(id) != null; id++) {
                if (name.equals(server.getStore(id).get("name").getAsString())) {
                    ids.add(id);
                }
            }
        }
        ids.sort(null);
        return ids;
    }

    private static List<Integer> storeIds(JsonObject plan) {
        List<Integer> ids = new ArrayList<>();
        // Reads the plan's "store_ids" array and sorts it, so it can be compared with the sorted
        // list from the name-based overload.
        for (JsonElement id : plan.getAsJsonArray("store_ids")) {
            ids.add(id.getAsInt());
        }
        ids.sort(null);
        return ids;
    }

    @Test
    public void saveBeforeAnyStoreListAsksForTheDate() {
        activity = visible(dashboard("9876543211", "suman@123"));
        // The server is stopped after the dashboard loads but before the planner opens, so the
        // store request fails while the date check on save still runs without the server.
        server.stop();
        ListView drawer = activity.findViewById(R.id.left_drawer);
        drawer.performItemClick(drawer.getChildAt(3), 3, 3);
        View plan = tab(AddNewPlanFragment.class);
        plan.findViewById(R.id.btn_save).performClick();
        assertEquals("Select Date", ((EditText) plan.findViewById(R.id.et_set_date)).getError().toString());
        waitUntil(() -> NO_CONNECTION.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aFailedStorePageOrSaveCanBeTriedAgain() throws Exception {
        View plan = openAddNewPlan("9876543210", "ravi@123");
        RecyclerView stores = plan.findViewById(R.id.add_plan_recycler);
        waitUntil(() -> count(stores) == 10);
        String store = tickRow(stores, 0);
        LocalDate date = LocalDate.now().plusDays(4);
        pickDate(plan, date);
        // Lets the pending requests finish while the server is still up, so the first page and the
        // chosen date are settled before the outage.
        waitForAnswers();
        server.stop();
        // Scrolling now asks for the second store page, which fails and shows NO_CONNECTION.
        stores.scrollBy(0, 10000);
        waitUntil(() -> NO_CONNECTION.equals(ShadowToast.getTextOfLatestToast()));
        Button save = plan.findViewById(R.id.btn_save);
        save.performClick();
        // The button is disabled while the save request is in flight and enabled again after it
        // fails, which makes a second save possible.
        assertFalse(save.isEnabled());
        waitUntil(save::isEnabled);

        restart();
        // Scrolling up and then down again triggers the failed page request once more; the tick on
        // the first store must survive, since it is the only one saved.
        stores.scrollBy(0, -10000);
        stores.scrollBy(0, 10000);
        waitUntil(() -> count(stores) == 14);
        save.performClick();
        waitUntil(() -> server.getTourPlan("11", date.toString()) != null);
        assertEquals(storeIds(store), storeIds(server.getTourPlan("11", date.toString())));
    }

    @Test
    public void todayPlanShowsTheLastPickedDateAndRetriesARefusedOrFailedRequest() throws Exception {
        activity = visible(dashboard("9876543210", "ravi@123"));
        LocalDate tomorrow = LocalDate.now().plusDays(1);
        LocalDate free = LocalDate.now().plusDays(30);
        View view;
        // Opening the tab and choosing tomorrow all happen while this thread holds the server
        // object's monitor; the list is read only after it is released.
        synchronized (server) {
            activity.findViewById(R.id.activity_LL).performClick();
            activity.findViewById(R.id.txt_today_plan).performClick();
            view = tab(TodayPlanFragment.class);
            choose(view, tomorrow);
        }
        RecyclerView list = view.findViewById(R.id.today_plan_recycler);
        waitUntil(() -> count(list) == 10);
        // Tomorrow and then the free date are chosen back to back; after both answers the list
        // must match the free date, so the last date picked decides what is shown.
        choose(view, tomorrow);
        choose(view, free);
        waitForAnswers();
        assertEquals(0, count(list));
        assertEquals("No tour plan", text(view, R.id.txt_approved));

        pickDate(view, tomorrow);
        waitUntil(() -> count(list) == 10);
        SessionManager session = new SessionManager(activity);
        String token = session.getAccessToken();
        // With the replaced access token, the request for the free date is refused and the list
        // ends up empty; restoring the token lets tomorrow load again.
        session.setAccessToken("ended-token");
        choose(view, free);
        waitForAnswers();
        assertEquals(0, count(list));
        session.setAccessToken(token);
        choose(view, tomorrow);
        waitUntil(() -> count(list) == 10);
        // After the failure case set up by scrollAfterAFailure, the next page still arrives,
        // bringing the total to 12.
        scrollAfterAFailure(list);
        waitUntil(() -> count(list) == 12);

        // Both choices run inside the base class losing helper; the list must still settle on
        // tomorrow's 10 stores.
        losing(() -> {
            choose(view, free);
            choose(view, tomorrow);
        });
        waitUntil(() -> count(list) == 10);
    }

    @Test
    public void leavingBeforeAnAnswerComesCrashesNothing() {
        activity = visible(dashboard("9876543210", "ravi@123"));
        FragmentManager screens = activity.getSupportFragmentManager();
        TodayPlanFragment today = new TodayPlanFragment();
        // The fragment is added and removed at once, so its request answers arrive after it has
        // left; the test passes as long as nothing throws during waitForAnswers.
        screens.beginTransaction().replace(R.id.frag_container, today).commitNow();
        screens.beginTransaction().remove(today).commitNow();
        waitForAnswers();

        AddNewPlanFragment add = new AddNewPlanFragment();
        screens.beginTransaction().replace(R.id.frag_container, add).commitNow();
        RecyclerView stores = add.getView().findViewById(R.id.add_plan_recycler);
        waitUntil(() -> count(stores) == 10);
        tickRow(stores, 0);
        LocalDate date = LocalDate.now().plusDays(6);
        pickDate(add.getView(), date);
        add.getView().findViewById(R.id.btn_save).performClick();
        // The save request is already sent when the fragment is removed, and the server must still
        // store the plan.
        screens.beginTransaction().remove(add).commitNow();
        waitForAnswers();
        assertNotNull(server.getTourPlan("11", date.toString()));
    }
}
