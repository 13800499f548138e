/*
 * Exercises the orders history screen inside the dashboard: the In Process, Completed and
 * Cancelled tabs, filtering by month, paging on scroll, notes, status changes and the order
 * details activity, all against the inherited test server and its seeded accounts. Each test
 * stores its dashboard in the activity field. The view helpers resolve ids inside the page of the
 * selected tab through shownPage, so the one list id shared by Completed and Cancelled means
 * whichever of the two is selected. Asynchronous answers are awaited with waitUntil on row counts
 * or popup text, and settle then advances the main looper so that posted UI work runs before views
 * are read.
 */
package com.melterix.com;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melterix.com.Activities.DashboardMainActivity;
import com.melterix.com.Activities.ViewOrderDetailsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Orders history: the In Process / Completed / Cancelled tabs, notes, status changes and order details. */
public class OrdersHistoryTest extends WebServiceTest {

    /**
     * Set by each test before any helper runs; shownPage, text, selectTab, homeTile and the drawer
     * helpers all read it.
     */
    private DashboardMainActivity activity;

    @Test
    public void ordersHistoryListsTheMonthsOrdersInEachTab() {
        openOrdersHistory("9876543210", "ravi@123");
        // The adapter is expected to hold 1002 before 1001 for this user's in-process orders of
        // the current month.
        assertEquals(list("1002", "1001"), orderIds(shownList(R.id.inprocess_product_list_recycler)));
        // The month field starts on the current month, written with the same "MMMM, yyyy"
        // US-locale pattern that month(0) uses.
        assertEquals(month(0), text(R.id.et_set_date));
        View first = row(shownList(R.id.inprocess_product_list_recycler), 0);
        assertEquals("Bansal Kirana", ((TextView) first.findViewById(R.id.txt_name)).getText().toString());
        assertEquals("Rs. 450", ((TextView) first.findViewById(R.id.txt_amount)).getText().toString());

        // Tabs 1 and 2 use the same list id; shownList tells them apart only through the selected
        // page.
        selectTab(1);
        assertEquals(list("1003"), orderIds(shownList(R.id.process_complete_product_list_recycler)));
        selectTab(2);
        assertEquals(list("1004"), orderIds(shownList(R.id.process_complete_product_list_recycler)));
    }

