/*
 * Drives the dashboard through order booking under Robolectric, against the stub web service held
 * in the inherited server field. Most tests start with products(), which chains open(),
 * drawerItem(4) and outlets() and then sets both product spinners, so later steps expect the
 * outlet products screen in the fragment container. Helpers find views through screen(), the
 * fragment now in frag_container, and read the cart from the local database. Results on the server
 * side are checked through the last order the stub recorded under key "11". Failure paths come
 * from stopping the server, ending the session with a logout request, or turning location
 * providers off, then calling restart().
 */
package com.melterix.com;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melterix.com.Activities.DashboardMainActivity;
import com.melterix.com.Fragments.CheckoutOrderListFragment;
import com.melterix.com.Fragments.CheckoutOrderListFragmentTest;
import com.melterix.com.Fragments.ChoseOutletFragment;
import com.melterix.com.Fragments.OrderSubmittedFragment;
import com.melterix.com.Fragments.OutletStoreDetailsFragment;
import com.melterix.com.RequestHandler.CustomVolley;
import com.melterix.com.SQLiteDataBase.StoreListDatabaseHandler;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import webservice.WebServiceStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Booking an order: outlet picker, outlet products, quantity popup and cart, saved cart, checkout. */
public class BookOrderTest extends WebServiceTest {

    /**
     * Dashboard under test. It is set by open() or directly by a test that builds its own
     * controller, and every view helper reads through it, so it must be set before any helper
     * runs.
     */
    private DashboardMainActivity activity;

    @Test
    public void drawerOpensFixedHeadquarterOutletsPageByPage() {
        // Drawer entry 4 opens the outlet picker. For Ravi the outlets come in pages, and the
        // first page holds ten rows.
        RecyclerView stores = outlets("9876543210", "ravi@123");
        assertEquals("Search Outlet", text(activity.findViewById(R.id.txt_title)));
        assertEquals("Gurugram", text(view(R.id.txt_hq_value)));
        assertEquals(10, stores.getAdapter().getItemCount());
        assertEquals("Aggarwal General Store", text(row(stores, 0).findViewById(R.id.txt_store_name)));
        // Scrolling past the end asks for the next page. The count must reach 14, ten plus four,
        // which shows the page was added after the first rows rather than replacing them.
        stores.scrollBy(0, 5000);
        waitUntil(() -> list(R.id.store_list_recycler).getAdapter().getItemCount() == 14);
    }

    @Test
    public void stateAndHeadquarterDropDownsListThatHeadquartersOutlets() {
        // Suman's account gets state and headquarter drop-downs in the picker instead of a ready
        // outlet list.
        open("9876543211", "suman@123");
        drawerItem(4);
        // The picker is ready only when the headquarter spinner has its three entries, so the
        // selection of index 1 below has something to pick.
        waitUntil(() -> screen() instanceof ChoseOutletFragment && count(R.id.chose_outlet_hq_spinner) == 3);
        assertEquals("Punjab", ((Spinner) view(R.id.state_spinner)).getSelectedItem());
        TextView key = view(R.id.et_search);
        // Typing before a headquarter is chosen sets an error on the search field instead of
        // searching.
        key.setText("m");
        assertEquals("Please select headquarter", key.getError().toString());
        ((Spinner) view(R.id.chose_outlet_hq_spinner)).setSelection(1);
        // Choosing the headquarter at index 1 lists only its two outlets.
        waitUntil(() -> list(R.id.store_list_recycler).getAdapter().getItemCount() == 2);
        assertEquals("Model Town Mart", text(row(list(R.id.store_list_recycler), 0).findViewById(R.id.txt_store_name)));
    }

    @Test
    public void homeTileSearchFindsOutletsByName() {
        open("9876543210", "ravi@123");
        // The Book New tile on the home screen leads to the same outlet picker as the drawer.
        screen().getView().findViewById(R.id.txt_book_new).performClick();
        waitUntil(() -> screen() instanceof ChoseOutletFragment && list(R.id.store_list_recycler).getAdapter() != null
                && list(R.id.store_list_recycler).getAdapter().getItemCount() == 10);
        TextView key = view(R.id.et_search);
        // A key of spaces only is treated as empty, so the search tap sets the error below.
        key.setText("  ");
        view(R.id.search_image_view).performClick();
        assertEquals("Enter the key", key.getError().toString());
        key.setText("kirana");
        view(R.id.search_image_view).performClick();
        // The lowercase key matches the capitalised name "Krishna Kirana", which is the second of
        // the two rows found.
        waitUntil(() -> list(R.id.store_list_recycler).getAdapter().getItemCount() == 2);
        assertEquals("Krishna Kirana", text(row(list(R.id.store_list_recycler), 1).findViewById(R.id.txt_store_name)));
    }

