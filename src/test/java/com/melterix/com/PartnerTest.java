/*
 * Covers partner search, store profiles, shop photo upload and the add-partner form, driving
 * fragments inside DashboardMainActivity against the inherited test server. The tests reach
 * screens by drawer position (6 opens the outlet chooser for search, 7 the add-partner form) or by
 * home tiles. The helpers read views straight off the activity, so they see whichever fragment
 * sits in frag_container. Spinner contents load asynchronously, so tests wait on item counts
 * before selecting. Toasts carry both validation messages and server outcomes; submit resets the
 * toast record so that only the message from that click is returned.
 */
package com.melterix.com;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melterix.com.Activities.DashboardMainActivity;
import com.melterix.com.Fragments.AddPartenerFragment;
import com.melterix.com.Fragments.ChoseOutletForSearchFragment;
import com.melterix.com.Fragments.SearchFragment;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Search partner and its profile, the shop photo, and adding a partner. */
public class PartnerTest extends WebServiceTest {

    /**
     * Set at the start of each test; every view helper looks ids up through it.
     */
    private DashboardMainActivity activity;

    @Test
    public void searchPartnerOpensStoreProfile() {
        // The associated_with field of store 2001 is dropped on the server before the app fetches
        // anything.
        server.getStore(2001).remove("associated_with");
        activity = visible(dashboard("9876543211", "suman@123"));
        open(6);
        assertTrue(current() instanceof ChoseOutletForSearchFragment);
        // The counts include prompt entries such as "Select Headquarter", which is itself a
        // spinner item; this user's state starts on Punjab.
        waitUntil(() -> count(R.id.state_spinner) == 4 && count(R.id.chose_outlet_hq_spinner) == 3);
        assertEquals("Punjab", selected(R.id.state_spinner));
        select(R.id.chose_outlet_hq_spinner, "Ludhiana");
        tapStore("Model Town Mart");
        waitUntil(() -> text(R.id.txt_search_store_name).equals("Model Town Mart"));
        assertEquals("Supermarket", text(R.id.txt_search_store_type));
        // Five views are joined with no separator, so the spaces, the "- " and the order of the
        // parts all come from the text each view holds.
        assertEquals("Model Town Extension, Model Town, Ludhiana Punjab- 141002", text(R.id.txt_store_address)
                + text(R.id.txt_store_locality) + text(R.id.txt_store_city) + text(R.id.txt_store_state)
                + text(R.id.txt_store_pincode));
        assertEquals("9811000202", text(R.id.txt_mobile_number));
        assertEquals("Harjeet Kaur", text(R.id.txt_contact_person_value));
        assertEquals("Medium", text(R.id.txt_potential_value));
        // Model Town Mart has an associated partner, so its row shows; Punjab Kirana House, opened
        // below, has none, so its row is gone.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.associated_with_relative_layout).getVisibility());
        assertEquals("Punjab Trading Co.", text(R.id.txt_associated_with_value));
        assertEquals("Add Photo", text(R.id.btn_add_change_photo));

        // Back returns to the outlet chooser, whose headquarter spinner reloads, so the
        // headquarter must be chosen again.
        activity.onBackPressed();
        waitUntil(() -> count(R.id.chose_outlet_hq_spinner) == 3);
        select(R.id.chose_outlet_hq_spinner, "Ludhiana");
        tapStore("Punjab Kirana House");
        waitUntil(() -> text(R.id.txt_search_store_name).equals("Punjab Kirana House"));
        assertEquals(View.GONE, activity.findViewById(R.id.associated_with_relative_layout).getVisibility());
    }