    @Test
    public void homeTileOpensCompletedAndMonthPickerShowsThatMonth() {
        activity = visible(dashboard("9876543210", "ravi@123"));
        // The home Completed tile opens the history on the Completed tab, so its rows are read
        // from the shared completed/cancelled list.
        activity.findViewById(R.id.txt_completed).performClick();
        waitUntil(() -> rows(R.id.process_complete_product_list_recycler) > 0);
        assertEquals(list("1003"), orderIds(shownList(R.id.process_complete_product_list_recycler)));
        // An offset of -1 means the previous month; Calendar.add also rolls the year, so in
        // January the picker gets month 11 of the year before.
        pickMonth(-1);
        waitUntil(() -> orderIds(shownList(R.id.process_complete_product_list_recycler)).equals(list("1005")));
        assertEquals(month(-1), text(R.id.et_set_date_process_complete));

        // A month without pending orders: the toast, and none of the other month's rows.
        selectTab(0);
        pickMonth(-1);
        // The Cancelled tab's empty next page may have shown the same toast already.
        waitUntil(() -> ShadowToast.showedToast("No Data Found") && rows(R.id.inprocess_product_list_recycler) == 0);
        assertEquals(month(-1), text(R.id.et_set_date));
        assertEquals(0, rows(R.id.inprocess_product_list_recycler));
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() {
        activity = visible(dashboard("9876543210", "ravi@123"));
        // Eleven more in-process orders for store 1005, made directly through server.answer, push
        // the user past one page: 10 rows show first, and 11 plus the seeded 1001 and 1002 gives
        // the 13 awaited after the next page.
        for (int k = 0; k < 11; k++) {
            JsonObject order = new JsonObject();
            order.addProperty("request_type", "create-order");
            order.addProperty("access_token", server.getTokens("11").get(0));
            order.addProperty("store_id", 1005);
            order.add("cart_items", JsonParser.parseString("[{\"variation_id\":5011,\"quantity\":1}]"));
            // Every create-order must succeed, or the expected total of 13 would be wrong.
            assertTrue(server.answer(order, "").getAsJsonObject("header").get("status").getAsBoolean());
        }
        // Drawer position 5 opens the orders history throughout these tests.
        openDrawerItem(5);
        RecyclerView list = shownList(R.id.inprocess_product_list_recycler);
        assertEquals(10, list.getAdapter().getItemCount());
        // A 20000-pixel scroll goes past the last of the 10 rows, reaching the end that asks for
        // the next page.
        list.scrollBy(0, 20000);
        waitUntil(() -> rows(R.id.inprocess_product_list_recycler) == 13);
    }

    @Test
    public void orderDetailsOpenFromARowOfEveryTab() {
        openOrdersHistory("9876543210", "ravi@123");
        // Row 1 holds order 1001; openDetails checks that the started intent names that order.
        ViewOrderDetailsActivity details = openDetails(shownList(R.id.inprocess_product_list_recycler), 1, "1001");
        // The store name is filled only after the details request answers, so the test waits until
        // the name has text.
        waitUntil(() -> ((TextView) details.findViewById(R.id.txt_view_store_name)).length() > 0);
        assertEquals("Aggarwal General Store", detailsText(details, R.id.txt_view_store_name));
        assertEquals("535", detailsText(details, R.id.txt_view_total_price));
        // One view holds the whole address: street, locality, city, state and pin code.
        assertEquals("Shop 4, Sadar Bazar, Sadar Bazar, Gurugram, Haryana - 122001",
                detailsText(details, R.id.txt_view_order_address));
        RecyclerView lines = details.findViewById(R.id.view_order_list_recycler);
        assertEquals(2, lines.getAdapter().getItemCount());
        View first = row(lines, 0);
        assertEquals("Kachi Ghani Mustard Oil", ((TextView) first.findViewById(R.id.txt_product_name)).getText().toString());
        assertEquals("Product Code: MO-1L", ((TextView) first.findViewById(R.id.txt_product_code)).getText().toString());
        assertEquals("@ Rs. 180", ((TextView) first.findViewById(R.id.txt_price)).getText().toString());
        assertEquals("Scheme: Buy 10 Get 1 Free", ((TextView) first.findViewById(R.id.txt_scheme)).getText().toString());
        assertEquals("2", ((TextView) first.findViewById(R.id.txt_quantity)).getText().toString());
        // 360 is the quantity 2 times the unit price 180 shown as "@ Rs. 180".
        assertEquals("360", ((TextView) first.findViewById(R.id.txt_amount)).getText().toString());

        // For the other two tabs only the started intent's target and order id are checked; the
        // details screen they build is not read.
        selectTab(1);
        openDetails(shownList(R.id.process_complete_product_list_recycler), 0, "1003");
        selectTab(2);
        openDetails(shownList(R.id.process_complete_product_list_recycler), 0, "1004");
    }

    @Test
    public void noteAddedToAnInProcessOrder() {
        openOrdersHistory("9876543210", "ravi@123");
        // Row 0 is order 1002; its add-notes part opens the note popup.
        row(shownList(R.id.inprocess_product_list_recycler), 0).findViewById(R.id.add_notes_layout).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        EditText note = popup.findViewById(R.id.et_write_notes);
        View submit = popup.findViewById(R.id.btn_view_order_submit_notes);
        // Submit follows each edit: it is disabled while the note is empty, enabled once text is
        // typed, and disabled again when the text is cleared.
        assertFalse(submit.isEnabled());
        note.setText("Call before delivery");
        assertTrue(submit.isEnabled());
        note.setText("");
        assertFalse(submit.isEnabled());
        // Leading and trailing spaces are typed so that the server's copy below shows the note
        // arrives trimmed.
        note.setText("  Call before delivery ");
        submit.performClick();
        // The note popup closes at once on submit, before the server's confirmation popup appears.
        assertFalse(popup.isShowing());
        waitUntil(() -> confirmation() != null);
        assertEquals("Your note has been added to order #1002.", confirmation());
        assertEquals("Call before delivery",
                server.getOrder(1002).getAsJsonArray("notes").get(0).getAsJsonObject().get("note").getAsString());
    }

    @Test
    public void cancelledOrderLeavesInProcessForCancelled() {
        openOrdersHistory("9876543210", "ravi@123");
        // Row 1 is order 1001. For this user the status popup shows a comment box, and submitting
        // without touching the spinner cancels the order.
        changeStatus(shownList(R.id.inprocess_product_list_recycler), 1);
        Dialog popup = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, popup.findViewById(R.id.comment_relative_layout).getVisibility());
        ((EditText) popup.findViewById(R.id.et_comment)).setText("Owner away");
        submitStatus(popup, "Order #1001 has been cancelled.");
        assertEquals(list("1002"), orderIds(shownList(R.id.inprocess_product_list_recycler)));
        // The cancellation is stored on the server as status 3, together with the typed comment.
        assertEquals(3, server.getOrder(1001).get("status").getAsInt());
        assertEquals("Owner away", server.getOrder(1001).get("comment").getAsString());

        // An empty comment box sends no comment, not the one typed for the order before.
        changeStatus(shownList(R.id.inprocess_product_list_recycler), 0);
        submitStatus(ShadowDialog.getLatestDialog(), "Order #1002 has been cancelled.");
        // The comment is a JSON null, neither missing nor the "Owner away" typed for order 1001.
        assertTrue(server.getOrder(1002).get("comment").isJsonNull());

        selectTab(2);
        // The Cancelled tab now lists the seeded 1004 followed by the two orders cancelled above.
        assertEquals(list("1004", "1002", "1001"), orderIds(shownList(R.id.process_complete_product_list_recycler)));
    }