    @Test
    public void outletProductsComeByCategoryAndSubCategoryPageByPage() {
        RecyclerView products = products(1, "Bansal Kirana");
        assertEquals("Bansal Kirana", text(view(R.id.txt_store_name)));
        assertEquals(10, products.getAdapter().getItemCount());
        View first = row(products, 0);
        assertEquals("Turmeric Powder", text(first.findViewById(R.id.txt_name)));
        // The MRP shows without a currency sign. The cart totals in later tests are built on this
        // unit price of 35.
        assertEquals("35", text(first.findViewById(R.id.txt_mrp)));
        assertEquals("Scheme: 5% Off on 20 Packs", text(first.findViewById(R.id.txt_scheme)));
        // One more product row arrives on the next page, making 11.
        products.scrollBy(0, 5000);
        waitUntil(() -> list(R.id.product_list_recycler).getAdapter().getItemCount() == 11);
    }

    @Test
    public void quantityPopupAddsARowThenUpdatesItsQuantity() {
        products(0, "Aggarwal General Store");
        Dialog popup = bookNow(0);
        assertEquals("Turmeric Powder", text(popup.findViewById(R.id.txt_product_name)));
        // With one-step taps, two plus taps and one minus tap leave a net gain of one, which ends
        // at the 2 checked below.
        popup.findViewById(R.id.txt_plus).performClick();
        popup.findViewById(R.id.txt_plus).performClick();
        popup.findViewById(R.id.txt_minus).performClick();
        assertEquals("2", text(popup.findViewById(R.id.txt_quantity)));
        popup.findViewById(R.id.btn_add).performClick();
        // A valid add closes the popup.
        assertTrue(!popup.isShowing());
        // The badge counts distinct cart rows (one here), and the total is 2 × 35 = 70.
        assertEquals("1", text(activity.findViewById(R.id.cart_badge)));
        assertEquals("Total Order Values: Rs. 70", text(activity.findViewById(R.id.txt_total_order)));

        // Reopening the same product shows its stored quantity. Adding again replaces that row's
        // quantity instead of adding a second row, so product 0 becomes 5 × 35 = 175.
        popup = bookNow(0);
        assertEquals("2", text(popup.findViewById(R.id.txt_quantity)));
        ((TextView) popup.findViewById(R.id.txt_quantity)).setText("5");
        popup.findViewById(R.id.btn_add).performClick();
        // Product 1 at quantity 3 lifts the total to 370, so its unit price is (370 − 175) / 3 =
        // 65. The badge now shows 2 rows.
        addTo(1, "3");
        assertEquals("2", text(activity.findViewById(R.id.cart_badge)));
        assertEquals("Total Order Values: Rs. 370", text(activity.findViewById(R.id.txt_total_order)));
        assertEquals(2, cart().size());
        // cart() reads the local database, so these checks cover what was stored and not only the
        // screen.
        assertEquals("5", cart().get(0).getProduct_quantity());
        assertEquals("175", cart().get(0).getTotal_price());
    }

    @Test
    public void quantityPopupRefusesMoreThanFourDigitsEmptyAndZero() {
        products(0, "Aggarwal General Store");
        Dialog popup = bookNow(0);
        TextView quantity = popup.findViewById(R.id.txt_quantity);
        // 9999 is the largest four-digit quantity. A plus tap would need five digits, so the popup
        // shows a toast and leaves the field unchanged.
        quantity.setText("9999");
        popup.findViewById(R.id.txt_plus).performClick();
        assertEquals("You are not able to order quantity more than four digits ", ShadowToast.getTextOfLatestToast());
        assertEquals("9999", text(quantity));
        // An empty quantity and a zero quantity are both refused only when Add is tapped, each
        // with its own toast. The popup stays open and nothing is stored.
        quantity.setText("");
        popup.findViewById(R.id.btn_add).performClick();
        assertEquals("Please enter quantity", ShadowToast.getTextOfLatestToast());
        quantity.setText("0");
        popup.findViewById(R.id.btn_add).performClick();
        assertEquals("Product quantity cannot be zero", ShadowToast.getTextOfLatestToast());
        assertTrue(popup.isShowing());
        assertEquals(0, cart().size());
    }

