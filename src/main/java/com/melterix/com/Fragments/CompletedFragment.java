/*
 * Shows one month of completed orders as a paged list: it fetches them from a web service and
 * draws them in a RecyclerView through CompleteOrderAdapter. onCreateView finds the views, then
 * initValue picks the current month, asks for page 1 and adds a scroll listener that asks for
 * later pages. The year-month picker starts again at page 1 for the month the user picks.
 * completetedOrderListRequest builds the request from the session and the chosen month, and
 * completetedOrderListResponse sends it; its callback adds rows or empties the list. FLAG,
 * current_page and new_array_2 are shared by the scroll listener, the picker and the callback, and
 * they decide when the next page may be requested.
 */
package com.melterix.com.Fragments;

import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.melterix.com.Adapter.CompleteOrderAdapter;
import com.melterix.com.POJO.CompletedProcessOrderModel.CompleteOrderProcessRequest;
import com.melterix.com.POJO.CompletedProcessOrderModel.CompleteOrderProcessResponse;
import com.melterix.com.R;
import com.melterix.com.RequestHandler.CustomVolley;
import com.melterix.com.RequestHandler.VolleyTaskListener;
import com.melterix.com.SettingPrefrence.SessionManager;
import com.twinkle94.monthyearpicker.picker.YearMonthPickerDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

/**
 * This is CompletedFragment Class.
 */

public class CompletedFragment extends Fragment {

    /**
     * Inflated root layout; initView looks up every widget inside it, so it must be set first.
     */
    private View parent_view;
    private DatePickerDialog selectDatePickerDialog;
    /**
     * dateFormatter gives a month name and a four-digit year for display; dateFormatter_1 gives
     * the year-month form the server receives.
     */
    private SimpleDateFormat dateFormatter, dateFormatter_1;
    private Calendar newCalendar;
    private Date currentTime;
    /**
     * getFromDate is the display text and getFromDate_1 is the value sent as selected_month; each
     * code path sets both from the same date.
     */
    private String getFromDate, getFromDate_1;
    private EditText et_set_date_process_complete;
    private ImageView iv_select_date;
    /**
     * test becomes true in initValue after the first request, so setUserVisibleHint does not
     * reload before the views and sessionManager exist.
     */
    private boolean isVisible, isStarted, test;

    //Recycle
    private RecyclerView process_complete_product_list_recycler;
    private LinearLayoutManager mLayoutManager;

    /**
     * dialog_message is passed to CustomVolley with each request and is set back to null before
     * reloads and on every scroll; total_order_amount is copied from the header of each successful
     * response.
     */
    private String dialog_message = null, total_order_amount;
    private Context mContext;
    private SessionManager sessionManager;
    private CompleteOrderProcessRequest completeOrderProcessRequest;
    private CompleteOrderProcessResponse completeOrderProcessResponse;
    /**
     * Rows from every page received so far; it is replaced by a new list when page 1 or a month
     * change comes back.
     */
    private ArrayList<CompleteOrderProcessResponse.CompleteProcessBody> completeProcessBodies;
    private int previousTotal = 0;
    int totalItemCount, firstVisibleItem, visibleItemCount, pastVisiblesItems;
    /**
     * current_page is the last page asked for by scrolling or reset to 1; visibleThreshold widens
     * the next-page test in onScrolled.
     */
    private int visibleThreshold = 100, current_page = 1;
    /**
     * new_array_2 makes a response clear the list first and then reset itself.
     */
    private boolean loading = true, new_array_2 = false, FLAG = false;
    public static String TAG = "CompletedFragment";

    /**
     * The order matters: initValue writes into the EditText and reads the recycler, so initView
     * must have looked them up first, and initViewEvents only adds the picker listener.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        parent_view = inflater.inflate(R.layout.process_complete_fragment_layout, container, false);
        parent_view.setBackgroundColor(Color.WHITE);
        initView();
        initValue();
        initViewEvents();
        return parent_view;
    }

    /**
     * Initilize View
     */
    private void initView() {
        et_set_date_process_complete = (EditText) parent_view.findViewById(R.id.et_set_date_process_complete);
        iv_select_date = (ImageView) parent_view.findViewById(R.id.iv_select_date);
        process_complete_product_list_recycler = (RecyclerView) parent_view.findViewById(R.id.process_complete_product_list_recycler);
    }

