/*
 * Lists a user's cancelled orders for one chosen month, fetched page by page from a web service.
 * onCreateView wires the views, then initValue selects the current month, requests page 1 and
 * installs a scroll listener that asks for further pages. The month picker in initViewEvents and
 * setUserVisibleHint both restart at page 1. Every request goes through cancelledOrderListRequest,
 * which fills the shared cancelledProcessRequest, and then cancelledOrderListResponse, whose
 * callbacks append rows to cancelledBodies, rebuild the adapter and set FLAG so the next page may
 * be asked for.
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
import com.melterix.com.Adapter.CancelledOrderListAdapter;
import com.melterix.com.POJO.CancelledProcess.CancelledProcessRequest;
import com.melterix.com.POJO.CancelledProcess.CancelledProcessResponse;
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

public class CanceledFragment extends Fragment {
    public static String TAG = "CanceledFragment";
    /**
     * Set in initValue; until then setUserVisibleHint skips its reload, because the views it
     * writes to are not created yet.
     */
    private boolean test = false;
    private View parent_view;
    private android.support.v7.widget.LinearLayoutManager mLayoutManager;
    private SessionManager sessionManager;
    private Context mContext;
    private RecyclerView process_complete_product_list_recycler;
    private CancelledProcessRequest cancelledProcessRequest;
    private CancelledProcessResponse cancelledProcessResponse;

    /**
     * Set when a new month is picked, so the next response empties the list and attaches an empty
     * adapter before adding rows; it is cleared there.
     */
    private boolean new_array_2 = false;
    /**
     * Scroll latch: it turns false once the last row is on screen and back to true after the
     * paging check runs, so each page request needs a fresh reach to the end.
     */
    private boolean loading = true;

    /**
     * Passed to CustomVolley with each request; it is reset to null on every scroll and on each
     * visibility reload.
     */
    private String dialog_message =  null;

    int totalItemCount;
    int visibleItemCount;
    int firstVisibleItem;
    private int previousTotal = 0;
    /**
     * With 100, the check (total - visible) < (first visible + 100) holds for almost any list: 20
     * rows with 8 visible from row 0 gives 12 < 100, so paging really depends on the loading latch
     * and FLAG.
     */
    private int visibleThreshold = 100;
    /**
     * Page last requested; onError rolls it back by one so the failed page is asked for again on
     * the next trigger.
     */
    private int current_page = 1;
    int pastVisiblesItems;

    private ArrayList<CancelledProcessResponse.CancelledBody> cancelledBodies;
    private EditText et_set_date_process_complete;
    private SimpleDateFormat dateFormatter,dateFormatter_1;
    private Calendar newCalendar;
    private DatePickerDialog selectDatePickerDialog;
    private ImageView iv_select_date;
    /**
     * getFromDate uses the full month name and year pattern for display, and getFromDate_1 uses
     * the yyyy-MM form sent as selected_month.
     */
    private String getFromDate,getFromDate_1,total_order_amount;

    /**
     * Set by each successful response or error. It stops the scroll listener from asking for
     * another page while one is still pending.
     */
    private boolean FLAG = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        parent_view = inflater.inflate(R.layout.process_cancelled_fragment_layout, container, false);
        parent_view.setBackgroundColor(Color.WHITE);
        initView();
        initValue();
        initViewEvents();

        return parent_view;
    }

    /**
     * Runs whenever the pager flips visibility; once the views exist it reloads for either value
     * of isVisibleToUser, resetting to the current month, an empty adapter and page 1.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(test){
            newCalendar = Calendar.getInstance();
            dateFormatter = new SimpleDateFormat("MMMM, yyyy", Locale.US);
            dateFormatter_1 = new SimpleDateFormat("yyyy-MM", Locale.US);
            cancelledBodies = new ArrayList<CancelledProcessResponse.CancelledBody>();
            Date date = Calendar.getInstance().getTime();
            getFromDate = dateFormatter.format(date);
            getFromDate_1 = dateFormatter_1.format(date);
            et_set_date_process_complete.setText(getFromDate);
            cancelledBodies = new ArrayList<CancelledProcessResponse.CancelledBody>();
            CancelledOrderListAdapter cancelledOrderListAdapter = new CancelledOrderListAdapter(mContext,cancelledBodies);
            process_complete_product_list_recycler.setAdapter(cancelledOrderListAdapter);
            dialog_message = null;
            // The request carries page 1 explicitly, so assigning current_page afterwards still
            // leaves the counter matching the page in flight.
            cancelledOrderListRequest(1);
            current_page = 1;
        }
    }

    /**
     * Must run before initValue, which writes into the date field and configures the recycler
     * found here.
     */
    private void initView() {
        et_set_date_process_complete = (EditText) parent_view.findViewById(R.id.et_set_date_process_complete);
        iv_select_date = (ImageView) parent_view.findViewById(R.id.iv_select_date);
        process_complete_product_list_recycler = (RecyclerView) parent_view.findViewById(R.id.process_complete_product_list_recycler);
    }

    private void initValue() {
        // mContext is the hosting activity; the session manager, adapters and toasts below all use
        // it.
        mContext = getActivity();
        sessionManager = new SessionManager(mContext);
        newCalendar = Calendar.getInstance();
        dateFormatter = new SimpleDateFormat("MMMM, yyyy", Locale.US);
        dateFormatter_1 = new SimpleDateFormat("yyyy-MM", Locale.US);
        cancelledBodies = new ArrayList<CancelledProcessResponse.CancelledBody>();
        Date date = Calendar.getInstance().getTime();
        getFromDate = dateFormatter.format(date);
        getFromDate_1 = dateFormatter_1.format(date);
        et_set_date_process_complete.setText(getFromDate);
        mLayoutManager = new android.support.v7.widget.LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        process_complete_product_list_recycler.setLayoutManager(mLayoutManager);
        // setHasFixedSize tells the RecyclerView that adapter changes do not alter its own size,
        // so it can skip re-laying out the container.
        process_complete_product_list_recycler.setHasFixedSize(true);
        test = true;
        cancelledOrderListRequest(1);
        current_page = 1;
        process_complete_product_list_recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                dialog_message =  null;
                if (dy > 0) //check for scroll down
                {
                    // visibleItemCount counts attached child views, and pastVisiblesItems is the
                    // first visible adapter position.
                    visibleItemCount = process_complete_product_list_recycler.getChildCount();
                    totalItemCount = mLayoutManager.getItemCount();
                    pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();

                    if (loading) {
                        // Example: 8 visible rows starting at position 12 of 20 gives 8 + 12 >=
                        // 20, so the end is reached and the latch opens.
                        if ( (visibleItemCount + pastVisiblesItems) >= totalItemCount) {

                            loading = false;
                            previousTotal = totalItemCount;
                            Log.v("...", "Last Item Wow !");
                        }
                    }

                    // loading is reset to true even when FLAG blocks the request, so a skipped
                    // trigger is not retried until the user reaches the end again.
                    if (!loading && (totalItemCount - visibleItemCount)
                            < (pastVisiblesItems + visibleThreshold)) {
                        // Near the end of the list: request the next page once the previous one has arrived

                        if(FLAG) {
                            // Clearing FLAG before sending keeps further scroll events from firing
                            // duplicate requests until a callback sets it again.
                            FLAG = false;
                            current_page++;
                            cancelledOrderListRequest(current_page);
                        }

                        loading = true;
                    }
                }
            }
        });
    }

    private void initViewEvents() {
        iv_select_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final YearMonthPickerDialog yearMonthPickerDialog = new YearMonthPickerDialog(mContext,
                        new YearMonthPickerDialog.OnDateSetListener() {
                            @Override
                            public void onYearMonthSet(int year, int month) {
                                // Day is set to 1 first so the current day cannot roll the date
                                // over: on day 31, choosing a 30-day month would otherwise move
                                // the date into the next month.
                                Calendar calendar = Calendar.getInstance();
                                calendar.set(Calendar.DAY_OF_MONTH, 1);
                                calendar.set(Calendar.YEAR, year);
                                calendar.set(Calendar.MONTH, month);
                                SimpleDateFormat format = new SimpleDateFormat("MMMM yyyy");
                                getFromDate = dateFormatter.format(calendar.getTime());
                                getFromDate_1 = dateFormatter_1.format(calendar.getTime());
                                // Makes the coming response discard the old month's rows;
                                // cancelledOrderListRequest also shows the new month in the date
                                // field.
                                new_array_2 = true;
                                cancelledOrderListRequest(1);
                                current_page = 1;
                            }
                        });
                yearMonthPickerDialog.show();
            }
        });
    }

    private void selectDate() {

        // Day picker seeded from newCalendar; on selection it writes the formatted day into the
        // field, requests current_page, then updates getFromDate and getFromDate_1 from the chosen
        // day.
        selectDatePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                Calendar newCalendar = Calendar.getInstance();
                newCalendar.set(year, monthOfYear, dayOfMonth);
                et_set_date_process_complete.setText(dateFormatter.format(newCalendar.getTime()));
                cancelledOrderListRequest(current_page);

                getFromDate = et_set_date_process_complete.getText().toString().trim();

                getFromDate_1 = dateFormatter_1.format(newCalendar.getTime());

                Log.d("My Date:", getFromDate);
            }
        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
        selectDatePickerDialog.show();
    }

    /**
     * Writes the displayed month back into the field, then fills the shared
     * cancelledProcessRequest; cancelledOrderListResponse serializes that same object, so it must
     * be filled first.
     */
    private void cancelledOrderListRequest(int page_id) {
        et_set_date_process_complete.setText(getFromDate);
        cancelledProcessRequest = new CancelledProcessRequest();
        cancelledProcessRequest.setAccess_token(sessionManager.getAccessToken());
        cancelledProcessRequest.setRequest_type("get-cancelled-orders");
        cancelledProcessRequest.setUser_id(sessionManager.getUserId());
        cancelledProcessRequest.setSelected_month(getFromDate_1);
        cancelledProcessRequest.setPage_id(page_id);
        Log.d("Data ",sessionManager.getUserId()+ " "+getFromDate_1 + " "+String.valueOf(page_id));
        cancelledOrderListResponse(page_id);
    }

    /**
     * page_id is captured so each callback knows which page its answer or failure belongs to,
     * whatever current_page has become since.
     */
    private void cancelledOrderListResponse(final int page_id){

        VolleyTaskListener listener = new VolleyTaskListener(){
            @Override
            public void postExecute(JSONObject processedData) {

                cancelledProcessResponse = CancelledProcessResponse.create(processedData.toString());

                // This reset runs before the status check, so even an answer with a false status
                // clears the old month's rows.
                if(new_array_2){
                    cancelledBodies = new ArrayList<CancelledProcessResponse.CancelledBody>();
                    CancelledOrderListAdapter cancelledOrderListAdapter = new CancelledOrderListAdapter(mContext,cancelledBodies);
                    process_complete_product_list_recycler.setAdapter(cancelledOrderListAdapter);
                    new_array_2 = false;
                }

                // A false status leaves FLAG untouched; if the scroll listener had cleared it,
                // paging stays blocked until a later request ends.
                if (cancelledProcessResponse.getHeader().isStatus()) {
                    total_order_amount = cancelledProcessResponse.getHeader().getTotal_order_amount();

                    // Set before the size check, so an empty page past the last one still
                    // re-enables paging, and further scrolls ask for the next page.
                    FLAG = true;
                    if (cancelledProcessResponse.getBody().size() > 0) {

                        // Page 1 starts a fresh list so that reloads and month changes do not
                        // duplicate rows.
                        if (page_id == 1) {
                            cancelledBodies = new ArrayList<CancelledProcessResponse.CancelledBody>();
                        }

                        // The size before appending marks the first new row: with 10 rows held and
                        // 10 received, getFirstRow is 10 and the list grows to 20.
                        int getFirstRow = cancelledBodies.size();

                        for (int i = 0; i < cancelledProcessResponse.getBody().size(); i++) {
                            cancelledBodies.add(cancelledProcessResponse.getBody().get(i));
                        }

                        // A new adapter over the whole list replaces the old one each time, and
                        // the view is scrolled to the first new row.
                        CancelledOrderListAdapter cancelledOrderListAdapter = new CancelledOrderListAdapter(mContext, cancelledBodies);
                        process_complete_product_list_recycler.scrollToPosition(getFirstRow);
                        process_complete_product_list_recycler.smoothScrollToPosition(getFirstRow);
                        cancelledOrderListAdapter.notifyItemInserted(getFirstRow);

                        process_complete_product_list_recycler.setAdapter(cancelledOrderListAdapter);
                    } else {
                        Toast.makeText(mContext,"No Data Found",Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {
                // A failure reopens paging and steps current_page back: a failed page 3 leaves it
                // at 2, so the next trigger increments it to 3 and retries.
                FLAG = true;
                current_page = page_id - 1;
                if (error instanceof NetworkError) {
                    Toast.makeText(mContext, "Cannot connect to Internet...Please check your connection!", Toast.LENGTH_LONG).show();
                } else if (error instanceof ServerError) {
                    Toast.makeText(mContext, "Something went wrong...Please try again!", Toast.LENGTH_LONG).show();
                } else if (error instanceof AuthFailureError) {
                    Toast.makeText(mContext, "Something went wrong...Please try again!", Toast.LENGTH_LONG).show();
                } else if (error instanceof ParseError) {
                    Toast.makeText(mContext, "Something went wrong...Please try again!", Toast.LENGTH_LONG).show();
                } else if (error instanceof NoConnectionError) {
                } else if (error instanceof TimeoutError) {
                    Toast.makeText(mContext, "Something went wrong...Please try again!", Toast.LENGTH_LONG).show();
                }
            }
        };
        // getActivity() is null once the fragment is detached, so a request started then fails
        // here with a NullPointerException.
        new CustomVolley(listener, dialog_message, "https://api.example/wp-json/mobile/webservice", cancelledProcessRequest.serialize(),null, null,null, null,getActivity().getWindow().getContext()).execute();
    }
}