    @Test
    public void savedCartOfAnotherStoreContinuesToCheckout() {
        products(0, "Aggarwal General Store");
        // This creates a cart for outlet row 0. otherStoreBookNow() then taps Book now on a
        // product of outlet row 1 and gets the saved-cart popup instead of the quantity popup.
        addTo(0, "2");
        Dialog saved = otherStoreBookNow();
        assertEquals("You have the items in your cart for Aggarwal General Store",
                text(saved.findViewById(R.id.popup_window_infodetail)));
        // OK goes to checkout for the store that owns the saved cart, not for the outlet that was
        // just opened.
        saved.findViewById(R.id.ok_relative_layout).performClick();
        waitUntil(() -> screen() instanceof CheckoutOrderListFragmentTest);
        assertEquals("Aggarwal General Store", text(view(R.id.txt_store_name)));
    }

    @Test
    public void savedCartOfAnotherStoreNotNowCancelsItOnTheServer() {
        products(0, "Aggarwal General Store");
        addTo(0, "2");
        // Snapshot of the recorded orders, so the wait below can tell when the cancel has arrived.
        int before = server.getOrders("11").size();
        // Not now on the saved-cart popup opens a confirmation, and the OK on that confirmation
        // sends the cancel.
        otherStoreBookNow().findViewById(R.id.cancel_relative_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_relative_layout).performClick();
        // Waits for both effects: the order recorded by the server and the local cart emptied.
        waitUntil(() -> server.getOrders("11").size() > before && cart().isEmpty());
        JsonObject order = last(server.getOrders("11"));
        // The cancel is recorded with status "3", for store 1001, the outlet that owned the cart,
        // and with the saved total of 2 × 35 = 70.
        assertEquals("3", order.get("status").getAsString());
        assertEquals("1001", order.get("store_id").getAsString());
        assertEquals("70", order.get("total").getAsString());
        assertEquals("Thanks your order has been cancelled for Aggarwal General Store",
                text(ShadowDialog.getLatestDialog().findViewById(R.id.popup_window_infodetail)));
        // Emptying the cart also resets the total line to 0 and hides the badge.
        assertEquals("Total Order Values: Rs. 0", text(activity.findViewById(R.id.txt_total_order)));
        assertEquals(View.GONE, activity.findViewById(R.id.cart_badge).getVisibility());
    }