    /**
     * Once test is true, any visibility change, shown or hidden, resets the month to the current
     * one, shows an empty list and asks for page 1 again.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (test) {
            newCalendar = Calendar.getInstance();
            dateFormatter = new SimpleDateFormat("MMMM, yyyy", Locale.US);
            dateFormatter_1 = new SimpleDateFormat("yyyy-MM", Locale.US);
            completeProcessBodies = new ArrayList<CompleteOrderProcessResponse.CompleteProcessBody>();
            Date tDate = Calendar.getInstance().getTime();
            getFromDate = dateFormatter.format(tDate);
            getFromDate_1 = dateFormatter_1.format(tDate);
            et_set_date_process_complete.setText(getFromDate);
            // An empty adapter goes in at once so the old rows are cleared before page 1 arrives.
            completeProcessBodies = new ArrayList<>();
            CompleteOrderAdapter completeOrderAdapter = new CompleteOrderAdapter(mContext, completeProcessBodies);
            process_complete_product_list_recycler.setAdapter(completeOrderAdapter);
            dialog_message = null;
            // The request is asynchronous, so setting current_page after it is harmless; the
            // callback uses its own pageId argument.
            completetedOrderListRequest(1);
            current_page = 1;
        }
    }

    /**
     * Initilize Values
     */
    private void initValue() {
        // mContext and sessionManager must exist before completetedOrderListRequest, which reads
        // the session for the token and the user id.
        mContext = getActivity();
        sessionManager = new SessionManager(mContext);
        newCalendar = Calendar.getInstance();
        dateFormatter = new SimpleDateFormat("MMMM, yyyy", Locale.US);
        dateFormatter_1 = new SimpleDateFormat("yyyy-MM", Locale.US);
        Date tDate = Calendar.getInstance().getTime();
        completeProcessBodies = new ArrayList<CompleteOrderProcessResponse.CompleteProcessBody>();
        getFromDate = dateFormatter.format(tDate);
        getFromDate_1 = dateFormatter_1.format(tDate);
        et_set_date_process_complete.setText(getFromDate);
        // The first request goes out before the layout manager is attached; the rows only appear
        // once the callback sets an adapter.
        completetedOrderListRequest(1);
        current_page = 1;
        test = true;
        // onScrolled reads positions from mLayoutManager, so it must be the recycler's own layout
        // manager.
        mLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        process_complete_product_list_recycler.setLayoutManager(mLayoutManager);
        process_complete_product_list_recycler.setHasFixedSize(true);
        process_complete_product_list_recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                dialog_message = null;
                // Only downward scrolls can trigger paging; dy is zero or negative otherwise.
                if (dy > 0) //check for scroll down
                {
                    visibleItemCount = process_complete_product_list_recycler.getChildCount();
                    totalItemCount = mLayoutManager.getItemCount();
                    pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();
                    // Example: 10 rows on screen, first visible position 90 and 100 rows in all
                    // gives 10 + 90 >= 100, so loading becomes false and previousTotal records
                    // 100.
                    if (loading && (visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                        loading = false;
                        previousTotal = totalItemCount;
                        Log.v("...", "Last Item Wow !");
                    }
                    // With a threshold of 100 this holds for most lists; with 100 rows, 10 visible
                    // and the first at 0, the test is 90 < 0 + 100, so FLAG alone decides whether
                    // a request is sent.
                    if (!loading && (totalItemCount - visibleItemCount) < (pastVisiblesItems + visibleThreshold)) {
                        // FLAG is set only by a successful response or an error, so a page is never
                        // requested twice before the previous one answers.
                        if (FLAG) {
                            FLAG = false;
                            current_page = current_page + 1;
                            completetedOrderListRequest(current_page);
                        }
                        // Setting loading back to true means the end of the list must be reached
                        // again before the next request.
                        loading = true;
                    }
                }
            }
        });
    }

    /**
     * Initilize ViewEvents
     */
    private void initViewEvents() {
        //Select Date
        iv_select_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker returns a year and a month; the month is passed straight to
                // Calendar.MONTH.
                YearMonthPickerDialog yearMonthPickerDialog = new YearMonthPickerDialog(
                        mContext, new YearMonthPickerDialog.OnDateSetListener() {
                    @Override
                    public void onYearMonthSet(int year, int month) {
                        Calendar calendar = Calendar.getInstance();
                        // The day is set to 1 before the month, so a current day such as 31 cannot
                        // roll a shorter month over into the next one.
                        calendar.set(Calendar.DAY_OF_MONTH, 1);
                        calendar.set(Calendar.YEAR, year);
                        calendar.set(Calendar.MONTH, month);
                        SimpleDateFormat format = new SimpleDateFormat("MMMM yyyy");
                        // Both strings come from the same calendar, so the display text and the
                        // month sent to the server always agree.
                        getFromDate = dateFormatter.format(calendar.getTime());
                        getFromDate_1 = dateFormatter_1.format(calendar.getTime());
                        // Tells the callback to drop the rows of the old month before it adds page
                        // 1 of the new one.
                        new_array_2 = true;
                        // The EditText is not set here; completetedOrderListRequest copies
                        // getFromDate into it.
                        completetedOrderListRequest(1);
                        current_page = 1;
                    }
                });
                yearMonthPickerDialog.show();
            }
        });
    }

    /**
     * Select Date Dialog
     **/
    private void selectDate() {
        // Day picker that opens on the date held in newCalendar; the date it returns is formatted
        // into the EditText.
        selectDatePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);
                et_set_date_process_complete.setText(dateFormatter.format(newDate.getTime()));
                completetedOrderListRequest(current_page);
                getFromDate = et_set_date_process_complete.getText().toString().trim();
                getFromDate_1 = dateFormatter_1.format(newDate.getTime());
                Log.d("My Date:", getFromDate);
            }
        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
        selectDatePickerDialog.show();
    }

    /**
     * completetedOrderListRequest
     */
    private void completetedOrderListRequest(int pageId) {
        // Every request sets the EditText from getFromDate, so the text shown follows the month
        // being requested.
        et_set_date_process_complete.setText(getFromDate);
        completeOrderProcessRequest = new CompleteOrderProcessRequest();
        // The access token and the user id are read from SessionManager again for every request,
        // not cached.
        completeOrderProcessRequest.setAccess_token(sessionManager.getAccessToken());
        completeOrderProcessRequest.setRequest_type("get-completed-orders");
        completeOrderProcessRequest.setUser_id(sessionManager.getUserId());
        // The server form of the month, from dateFormatter_1.
        completeOrderProcessRequest.setSelected_month(getFromDate_1);
        completeOrderProcessRequest.setPage_id(pageId);
        Log.d("Data ", sessionManager.getUserId() + " " + getFromDate_1 + " " + String.valueOf(pageId));
        // completetedOrderListResponse serializes the completeOrderProcessRequest field, so that
        // field must be built before this call.
        completetedOrderListResponse(pageId);
    }

    /**
     * completetedOrderListResponse
     */
    private void completetedOrderListResponse(final int pageId) {
        VolleyTaskListener volleyTaskListener = new VolleyTaskListener() {
            @Override
            public void postExecute(JSONObject response) {
                // The JSON object is turned back into a string and parsed into the response model.
                completeOrderProcessResponse = CompleteOrderProcessResponse.create(response.toString());
                if (completeOrderProcessResponse.getHeader().isStatus()) {
                    total_order_amount = completeOrderProcessResponse.getHeader().getTotal_order_amount();
                    // FLAG is only re-armed when the status is true; a false status leaves it
                    // unchanged, so after a scroll-triggered page that returns no data, no further
                    // pages are requested.
                    FLAG = true;
                    if (new_array_2) {
                        completeProcessBodies = new ArrayList<>();
                        CompleteOrderAdapter completeOrderAdapter_2 = new CompleteOrderAdapter(mContext, completeProcessBodies);
                        process_complete_product_list_recycler.setAdapter(completeOrderAdapter_2);
                        new_array_2 = false;
                    }
                    if (completeOrderProcessResponse.getBody().size() > 0) {
                        // Page 1 replaces the list and later pages are appended. Example: with 20
                        // rows, page 2 brings 20 more, so posId is 20 and the list grows to 40.
                        if (pageId == 1) {
                            completeProcessBodies = new ArrayList<>();
                        }
                        // Index of the first new row, used to scroll to where the new page begins.
                        int posId = completeProcessBodies.size();
                        for (int i = 0; i < completeOrderProcessResponse.getBody().size(); i++) {
                            completeProcessBodies.add(completeOrderProcessResponse.getBody().get(i));
                        }
                        // A new adapter over the whole list is built for every page and set after
                        // the scroll calls.
                        CompleteOrderAdapter completeOrderAdapter_1 = new CompleteOrderAdapter(mContext, completeProcessBodies);
                        process_complete_product_list_recycler.scrollToPosition(posId);
                        process_complete_product_list_recycler.smoothScrollToPosition(posId);
                        completeOrderAdapter_1.notifyItemInserted(posId);
                        process_complete_product_list_recycler.setAdapter(completeOrderAdapter_1);
                    }
                } else {
                    // A failed page 1 empties the list; a failed later page keeps the rows already
                    // shown, and both show the toast.
                    if (pageId == 1) {
                        completeProcessBodies = new ArrayList<>();
                        CompleteOrderAdapter completeOrderAdapter_3 = new CompleteOrderAdapter(mContext, completeProcessBodies);
                        process_complete_product_list_recycler.setAdapter(completeOrderAdapter_3);
                    }
                    Toast toast = Toast.makeText(mContext, "No Data Found", Toast.LENGTH_LONG);
                    toast.show();
                }
            }

            @Override
            public void onError(VolleyError result) {
                // Paging is re-armed at the failed page, so the next scroll past the end asks for
                // it again.
                FLAG = true;
                // Example: page 3 fails, current_page becomes 2, and the next scroll past the end
                // moves it back to 3.
                current_page = pageId - 1;
                // Each Volley error type picks which toast to show; the message text is the same
                // for most of them.
                if (result instanceof NetworkError) {
                    Toast.makeText(mContext, "Cannot connect to Internet...Please check your connection!", Toast.LENGTH_LONG).show();
                } else if (result instanceof ServerError) {
                    Toast.makeText(mContext, "Something went wrong...Please try again!", Toast.LENGTH_LONG).show();
                } else if (result instanceof AuthFailureError) {
                    Toast.makeText(mContext, "Something went wrong...Please try again!", Toast.LENGTH_LONG).show();
                } else if (result instanceof ParseError) {
                    Toast.makeText(mContext, "Something went wrong...Please try again!", Toast.LENGTH_LONG).show();
                } else if (result instanceof NoConnectionError) {
                } else if (result instanceof TimeoutError) {
                    Toast.makeText(mContext, "Something went wrong...Please try again!", Toast.LENGTH_LONG).show();
                }
            }
        };
        // getActivity() must not be null here, so the fragment must still be attached when any
        // request is made, including from scroll and picker callbacks.
        Context activityContext = getActivity().getWindow().getContext();
        // The listener, the optional dialog message, the endpoint and the serialized request body
        // go to CustomVolley; the trailing nulls fill unused parameters.
        CustomVolley customVolley = new CustomVolley(volleyTaskListener, dialog_message, "https://demo.example/wp-json/mobile/webservice", completeOrderProcessRequest.serialize(), null, null, null, null, activityContext);
        customVolley.execute();
    }
}