    @Test
    public void shopPhotoUploadsAndProfileShowsIt() {
        activity = visible(dashboard("9876543210", "ravi@123"));
        activity.findViewById(R.id.txt_search).performClick();
        waitUntil(() -> current() instanceof ChoseOutletForSearchFragment);
        tapStore("City Chemists");
        waitUntil(() -> text(R.id.txt_search_store_name).equals("City Chemists"));
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.findViewById(R.id.btn_add_change_photo).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Add Photo!", shadowOf(dialog).getTitle());
        // Item 0 of the "Add Photo!" list starts the camera capture intent.
        shadowOf(dialog).clickOnItem(0);
        Intent camera = shadowOf(activity).peekNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        // The 40×30 bitmap comes back in the "data" extra, where a capture result carries its
        // thumbnail; the width 40 later identifies this image in the profile.
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        waitUntil(() -> text(R.id.btn_add_change_photo).equals("Change Photo"));
        assertEquals("The shop photo has been updated.", ShadowToast.getTextOfLatestToast());
        // The store's image URL on the server must contain /images/shop-1003, which ties City
        // Chemists to store 1003.
        String url = server.getStore(1003).get("image_shop").getAsString();
        assertTrue(url, url.contains("/images/shop-1003"));

        activity.onBackPressed();
        tapStore("City Chemists");
        waitUntil(() -> text(R.id.txt_search_store_name).equals("City Chemists"));
        // Reopening the profile shows "Change Photo" because the store now has an image.
        assertEquals("Change Photo", text(R.id.btn_add_change_photo));
        ImageView image = activity.findViewById(R.id.iv_add_change_image);
        // Picasso hands its decoded images over in batches after a short delay, so the clock moves on.
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return image.getDrawable() instanceof BitmapDrawable
                    && ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 40;
        });

        // After the session ends, another upload is refused with the expired-session toast; after
        // the server stops, the upload fails with the no-connection toast.
        endSession();
        takePhoto();
        waitUntil(() -> EXPIRED.equals(ShadowToast.getTextOfLatestToast()));
        server.stop();
        takePhoto();
        waitUntil(() -> NO_CONNECTION.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void addRetailerThenFoundBySearch() {
        activity = visible(dashboard("9876543210", "ravi@123"));
        activity.findViewById(R.id.txt_add).performClick();
        waitUntil(() -> current() instanceof AddPartenerFragment);
        // The headquarter is fixed to the user's own and shown as text, not offered in a spinner.
        assertEquals("Gurugram", text(R.id.txt_hq_value));
        waitUntil(() -> count(R.id.retailer_type_spinner) == 5 && count(R.id.distributor_spinner) == 3);
        select(R.id.retailer_type_spinner, "Chemist");
        select(R.id.distributor_spinner, "Shree Balaji Distributors");
        select(R.id.potential_spinner, "High");
        fill("Zen Pharmacy", "9812345678", "Gurugram", "Sector 29 Market", "zen@example.com");
        activity.findViewById(R.id.btn_submit).performClick();
        waitUntil(() -> "Zen Pharmacy has been added as a partner.".equals(ShadowToast.getTextOfLatestToast()));
        // A successful add clears the name, mobile and email fields, so joined together they give
        // an empty string, and the button is enabled again.
        assertEquals("", text(R.id.et_retailer_name) + text(R.id.et_mobile) + text(R.id.et_retailer_email));
        assertTrue(activity.findViewById(R.id.btn_submit).isEnabled());

        open(6);
        ((EditText) activity.findViewById(R.id.et_search)).setText("zen");
        activity.findViewById(R.id.search_image_view).performClick();
        tapStore("Zen Pharmacy");
        waitUntil(() -> text(R.id.txt_search_store_name).equals("Zen Pharmacy"));
        assertEquals("Chemist", text(R.id.txt_search_store_type));
        assertEquals("Gurugram Haryana", text(R.id.txt_store_city) + text(R.id.txt_store_state));
        assertEquals("High", text(R.id.txt_potential_value));
        assertEquals("Shree Balaji Distributors", text(R.id.txt_associated_with_value));
        assertEquals("Add Photo", text(R.id.btn_add_change_photo));
    }

    @Test
    public void addDistributorUnderSuperStockistOfChosenState() {
        activity = visible(dashboard("9876543211", "suman@123"));
        open(7);
        // All three spinners must have loaded; the distributor spinner holds 2 entries before a
        // partner type is chosen.
        waitUntil(() -> count(R.id.state_spinner) == 4 && count(R.id.chose_outlet_hq_spinner) == 3
                && count(R.id.distributor_spinner) == 2);
        assertEquals("Punjab", selected(R.id.state_spinner));
        // Choosing Distributor hides the retailer-type spinner and reloads the distributor spinner
        // down to a single entry.
        select(R.id.retailer_spinner, "Distributor");
        assertEquals(View.GONE, activity.findViewById(R.id.reatiler_type_spinner_layout).getVisibility());
        waitUntil(() -> count(R.id.distributor_spinner) == 1);
        select(R.id.chose_outlet_hq_spinner, "Ludhiana");
        fill("Rana Agencies", "9812340000", "Faridabad", "Sector 7 Market", "rana@example.com");
        // With a single entry in that spinner nothing can be picked, so submit stops at "Select
        // Super-Stockist".
        assertEquals("Select Super-Stockist", submit());

        select(R.id.state_spinner, "Haryana");
        // Changing the state reloads the headquarters, resets the choice to the "Select
        // Headquarter" entry and refills the super-stockist spinner to 2.
        waitUntil(() -> count(R.id.chose_outlet_hq_spinner) == 3 && selected(R.id.chose_outlet_hq_spinner)
                .equals("Select Headquarter") && count(R.id.distributor_spinner) == 2);
        select(R.id.chose_outlet_hq_spinner, "Faridabad");
        select(R.id.distributor_spinner, "Haryana Foods Super Stockist");
        activity.findViewById(R.id.btn_submit).performClick();
        waitUntil(() -> "Rana Agencies has been added as a partner.".equals(ShadowToast.getTextOfLatestToast()));
        // The new store is number 9005. Its hq_id 102 and associated_with 9002 must match the
        // Faridabad headquarter and the chosen super-stockist.
        JsonObject store = server.getStore(9005);
        assertEquals("Distributor", store.get("type").getAsString());
        assertEquals("Haryana", store.get("state").getAsString());
        assertEquals(102, store.get("hq_id").getAsInt());
        assertEquals(9002, store.get("associated_with").getAsInt());
    }

    @Test
    public void addPartnerRequiredFieldsAndSelections() {
        activity = visible(dashboard("9876543211", "suman@123"));
        open(7);
        waitUntil(() -> count(R.id.retailer_type_spinner) == 5 && count(R.id.chose_outlet_hq_spinner) == 3
                && count(R.id.distributor_spinner) == 2);
        // Each submit returns the toast of the first failing check, so the fields are filled one
        // at a time in the order the form checks them.
        assertEquals("Name is required", submit());
        type(R.id.et_retailer_name, "Om Traders");
        assertEquals("Mobile number is required", submit());
        type(R.id.et_mobile, "98123");
        assertEquals("Invalid mobile number", submit());
        // "98123" is refused, while "98123 4567", ten characters counting the space, gets past the
        // toast check and fails only the field's own format check later.
        type(R.id.et_mobile, "98123 4567");
        assertEquals("City is required", submit());
        type(R.id.et_retailer_city, "Ludhiana");
        assertEquals("Address is required", submit());
        type(R.id.et_retailer_address, "Ghumar Mandi");
        assertEquals("Email is required", submit());
        type(R.id.et_retailer_email, "om.traders");
        // With every field present, no toast shows; format errors go onto the fields one at a
        // time, mobile before email.
        assertEquals(null, submit());
        assertEquals("Enter valid mobile no", error(R.id.et_mobile));
        type(R.id.et_mobile, "9812345670");
        assertEquals(null, submit());
        assertEquals(null, error(R.id.et_mobile));
        assertEquals("Enter valid email", error(R.id.et_retailer_email));
        type(R.id.et_retailer_email, "om@example.com");
        // After the fields come the spinners, in order: headquarter, retailer type, then
        // distributor.
        assertEquals("Select Headquarter", submit());
        select(R.id.chose_outlet_hq_spinner, "Ludhiana");
        assertEquals("Select Retailer Type", submit());
        select(R.id.retailer_type_spinner, "Wholesaler");
        assertEquals("Select Distributor/Super-Stockist", submit());
        // After every refusal the button is still enabled, and no store 9005 was created on the
        // server.
        assertTrue(activity.findViewById(R.id.btn_submit).isEnabled());
        assertEquals(null, server.getStore(9005));
    }

    private void open(int drawerItem) {
        ListView drawer = activity.findViewById(R.id.left_drawer);
        drawer.performItemClick(drawer.getAdapter().getView(drawerItem, null, drawer), drawerItem, drawerItem);
        // The condition is already true, so this call serves only whatever waitUntil does on the
        // way, not a wait for some state.
        waitUntil(() -> true);
    }

    private Fragment current() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.frag_container);
    }

    private void tapStore(String name) {
        RecyclerView list = activity.findViewById(R.id.store_list_recycler);
        waitForAnswers();
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // Only rows laid out on screen are children, so the list scrolls one position at a time
        // until a row with that name appears or every position has been tried.
        for (int i = 0; row(list, name) == null && i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            waitUntil(() -> true);
        }
        // The click goes to the row's linier_layout; the profile fragment must then replace the
        // chooser.
        row(list, name).findViewById(R.id.linier_layout).performClick();
        waitUntil(() -> current() instanceof SearchFragment);
    }

    private static View row(RecyclerView list, String name) {
        // Only the currently laid-out children are searched, so null can mean the row is off
        // screen.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.txt_store_name)).getText().toString())) {
                return row;
            }
        }
        return null;
    }

    private String text(int id) {
        TextView view = activity.findViewById(id);
        // A view that is not present reads as "", so text from a fragment not yet shown compares
        // as empty.
        return view == null ? "" : view.getText().toString();
    }

    private String selected(int spinner) {
        // String.valueOf turns a null selection into "null" instead of throwing.
        return String.valueOf(((Spinner) activity.findViewById(spinner)).getSelectedItem());
    }

    private int count(int spinner) {
        Spinner view = activity.findViewById(spinner);
        // A spinner without an adapter counts as 0 items, so waits can start before its data
        // loads.
        return view.getAdapter() == null ? 0 : view.getAdapter().getCount();
    }

    private void select(int spinner, String item) {
        Spinner view = activity.findViewById(spinner);
        for (int i = 0; i < view.getAdapter().getCount(); i++) {
            // Items are matched with equals, so the adapter must hold the strings themselves. An
            // item that is not offered fails the test with its name.
            if (item.equals(view.getAdapter().getItem(i))) {
                int position = i;
                view.setSelection(position);
                waitUntil(() -> view.getSelectedItemPosition() == position);
                return;
            }
        }
        throw new AssertionError(item + " not offered");
    }

    private String submit() {
        // The toast record is reset first, so the returned text belongs to this click, and null
        // means no toast.
        ShadowToast.reset();
        activity.findViewById(R.id.btn_submit).performClick();
        waitUntil(() -> true);
        return ShadowToast.getTextOfLatestToast();
    }

    private void type(int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    private String error(int id) {
        CharSequence error = ((EditText) activity.findViewById(id)).getError();
        return error == null ? null : error.toString();
    }

    private void fill(String name, String mobile, String city, String address, String email) {
        ((EditText) activity.findViewById(R.id.et_retailer_name)).setText(name);
        ((EditText) activity.findViewById(R.id.et_mobile)).setText(mobile);
        ((EditText) activity.findViewById(R.id.et_retailer_city)).setText(city);
        ((EditText) activity.findViewById(R.id.et_retailer_address)).setText(address);
        ((EditText) activity.findViewById(R.id.et_retailer_email)).setText(email);
    }

    @Test
    public void searchPartnerPagesRetryAfterAFailureAndAppendAfterAResume() throws Exception {
        // The controller is kept so that the activity can be paused and resumed mid-test.
        ActivityController<DashboardMainActivity> controller = dashboard("9876543210", "ravi@123");
        activity = visible(controller);
        open(6);
        RecyclerView list = activity.findViewById(R.id.store_list_recycler);
        // The first page holds 10 stores.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10);
        // A pause and resume before the next page checks that paging goes on afterwards: 14 rows
        // means 4 more were appended after the 10 shown.
        controller.pause().resume();
        nextPageAfterAFailure(list);
        // A one-letter search restarts paging from a new first page of 10, which must again reach
        // 14 after a resume.
        type(R.id.et_search, "s");
        activity.findViewById(R.id.search_image_view).performClick();
        waitUntil(() -> list.getAdapter().getItemCount() == 10);
        controller.pause().resume();
        nextPageAfterAFailure(list);
    }

    @Test
    public void searchPartnerTellsAFailedStateListAndAsksForAHeadquarter() {
        activity = visible(dashboard("9876543211", "suman@123"));
        // The server stops before the search screen opens, so its state list request fails.
        server.stop();
        open(6);
        waitUntil(() -> NO_CONNECTION.equals(ShadowToast.getTextOfLatestToast()));
        type(R.id.et_search, "m");
        // Without a headquarter chosen, typing a search puts this error on the field.
        assertEquals("Please select headquarter", error(R.id.et_search));
    }

    @Test
    public void refusedOrFailedPartnerSubmitFreesTheButton() {
        activity = visible(dashboard("9876543210", "ravi@123"));
        activity.findViewById(R.id.txt_add).performClick();
        waitUntil(() -> current() instanceof AddPartenerFragment && count(R.id.retailer_type_spinner) == 5
                && count(R.id.distributor_spinner) == 3);
        select(R.id.retailer_type_spinner, "Chemist");
        select(R.id.distributor_spinner, "Shree Balaji Distributors");
        fill("Zen Pharmacy", "9812345678", "Gurugram", "Sector 29 Market", "zen@example.com");
        // A refused submit (ended session) and a failed one (stopped server) must each leave the
        // button enabled for another try.
        endSession();
        activity.findViewById(R.id.btn_submit).performClick();
        waitUntil(() -> EXPIRED.equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(activity.findViewById(R.id.btn_submit).isEnabled());
        server.stop();
        activity.findViewById(R.id.btn_submit).performClick();
        waitUntil(() -> NO_CONNECTION.equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(activity.findViewById(R.id.btn_submit).isEnabled());
    }

    /**
     * The toast text shown when the server refuses the session.
     */
    private static final String EXPIRED = "Your session has expired. Please login again.";

    /** Ends Ravi's session on the server, so that it refuses what the app sends next. */
    private void endSession() {
        // Logs out the first token the server lists for user 11.
        server.answer(JsonParser.parseString("{\"request_type\":\"logout\",\"access_token\":\""
                + server.getTokens("11").get(0) + "\"}").getAsJsonObject(), "");
    }

    /** Scrolls the store list to its end while the server is down, then again once it is back: the page comes after the rows shown. */
    private void nextPageAfterAFailure(RecyclerView list) throws Exception {
        scrollAfterAFailure(list);
        // 14 rows: the first page's 10 plus the next page appended after them.
        waitUntil(() -> list.getAdapter().getItemCount() == 14);
    }

    private void takePhoto() {
        activity.findViewById(R.id.btn_add_change_photo).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // getNextStartedActivityForResult removes the intent it returns, so each call finds the
        // capture intent started by this click.
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
    }
}