    @Test
    public void savedCartIsNotCancelledWhileGpsIsOff() {
        products(0, "Aggarwal General Store");
        addTo(0, "2");
        int before = server.getOrders("11").size();
        // With GPS off, the cancel has to stop at the GPS prompt before anything is sent.
        shadowOf(locations()).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        otherStoreBookNow().findViewById(R.id.cancel_relative_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_relative_layout).performClick();
        AlertDialog gps = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Please Turn ON your GPS Connection", shadowOf(gps).getMessage().toString());
        // Drains the activities already started, such as permission requests, so the next started
        // activity read below is the one started by the alert's button.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // the permission requests made on the way
        }
        // The positive button opens the system location settings.
        gps.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> true);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        // No cancel reaches the server, and the saved row stays in the cart.
        assertEquals(before, server.getOrders("11").size());
        assertEquals(1, cart().size());
    }

    @Test
    public void checkoutSubmitsTheCartWithCompanionAndLocation() {
        products(0, "Aggarwal General Store");
        addTo(0, "2");
        // Product 2 at quantity 1, together with 2 × 35 = 70, gives the checkout total of 220, so
        // product 2 costs 150.
        addTo(2, "1");
        // Enables the network provider, so the fix simulated below is delivered to the checkout
        // screen's location listener.
        shadowOf(locations()).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        checkout();
        RecyclerView rows = list(R.id.confirm_order_list_recycler);
        assertEquals(2, rows.getAdapter().getItemCount());
        assertEquals("220", text(view(R.id.txt_total_price)));
        View first = row(rows, 0);
        assertEquals("Turmeric Powder", text(first.findViewById(R.id.txt_product_name)));
        assertEquals("Product Code: TP-100", text(first.findViewById(R.id.txt_product_code)));
        assertEquals("2", text(first.findViewById(R.id.txt_quantity)));
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(28.4595);
        fix.setLongitude(77.0266);
        fix.setTime(System.currentTimeMillis());
        // Robolectric passes this fix to the listeners registered for the network provider. These
        // coordinates are what the submitted order must carry.
        shadowOf(locations()).simulateLocation(fix);
        waitUntil(() -> true);

        // Confirm opens the companion popup before anything is sent.
        view(R.id.txt_confirm_order).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog companion = ShadowDialog.getLatestDialog();
        Spinner who = companion.findViewById(R.id.chose_accompanied_spinner);
        // The companion spinner has four entries. Entry 2 is the one whose id, 22, shows up as
        // accompanied_with below.
        assertEquals(4, who.getAdapter().getCount());
        who.setSelection(2);
        waitUntil(() -> true);
        companion.findViewById(R.id.popup_window_txt_submit).performClick();
        waitUntil(() -> screen() instanceof OrderSubmittedFragment);

        JsonObject order = last(server.getOrders("11"));
        // A placed order is recorded with status "1", while a cancelled saved cart gets "3".
        assertEquals("1", order.get("status").getAsString());
        assertEquals("220", order.get("total").getAsString());
        assertEquals("22", order.get("accompanied_with").getAsString());
        assertEquals(2, order.getAsJsonArray("lines").size());
        JsonObject line = order.getAsJsonArray("lines").get(1).getAsJsonObject();
        assertEquals(5043, line.get("variation_id").getAsInt());
        assertEquals(1, line.get("quantity").getAsInt());
        assertEquals("28.4595", order.get("geo_lat").getAsString());
        assertEquals("77.0266", order.get("geo_lon").getAsString());
        // The confirmation screen shows the order id that the server assigned.
        assertEquals(order.get("order_id").getAsString(), text(view(R.id.txt_order_id)));
        assertEquals("Thank you!", text(view(R.id.txt_thanks)));
        assertTrue(text(view(R.id.txt_message)).contains("has been placed"));
        assertEquals(0, cart().size());
        assertEquals(View.GONE, activity.findViewById(R.id.cart_badge).getVisibility());
    }

    @Test
    public void removingCheckoutRowsUpdatesTotalAndTheLastReturnsToOutlets() {
        products(0, "Aggarwal General Store");
        addTo(0, "2");
        addTo(1, "1");
        checkout();
        // Removing Turmeric Powder (2 × 35) leaves only product 1 at 1 × 65, which is the 65
        // checked below.
        row(list(R.id.confirm_order_list_recycler), 0).findViewById(R.id.txt_remove_item).performClick();
        waitUntil(() -> screen() instanceof CheckoutOrderListFragmentTest && list(R.id.confirm_order_list_recycler)
                .getAdapter().getItemCount() == 1);
        assertEquals("65", text(view(R.id.txt_total_price)));
        assertEquals("1", text(activity.findViewById(R.id.cart_badge)));
        // Removing the last row empties the cart and sends the user back to the outlet picker.
        row(list(R.id.confirm_order_list_recycler), 0).findViewById(R.id.txt_remove_item).performClick();
        waitUntil(() -> screen() instanceof ChoseOutletFragment);
        assertEquals(View.GONE, activity.findViewById(R.id.cart_badge).getVisibility());
        assertEquals(0, cart().size());
        // Tapping the cart while it is empty shows a toast instead of opening checkout.
        activity.findViewById(R.id.cart_layout).performClick();
        assertEquals("Book your order ", ShadowToast.getTextOfLatestToast());
    }

    // ---------------------------------------------------------------- driving the screens

    private void open(String mobile, String password) {
        // Fine location is granted before the dashboard is built, so code that checks the
        // permission at startup finds it already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        activity = visible(dashboard(mobile, password));
    }

    private void drawerItem(int position) {
        // Clicks the drawer row at this position. The tests use 4, which opens the outlet picker.
        shadowOf((ListView) activity.findViewById(R.id.left_drawer)).performItemClick(position);
    }

    private RecyclerView outlets(String mobile, String password) {
        open(mobile, password);
        drawerItem(4);
        // The adapter is checked for null first, because it is missing until the outlet list has
        // been answered.
        waitUntil(() -> screen() instanceof ChoseOutletFragment && list(R.id.store_list_recycler).getAdapter() != null
                && list(R.id.store_list_recycler).getAdapter().getItemCount() > 0);
        return list(R.id.store_list_recycler);
    }

    /** Opens the outlet at the given row for Ravi and lists its Spices / Ground Spices products. */
    private RecyclerView products(int outlet, String name) {
        // linier_layout is the tappable part of an outlet row.
        row(outlets("9876543210", "ravi@123"), outlet).findViewById(R.id.linier_layout).performClick();
        // Before any choice there are 4 categories and 1 sub-category entry. Picking category 2
        // gives 3 sub-categories, and picking sub-category 2 gives the ten products the callers
        // expect.
        waitUntil(() -> screen() instanceof OutletStoreDetailsFragment && count(R.id.choose_category_spinner) == 4
                && count(R.id.choose_sub_category_spinner) == 1);
        ((Spinner) view(R.id.choose_category_spinner)).setSelection(2);
        waitUntil(() -> count(R.id.choose_sub_category_spinner) == 3);
        ((Spinner) view(R.id.choose_sub_category_spinner)).setSelection(2);
        waitUntil(() -> list(R.id.product_list_recycler).getAdapter().getItemCount() == 10);
        // Checks that the caller's row index and outlet name match, so a test cannot quietly run
        // against the wrong outlet.
        assertEquals(name, text(view(R.id.txt_store_name)));
        return list(R.id.product_list_recycler);
    }

    private Dialog bookNow(int product) {
        // Tapping Book now opens either the quantity popup or the saved-cart popup. Both are taken
        // as the latest dialog.
        row(list(R.id.product_list_recycler), product).findViewById(R.id.book_now_relative_layout).performClick();
        return ShadowDialog.getLatestDialog();
    }

    private void addTo(int product, String quantity) {
        Dialog popup = bookNow(product);
        ((TextView) popup.findViewById(R.id.txt_quantity)).setText(quantity);
        popup.findViewById(R.id.btn_add).performClick();
    }

    /** Goes back to the outlet list, opens the second outlet and taps "Book now" there. */
    private Dialog otherStoreBookNow() {
        // Pops the products screen so the outlet picker is back in the container.
        activity.getSupportFragmentManager().popBackStackImmediate();
        waitUntil(() -> screen() instanceof ChoseOutletFragment && list(R.id.store_list_recycler).getAdapter() != null
                && list(R.id.store_list_recycler).getAdapter().getItemCount() > 1);
        row(list(R.id.store_list_recycler), 1).findViewById(R.id.linier_layout).performClick();
        waitUntil(() -> screen() instanceof OutletStoreDetailsFragment && count(R.id.choose_category_spinner) == 4
                && count(R.id.choose_sub_category_spinner) == 1);
        ((Spinner) view(R.id.choose_category_spinner)).setSelection(1);
        waitUntil(() -> count(R.id.choose_sub_category_spinner) == 3);
        ((Spinner) view(R.id.choose_sub_category_spinner)).setSelection(1);
        waitUntil(() -> list(R.id.product_list_recycler).getAdapter().getItemCount() == 4);
        return bookNow(0);
    }

    private void checkout() {
        // cart_layout_2 is the view that opens checkout. cart_layout, tapped when the cart is
        // empty, only shows a toast.
        activity.findViewById(R.id.cart_layout_2).performClick();
        waitUntil(() -> screen() instanceof CheckoutOrderListFragmentTest);
    }

    private LocationManager locations() {
        return (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
    }

    private Fragment screen() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.frag_container);
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T view(int id) {
        // Unchecked cast: the caller's assignment picks the type, and a mismatch fails as a
        // ClassCastException where the result is used.
        return (T) screen().getView().findViewById(id);
    }

    private RecyclerView list(int id) {
        return view(id);
    }

    private int count(int spinner) {
        Spinner s = view(spinner);
        // A spinner without an adapter counts as 0, so the waits can check it before the spinner
        // is filled.
        return s.getAdapter() == null ? 0 : s.getAdapter().getCount();
    }

    private static View row(RecyclerView list, int position) {
        // Scrolls first because findViewHolderForAdapterPosition returns null for rows that are
        // not laid out.
        list.scrollToPosition(position);
        waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private List<com.melterix.com.POJO.StoreListDatabaseModel.OrderListModel> cart() {
        // A new handler on each call reads the rows currently stored, never an old copy.
        return new StoreListDatabaseHandler(activity).getAllOrderList();
    }

    private static JsonObject last(List<JsonObject> orders) {
        // Picks the most recent recorded order. It throws if nothing has been recorded.
        return orders.get(orders.size() - 1);
    }

    @Test
    public void outletAndSearchPagesRetryAfterAFailureAndAppendAfterAResume() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ActivityController<DashboardMainActivity> controller = dashboard("9876543210", "ravi@123");
        activity = visible(controller);
        drawerItem(4);
        waitUntil(() -> screen() instanceof ChoseOutletFragment && list(R.id.store_list_recycler).getAdapter() != null
                && list(R.id.store_list_recycler).getAdapter().getItemCount() == 10);
        // A pause and resume between pages must not break paging: the next page still adds after
        // the first ten rows, giving 14.
        controller.pause().resume();
        nextPageAfterAFailure(R.id.store_list_recycler, 14);
        TextView key = view(R.id.et_search);
        // The search for "s" also pages ten rows at a time, and is checked the same way after
        // another pause and resume.
        key.setText("s");
        view(R.id.search_image_view).performClick();
        waitUntil(() -> list(R.id.store_list_recycler).getAdapter().getItemCount() == 10);
        controller.pause().resume();
        nextPageAfterAFailure(R.id.store_list_recycler, 14);
    }

    @Test
    public void dropDownOutletsTellAFailedStateListAndAskForAHeadquarter() {
        open("9876543211", "suman@123");
        // The server is stopped before the picker opens, so the state list fails with the
        // no-connection toast. The headquarter rule still applies to the search field.
        server.stop();
        drawerItem(4);
        waitUntil(() -> NO_CONNECTION.equals(ShadowToast.getTextOfLatestToast()));
        TextView key = view(R.id.et_search);
        key.setText("m");
        assertEquals("Please select headquarter", key.getError().toString());
    }

    @Test
    public void productPagesRetryAfterAFailure() throws Exception {
        products(1, "Bansal Kirana");
        // After a failed attempt, the next product page still brings the list to 11 rows.
        nextPageAfterAFailure(R.id.product_list_recycler, 11);
    }

    @Test
    public void productPagesStopAfterARefusedPage() throws Exception {
        RecyclerView products = products(1, "Bansal Kirana");
        // Counting starts here, so only requests caused by the scroll below are counted.
        int[] requests = requests();
        endSession();
        // The refused page is asked for once, and its answer is taken.
        products.scrollBy(0, 5000);
        assertEquals(1, requests[0]);
        waitUntil(() -> requests[1] == 1);
        // Scrolling away and back must not ask for any further page once one has been refused.
        products.scrollBy(0, -5000);
        products.scrollBy(0, 5000);
        assertEquals("no page after a refused one", 1, requests[0]);
    }

    @Test
    public void refusedSubCategoryListOffersNoEarlierRow() {
        products(1, "Bansal Kirana");
        endSession();
        ((Spinner) view(R.id.choose_category_spinner)).setSelection(1);
        // After the session ends, the sub-category list for category 1 is refused. The spinner
        // falls back to a single entry and the product list is emptied.
        waitUntil(() -> count(R.id.choose_sub_category_spinner) == 1);
        assertEquals(0, list(R.id.product_list_recycler).getAdapter().getItemCount());
    }

    /** Scrolls a list to its end while the server is down, then again once it is back: the page comes after the rows shown. */
    private void nextPageAfterAFailure(int id, int rows) throws Exception {
        scrollAfterAFailure(list(id));
        waitUntil(() -> list(id).getAdapter().getItemCount() == rows);
    }

    /** Ends Ravi's session on the server, so that it refuses what the app sends next. */
    private void endSession() {
        // Sends the stub a logout for Ravi's first token, so it refuses the requests that follow.
        server.answer(JsonParser.parseString("{\"request_type\":\"logout\",\"access_token\":\""
                + server.getTokens("11").get(0) + "\"}").getAsJsonObject(), "");
    }

    /** Counts the requests the app sends from now on ([0]) and those whose answers it has taken ([1]). */
    private static int[] requests() throws Exception {
        // CustomVolley keeps its queue in a private static field, so reflection reads it with a
        // null instance.
        Field field = CustomVolley.class.getDeclaredField("requestQueue");
        field.setAccessible(true);
        int[] counts = new int[2];
        Set<Request<?>> sent = new HashSet<>();
        ((RequestQueue) field.get(null)).addRequestEventListener((request, event) -> {
            // Only requests seen being queued after this point are counted as finished, so
            // requests already in flight do not add to [1].
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) {
                sent.add(request);
                counts[0]++;
            } else if (event == RequestQueue.RequestEvent.REQUEST_FINISHED && sent.contains(request)) {
                counts[1]++;
            }
        });
        return counts;
    }

    @Test
    public void productsWithoutASchemeShowNoneAndRecycledRowsDropTheOldScheme() throws Exception {
        server.stop();
        String seed = new String(Files.readAllBytes(Paths.get("stubs/webservice/webservice/seed.json")), StandardCharsets.UTF_8);
        // Replaces the server with one seeded from the same file, except that Red Chilli Powder
        // gets a null schemes_name instead of an empty one. Then the app is pointed at it again.
        server = new WebServiceStub(seed.replace("\"Red Chilli Powder\", \"sub_category\": 22, \"schemes_id\": \"\", \"schemes_name\": \"\"",
                "\"Red Chilli Powder\", \"sub_category\": 22, \"schemes_id\": \"\", \"schemes_name\": null"));
        restart();
        // Row 0 has a scheme and row 3 has none. When row 3 is bound into row 0's holder, the old
        // scheme text must be cleared.
        assertEquals("", schemeAfter(products(0, "Aggarwal General Store"), 0, 3));
        addTo(0, "1");
        addTo(3, "1");
        checkout();
        // The checkout list gets the same check with rows 0 and 1, which are products 0 and 3 of
        // the cart.
        assertEquals("", schemeAfter(list(R.id.confirm_order_list_recycler), 0, 1));
    }

    @Test
    public void savedCartCancelGoesOnWithoutAnAddressAndTellsWhenTheServerIsAway() throws Exception {
        products(0, "Aggarwal General Store");
        addTo(0, "2");
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(28.4595);
        fix.setLongitude(77.0266);
        // Only a last known position is set and no fresh fix is sent, so the cancel has to use
        // this stored position.
        shadowOf(locations()).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
        Dialog saved = otherStoreBookNow();
        server.stop();
        saved.findViewById(R.id.cancel_relative_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_relative_layout).performClick();
        // With the server down the cancel fails with a toast, and the saved row stays.
        waitUntil(() -> ShadowToast.showedToast(NO_CONNECTION));
        assertEquals(1, cart().size());
        restart();
        // The products screen is still open, so Book now again shows the saved-cart popup, and
        // this time the cancel goes through.
        bookNow(0).findViewById(R.id.cancel_relative_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_relative_layout).performClick();
        waitUntil(() -> cart().isEmpty());
        // The cancel carries the latitude of the last known position.
        assertEquals("28.4595", last(server.getOrders("11")).get("geo_lat").getAsString());
    }

    @Test
    public void checkoutComesBackFromGpsOffFailuresAndRefusalsAndNoneSendsNoCompanion() throws Exception {
        products(0, "Aggarwal General Store");
        addTo(0, "2");
        shadowOf(locations()).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        checkout();
        Fragment checkout = screen();
        TextView confirm = view(R.id.txt_confirm_order);
        shadowOf(locations()).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        // With GPS off, confirm shows the GPS alert and leaves the button enabled.
        confirm.performClick();
        assertEquals("Please Turn ON your GPS Connection",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertTrue(confirm.isEnabled());
        shadowOf(locations()).setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        server.stop();
        confirm.performClick();
        // A failed confirm enables the button again, so waiting on it marks the end of the
        // attempt.
        waitUntil(confirm::isEnabled);
        assertTrue(ShadowToast.showedToast(NO_CONNECTION));
        restart();
        Dialog companion = companion(confirm);
        Spinner who = companion.findViewById(R.id.chose_accompanied_spinner);
        who.setSelection(2);
        waitUntil(() -> true);
        who.setSelection(0);
        waitUntil(() -> true);
        server.stop();
        // Clears older toasts, so the next check only sees a toast from this submit.
        ShadowToast.reset();
        companion.findViewById(R.id.popup_window_txt_submit).performClick();
        waitUntil(confirm::isEnabled);
        assertTrue(ShadowToast.showedToast(NO_CONNECTION));
        restart();

        companion = companion(confirm);
        String token = server.getTokens("11").get(0);
        // Ends the session, so the next submit is refused with the session-expired toast.
        server.answer(JsonParser.parseString("{\"request_type\":\"logout\",\"access_token\":\"" + token + "\"}")
                .getAsJsonObject(), "");
        companion.findViewById(R.id.popup_window_txt_submit).performClick();
        waitUntil(confirm::isEnabled);
        assertEquals("Your session has expired. Please login again.", ShadowToast.getTextOfLatestToast());
        // Confirming after the refusal is tried once more and ends with the button enabled again.
        confirm.performClick();
        waitUntil(confirm::isEnabled);
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // the permission requests made on the way, so that login waits for its answer
        }
        // Logs Ravi in again, which gives a new token for the last submit.
        login("9876543210", "ravi@123");

        // Submits and leaves the checkout screen at once. The cart is still emptied, and the order
        // made without choosing a companion carries "0".
        companion(confirm).findViewById(R.id.popup_window_txt_submit).performClick();
        activity.getSupportFragmentManager().popBackStackImmediate();
        waitUntil(() -> cart().isEmpty());
        assertEquals("0", last(server.getOrders("11")).get("accompanied_with").getAsString());
        // After leaving, the checkout fragment's location listener must no longer be registered.
        assertFalse(shadowOf(locations()).getRequestLocationUpdateListeners()
                .contains(((CheckoutOrderListFragmentTest) checkout).mLocationListener));
    }

    @Test
    public void callerOnlyCheckoutTellsOfFailuresAndLetsGoOfLocationWhenLeft() throws Exception {
        products(0, "Aggarwal General Store");
        addTo(0, "2");
        // Builds the checkout screen directly. Here the fragment itself is the location listener,
        // as the final check shows.
        CheckoutOrderListFragment checkout = new CheckoutOrderListFragment();
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.frag_container, checkout)
                .addToBackStack(null).commitAllowingStateLoss();
        waitUntil(checkout::isResumed);
        TextView confirm = view(R.id.txt_confirm_order);
        server.stop();
        // With the server down, confirm shows the no-connection toast.
        confirm.performClick();
        waitUntil(() -> ShadowToast.showedToast(NO_CONNECTION));
        restart();
        Dialog companion = companion(confirm);
        server.stop();
        ShadowToast.reset();
        companion.findViewById(R.id.popup_window_txt_submit).performClick();
        waitUntil(() -> ShadowToast.showedToast(NO_CONNECTION));
        restart();
        companion(confirm).findViewById(R.id.popup_window_txt_submit).performClick();
        activity.getSupportFragmentManager().popBackStackImmediate();
        waitUntil(() -> cart().isEmpty());
        // After leaving, the fragment must no longer be registered for location updates.
        assertFalse(shadowOf(locations()).getRequestLocationUpdateListeners().contains(checkout));
    }

    /** Taps confirm on the checkout screen and returns the companion popup it opens. */
    private static Dialog companion(View confirm) {
        confirm.performClick();
        // Waits for the companion spinner itself, so that a GPS alert or another dialog is not
        // taken for the popup.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.chose_accompanied_spinner) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** Binds the second row to the holder of the first, as a recycled row is, and returns the scheme it shows. */
    private static String schemeAfter(RecyclerView list, int first, int second) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // Creates the holder with the first row's view type, as the list would when it reuses a
        // row.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(first));
        adapter.bindViewHolder(holder, first);
        // The first row must show a scheme, otherwise the later clear would prove nothing.
        assertTrue(text(holder.itemView.findViewById(R.id.txt_scheme)).startsWith("Scheme: "));
        adapter.bindViewHolder(holder, second);
        return text(holder.itemView.findViewById(R.id.txt_scheme));
    }
}