    @Test
    public void distributorCompletesWithBillNumberOrCancelsCompanyOrdersThenFindsThemUnderTheHomeTiles() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        activity = visible(dashboard("9876543212", "deepak@123"));
        // For the distributor, the Under Process tile opens the same history screen titled
        // "Orders" on its In Process tab.
        activity.findViewById(R.id.txt_under_process).performClick();
        waitForRows();
        assertEquals("Orders", text(R.id.txt_title));
        assertEquals(list("1002", "1001"), orderIds(shownList(R.id.inprocess_product_list_recycler)));

        changeStatus(shownList(R.id.inprocess_product_list_recycler), 0);
        Dialog popup = ShadowDialog.getLatestDialog();
        View submit = popup.findViewById(R.id.btn_view_order_submit_notes);
        EditText bill = popup.findViewById(R.id.et_bill_number);
        // This user's popup asks for a bill number instead of a comment, and submit stays disabled
        // until the bill field has text.
        assertEquals(View.VISIBLE, bill.getVisibility());
        assertEquals(View.GONE, popup.findViewById(R.id.comment_relative_layout).getVisibility());
        assertFalse(submit.isEnabled());
        bill.setText("INV-3001");
        assertTrue(submit.isEnabled());
        bill.setText("");
        assertFalse(submit.isEnabled());
        // The trailing space is gone by the time the bill is stored as "INV-3001", with the order
        // at status 2.
        bill.setText("INV-3001 ");
        submitStatus(popup, "Order #1002 has been marked as completed.");
        assertEquals(2, server.getOrder(1002).get("status").getAsInt());
        assertEquals("INV-3001", server.getOrder(1002).get("bill_number").getAsString());
        assertEquals(list("1001"), orderIds(shownList(R.id.inprocess_product_list_recycler)));

        changeStatus(shownList(R.id.inprocess_product_list_recycler), 0);
        popup = ShadowDialog.getLatestDialog();
        ((Spinner) popup.findViewById(R.id.change_status_spinner)).setSelection(1, false);
        settle();
        assertEquals(View.GONE, popup.findViewById(R.id.et_bill_number).getVisibility());
        assertTrue(popup.findViewById(R.id.btn_view_order_submit_notes).isEnabled());
        ((EditText) popup.findViewById(R.id.et_comment)).setText("Duplicate order");
        submitStatus(popup, "Order #1001 has been cancelled.");
        assertEquals(3, server.getOrder(1001).get("status").getAsInt());
        assertEquals("Duplicate order", server.getOrder(1001).get("comment").getAsString());
        // Both of the distributor's orders have left In Process, so its list is empty.
        assertEquals(0, rows(R.id.inprocess_product_list_recycler));

        // Each tile shows the seeded order followed by the one this test moved there: 1003 then
        // 1002 for Completed, and 1004 then 1001 for Cancelled.
        assertEquals(list("1003", "1002"), homeTile(R.id.txt_completed));
        assertEquals(list("1004", "1001"), homeTile(R.id.txt_cancelled));
    }

    /** Goes home by the logo, taps the tile and lists the orders of the tab it opens. */
    private List<String> homeTile(int tile) {
        // The logo returns to the home screen; settle lets that screen change finish before the
        // tile is looked up.
        activity.findViewById(R.id.naturence_logo).performClick();
        settle();
        activity.findViewById(tile).performClick();
        // Completed and Cancelled share one list id, so a single wait serves either tile.
        waitUntil(() -> rows(R.id.process_complete_product_list_recycler) > 0);
        settle();
        return orderIds(shownList(R.id.process_complete_product_list_recycler));
    }

    private void openOrdersHistory(String mobile, String password) {
        activity = visible(dashboard(mobile, password));
        openDrawerItem(5);
    }

    private void openDrawerItem(int position) {
        ListView drawer = activity.findViewById(R.id.left_drawer);
        // performItemClick needs a row view, so the adapter builds one for this position just for
        // the call, and the position also serves as the item id.
        drawer.performItemClick(drawer.getAdapter().getView(position, null, drawer), position, position);
        // Waits for In Process rows, so the helper only fits drawer entries that open the orders
        // history with at least one in-process order.
        waitForRows();
    }

    private void waitForRows() {
        // A user with no in-process orders never meets this condition.
        waitUntil(() -> rows(R.id.inprocess_product_list_recycler) > 0);
        settle();
    }

    private void pickMonth(int offset) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, offset);
        // The date icon is looked up on the selected tab's page, so only that tab's month changes.
        shownPage().findViewById(R.id.iv_select_date).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // The picker's view holds two NumberPickers, month first and year second. The month is
        // passed zero-based, as Calendar.MONTH gives it.
        ViewGroup pickers = (ViewGroup) shadowOf(picker).getView();
        ((NumberPicker) pickers.getChildAt(0)).setValue(calendar.get(Calendar.MONTH));
        ((NumberPicker) pickers.getChildAt(1)).setValue(calendar.get(Calendar.YEAR));
        // The positive button applies the chosen month; settle lets the reload start.
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
    }

    private void changeStatus(RecyclerView list, int row) {
        row(list, row).findViewById(R.id.change_status_layout).performClick();
        // The status popup is left showing as the latest dialog, which callers then read.
        settle();
    }

    private void submitStatus(Dialog popup, String message) {
        popup.findViewById(R.id.btn_view_order_submit_notes).performClick();
        // The status popup must close on submit by itself, before any answer arrives.
        assertFalse(popup.isShowing());
        // Only this exact confirmation text ends the wait, so an earlier popup with other text
        // cannot satisfy it.
        waitUntil(() -> message.equals(confirmation()));
        settle();
    }

    /** The text of the confirmation popup the order rows open for the server's answer, if it shows. */
    private static String confirmation() {
        Dialog latest = ShadowDialog.getLatestDialog();
        // A latest dialog that is no longer showing counts as no confirmation, so a closed popup
        // from an earlier step is ignored.
        TextView info = latest == null || !latest.isShowing() ? null : latest.findViewById(R.id.popup_window_infodetail);
        return info == null ? null : info.getText().toString();
    }

    private ViewOrderDetailsActivity openDetails(RecyclerView list, int row, String orderId) {
        row(list, row).findViewById(R.id.view_relative_layout).performClick();
        // The intent is read from the application's record of started activities; besides the
        // target and order id, its flags must include FLAG_ACTIVITY_NEW_TASK.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ViewOrderDetailsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(orderId, intent.getStringExtra("order_id"));
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // The details screen is built from the checked intent, so it loads the order named in
        // order_id.
        return Robolectric.buildActivity(ViewOrderDetailsActivity.class, intent).setup().get();
    }

    private static String detailsText(ViewOrderDetailsActivity details, int id) {
        return ((TextView) details.findViewById(id)).getText().toString();
    }

    private static void settle() {
        // Runs the main-looper tasks due within the next second of virtual time, covering posted
        // UI work and short delays.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private void selectTab(int index) {
        TabLayout tabs = activity.findViewById(R.id.tabs);
        tabs.getTabAt(index).select();
        settle();
        // Tab 0 has its own list id, while tabs 1 and 2 share the other one.
        int id = index == 0 ? R.id.inprocess_product_list_recycler : R.id.process_complete_product_list_recycler;
        // Only a tab holding at least one row can be selected through this helper.
        waitUntil(() -> rows(id) > 0);
        settle();
    }

    /** The page of the selected tab. */
    private View shownPage() {
        Fragment tabs = activity.getSupportFragmentManager().findFragmentById(R.id.frag_container);
        ViewPager pager = activity.findViewById(R.id.view_pager);
        // Before the orders screen is showing there is no pager or fragment view, and callers
        // treat null as "no page yet".
        if (pager == null || tabs.getView() == null) {
            return null;
        }
        // The pager's current index picks a class-name prefix, so the array must follow the
        // pager's page order. startsWith also accepts fragment classes whose names extend these
        // words.
        String page = new String[]{"InProcessFragment", "CompletedFragment", "CanceledFragment"}[pager.getCurrentItem()];
        for (Fragment fragment : tabs.getChildFragmentManager().getFragments()) {
            if (fragment.getClass().getSimpleName().startsWith(page)) {
                return fragment.getView();
            }
        }
        return null;
    }

    /** How many rows the list with this id on the selected tab holds; 0 before it has any. */
    private int rows(int id) {
        RecyclerView list = shownList(id);
        // A missing list or adapter counts as 0, so a wait can poll before the page or its data
        // exist.
        return list == null || list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    private RecyclerView shownList(int id) {
        View page = shownPage();
        return page == null ? null : (RecyclerView) page.findViewById(id);
    }

    /** The text of a view on the selected tab, else on the screen. */
    private String text(int id) {
        View page = shownPage();
        // An id found on the page is preferred over the activity, so views outside the tabs, such
        // as txt_title, still resolve.
        View view = page != null && page.findViewById(id) != null ? page.findViewById(id) : activity.findViewById(id);
        return ((TextView) view).getText().toString();
    }

    /** The order ids the list holds, in order, as its rows show them. */
    private static List<String> orderIds(RecyclerView list) {
        List<String> ids = new ArrayList<>();
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Each position is bound into a fresh view holder instead of read from the rows on
            // screen, so rows scrolled out of view are included. The prefix is then cut off, so
            // "Order ID: 1002" gives "1002".
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            ids.add(((TextView) holder.itemView.findViewById(R.id.txt_order_id)).getText().toString()
                    .replace("Order ID: ", ""));
        }
        return ids;
    }

    /** The row shown for this position, scrolled into view. */
    private static View row(RecyclerView list, int position) {
        // Scrolling and settling first makes the RecyclerView lay out a holder for the position;
        // for a row that is not laid out, findViewHolderForAdapterPosition returns null.
        list.scrollToPosition(position);
        settle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static List<String> list(String... ids) {
        return Arrays.asList(ids);
    }

    private static String month(int offset) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, offset);
        // Uses the same pattern and US locale as the screen's date field, so month(0) matches its
        // default text.
        return new SimpleDateFormat("MMMM, yyyy", Locale.US).format(calendar.getTime());
    }

    @Test
    public void failedRequestsAreToldAndPagingGoesOnAfterwards() throws Exception {
        activity = visible(dashboard("9876543210", "ravi@123"));
        String token = server.getTokens("11").get(0);
        // 33 orders in three groups of 11 by k % 3: 0 stays in process, 1 is completed with a
        // bill, and 2 is created cancelled. With the seeded orders, In Process holds 13 (11 plus
        // 1001 and 1002), and Completed and Cancelled hold 12 each (11 plus 1003 or 1004).
        for (int k = 0; k < 33; k++) {
            JsonObject order = JsonParser.parseString("{\"request_type\":\"create-order\",\"store_id\":1005,"
                    + "\"cart_items\":[{\"variation_id\":5011,\"quantity\":1}]}").getAsJsonObject();
            order.addProperty("access_token", token);
            // order_status 3 creates the order already cancelled; the other orders start at 1, and
            // group 1 is completed just below.
            order.addProperty("order_status", k % 3 == 2 ? 3 : 1);
            JsonObject made = server.answer(order, "");
            if (k % 3 == 1) {
                JsonObject done = JsonParser.parseString("{\"request_type\":\"change-order-status\","
                        + "\"new_order_status\":2,\"bill_number\":\"INV-1\"}").getAsJsonObject();
                done.addProperty("access_token", token);
                // The order number from the create answer names the order to complete.
                done.add("order_id", made.getAsJsonObject("body").get("order_number"));
                server.answer(done, "");
            }
        }
        openDrawerItem(5);
        // In Process, Cancelled, Completed: a failed next page, then the same page once the server is back.
        for (int tab : new int[]{0, 2, 1}) {
            int id = tab == 0 ? R.id.inprocess_product_list_recycler : R.id.process_complete_product_list_recycler;
            selectTab(tab);
            failing(() -> shownList(id).scrollBy(0, 20000));
            // Scrolling back a little and then to the end again asks for the page a second time,
            // after the failing step.
            shownList(id).scrollBy(0, -500);
            shownList(id).scrollBy(0, 20000);
            // 13 rows for In Process and 12 for the other tabs show that the retried page arrived
            // exactly once, with no rows lost or doubled.
            waitUntil(() -> rows(id) == (tab == 0 ? 13 : 12));
        }
        // After paging, a month without completed orders shows none of the other month's rows.
        pickMonth(-2);
        // Two months back there are no completed orders, so the list must empty instead of keeping
        // the rows paged in before.
        waitUntil(() -> rows(R.id.process_complete_product_list_recycler) == 0);

        selectTab(0);
        // A note is submitted to order 1002 while the request fails.
        failing(() -> {
            row(shownList(R.id.inprocess_product_list_recycler), 0).findViewById(R.id.add_notes_layout).performClick();
            Dialog popup = ShadowDialog.getLatestDialog();
            ((EditText) popup.findViewById(R.id.et_write_notes)).setText("Call before delivery");
            popup.findViewById(R.id.btn_view_order_submit_notes).performClick();
        });
        // The status popup is submitted with its defaults while the request fails.
        failing(() -> {
            changeStatus(shownList(R.id.inprocess_product_list_recycler), 0);
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_view_order_submit_notes).performClick();
        });

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The distributor account covers the month reload and the bill-number path, each under
        // failure.
        activity = visible(dashboard("9876543212", "deepak@123"));
        activity.findViewById(R.id.txt_under_process).performClick();
        waitForRows();
        // Picking the current month again still sends a request, which is made to fail here.
        failing(() -> pickMonth(0));
        failing(() -> {
            changeStatus(shownList(R.id.inprocess_product_list_recycler), 0);
            ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_bill_number)).setText("INV-3001");
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_view_order_submit_notes).performClick();
        });
    }

    @Test
    public void orderDetailsRowWithoutASchemeDropsTheSchemeOfTheRowBefore() {
        activity = visible(dashboard("9876543210", "ravi@123"));
        // Two cart lines: variation 5011, whose line shows a scheme, and 5031, whose line shows
        // none.
        JsonObject order = JsonParser.parseString("{\"request_type\":\"create-order\",\"store_id\":1005,\"cart_items\":"
                + "[{\"variation_id\":5011,\"quantity\":1},{\"variation_id\":5031,\"quantity\":1}]}").getAsJsonObject();
        order.addProperty("access_token", server.getTokens("11").get(0));
        String id = server.answer(order, "").getAsJsonObject("body").get("order_number").getAsString();
        openDrawerItem(5);
        ViewOrderDetailsActivity details = openDetails(shownList(R.id.inprocess_product_list_recycler), 0, id);
        RecyclerView lines = details.findViewById(R.id.view_order_list_recycler);
        waitUntil(() -> lines.getAdapter() != null && lines.getAdapter().getItemCount() == 2);
        // One holder is bound to row 0 and then reused for row 1, as a recycled view would be, so
        // the scheme text left from row 0 must be cleared.
        RecyclerView.ViewHolder holder = lines.getAdapter().createViewHolder(lines, 0);
        lines.getAdapter().bindViewHolder(holder, 0);
        TextView scheme = holder.itemView.findViewById(R.id.txt_scheme);
        assertEquals("Scheme: Buy 10 Get 1 Free", scheme.getText().toString());
        lines.getAdapter().bindViewHolder(holder, 1);
        assertEquals("", scheme.getText().toString());
    }
}
