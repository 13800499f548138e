/*
 * Lists pending orders for one chosen month, fetched a page at a time from a web service and shown
 * in a RecyclerView. The month is kept twice: as a label for the date field and as a "yyyy-MM"
 * value sent in the request. processOrderListRequest builds the request and
 * processOrderListResponse sends it. The response callback then appends rows to processBodiesList
 * and reattaches an adapter. A scroll listener asks for the next page, using FLAG so a new page is
 * requested only after the previous request has answered. Picking a month, or any visibility
 * change after setup, restarts from page 1.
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
import com.melterix.com.Adapter.ProcessOrderListAdapter;
import com.melterix.com.CustomView.CustomDialog;
import com.melterix.com.POJO.Order.OrderProcessRequest;
import com.melterix.com.POJO.Order.OrderProcessResponse;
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

public class InProcessFragment extends Fragment {
    static final int DATE_DIALOG_ID = 1;
    private View parent_view;
    private Context mContext;
    private SessionManager sessionManager;
    private EditText et_set_date;
    private ImageView iv_select_date;
    private Calendar newCalendar;
    private SimpleDateFormat dateFormatter, dateFormatter_1;
    private String getFromDate, getFromDate_1;
    private DatePickerDialog selectDatePickerDialog;
    private RecyclerView inprocess_product_list_recycler;
    private LinearLayoutManager mLayoutManager;
    private ArrayList<OrderProcessResponse.OrderProcessBody> processBodiesList, processBodiesList_1;
    private OrderProcessRequest processRequest;
    private OrderProcessResponse processResponse;
    private int previousTotal = 0;
    private String total_order_amount;
    private CustomDialog dialog;
    /**
     * With a threshold of 100 the "near the end" test passes almost at once. For example, 20
     * items, 8 visible and first visible 3 give 20-8=12 < 3+100.
     */
    private int visibleThreshold = 100;
    int firstVisibleItem, pastVisiblesItems, visibleItemCount, totalItemCount;
    private int mDay, mMonth, mYear;
    private int current_page = 1;
    /**
     * Starts true; the scroll listener sets it false once the last item is on screen and back to
     * true after checking for a next page.
     */
    private boolean loading = true;
    public static String TAG = "InProcessFragment";

    /**
     * FLAG is true when the last page request has answered, by success status or error.
     * new_array_2 tells the next response to clear the list first. test becomes true once
     * initValue has run, so the views exist.
     */
    private boolean FLAG = false, new_array_2 = false, test = false;
    /**
     * Passed to CustomVolley with every request; the scroll listener and setUserVisibleHint reset
     * it to null before their requests.
     */
    private String dialog_message = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        parent_view = inflater.inflate(R.layout.inprocess_fragment_layout, container, false);
        parent_view.setBackgroundColor(Color.WHITE);

        initView();
        initValue();
        initViewEvents();
        return parent_view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This runs on every visibility change once test is set, whether the fragment is being
        // shown or hidden. It resets to the current month and page 1 and replaces the adapter with
        // an empty one before reloading.
        if (test==true) {
            newCalendar = Calendar.getInstance();
            dateFormatter = new SimpleDateFormat("MMMM, yyyy", Locale.US);
            dateFormatter_1 = new SimpleDateFormat("yyyy-MM", Locale.US);
            Date current_date = Calendar.getInstance().getTime();
            getFromDate = dateFormatter.format(current_date);
            getFromDate_1 = dateFormatter_1.format(current_date);

            et_set_date.setText(getFromDate);
            processBodiesList = new ArrayList<>();
            ProcessOrderListAdapter processOrderListAdapter = new ProcessOrderListAdapter(mContext, processBodiesList);
            inprocess_product_list_recycler.setAdapter(processOrderListAdapter);
            dialog_message = null;

            processOrderListRequest(1);
            // The request above uses its own page_no of 1, so setting current_page afterwards does
            // not change it.
            current_page = 1;
        }

    }

    private void initView() {
        mContext = getActivity();
        sessionManager = new SessionManager(mContext);
        et_set_date = (EditText) parent_view.findViewById(R.id.et_set_date);
        iv_select_date = (ImageView) parent_view.findViewById(R.id.iv_select_date);
        inprocess_product_list_recycler = (RecyclerView) parent_view.findViewById(R.id.inprocess_product_list_recycler);
    }

    private void initValue() {
        newCalendar = Calendar.getInstance();
        dateFormatter = new SimpleDateFormat("MMMM, yyyy", Locale.US);
        dateFormatter_1 = new SimpleDateFormat("yyyy-MM", Locale.US);
        Date current_date = Calendar.getInstance().getTime();
        getFromDate = dateFormatter.format(current_date);
        getFromDate_1 = dateFormatter_1.format(current_date);
        et_set_date.setText(getFromDate);
        // Marks setup as done, which lets setUserVisibleHint use the views from now on.
        test = true;
        processBodiesList = new ArrayList<>();

        processOrderListRequest(1);
        current_page = 1;

        mLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        inprocess_product_list_recycler.setLayoutManager(mLayoutManager);
        inprocess_product_list_recycler.setHasFixedSize(true);

        inprocess_product_list_recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                dialog_message = null;
                // Only downward scrolls can trigger loading another page.
                if (dy > 0) //check for scroll down
                {

                    visibleItemCount = inprocess_product_list_recycler.getChildCount();
                    totalItemCount = mLayoutManager.getItemCount();
                    pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();

                    if (loading) {
                        // Example: 10 items, 6 on screen, first visible index 4 gives 6+4 >= 10,
                        // so the last row is visible and loading switches off.
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                            loading = false;
                            previousTotal = totalItemCount;
                            Log.v("...", "Last Item Wow !");
                        }
                    }

                    if (!loading) {
                        if ((totalItemCount - visibleItemCount)
                                < (pastVisiblesItems + visibleThreshold)) {
                            // End has been reached
                           if(FLAG==true){
                               FLAG=false;
                               current_page = current_page + 1;
                                 /* Calling Service  for Getting Next Item  */
                               processOrderListRequest(current_page);
                           }

                            // Set back to true whether or not a page was requested, so the next
                            // request needs the last-item test to pass again.
                            loading = true;
                        }
                    }

                }
            }
        });
    }

    private void initViewEvents() {
        iv_select_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                new YearMonthPickerDialog(mContext, new YearMonthPickerDialog.OnDateSetListener() {

                    @Override
                    public void onYearMonthSet(int year, int month) {
                        Calendar current_date = Calendar.getInstance();
                        // Day 1 is set before the year and month so a day such as 31 cannot roll
                        // the date into the following month when a shorter month is chosen.
                        current_date.set(Calendar.DAY_OF_MONTH, 1);
                        current_date.set(Calendar.YEAR, year);
                        current_date.set(Calendar.MONTH, month);
                        getFromDate = dateFormatter.format(current_date.getTime());
                        getFromDate_1 = dateFormatter_1.format(current_date.getTime());
                        processBodiesList = new ArrayList<>();
                        // Makes the response handler swap in an empty adapter, so the previous
                        // month's rows disappear even if the new month returns no rows.
                        new_array_2 = true;
                        processOrderListRequest(1);
                        current_page = 1;
                        // processOrderListRequest has just written getFromDate into the field, so
                        // this reads back the newly chosen month label.
                        getFromDate = et_set_date.getText().toString().trim();
                    }

                }).show();



            }
        });


    }

    private void processOrderListRequest(int page_no) {
        // The field always shows the month label of the request being sent, including page
        // requests triggered by scrolling.
        et_set_date.setText(getFromDate);
        processRequest = new OrderProcessRequest();
        processRequest.setAccess_token(sessionManager.getAccessToken());
        processRequest.setRequest_type("get-pending-orders");
        processRequest.setUser_id(sessionManager.getUserId());
        // The server receives the month in "yyyy-MM" form, for example "2020-03" for the label
        // "March, 2020".
        processRequest.setSelected_month(getFromDate_1);
        processRequest.setPage_id(page_no);
        processOrderListResponse(page_no);
    }

    private void processOrderListResponse(final int page_no) {


        VolleyTaskListener taskListener = new VolleyTaskListener() {
            @Override
            public void postExecute(JSONObject result) {
                // new_array_2 is checked before the status, so the list is cleared even when the
                // server reports no data.
                processResponse = OrderProcessResponse.create(result.toString());
                if (new_array_2 == true) {
                    processBodiesList = new ArrayList<>();
                    ProcessOrderListAdapter processOrderListAdapter = new ProcessOrderListAdapter(mContext, processBodiesList);
                    inprocess_product_list_recycler.setAdapter(processOrderListAdapter);
                    new_array_2 = false;
                }
                if (processResponse.getHeader().isStatus()) {
                    total_order_amount = processResponse.getHeader().getTotal_order_amount();

                    // Any response with a true status re-enables paging, even an empty page. A
                    // later scroll then asks for the following page. A scroll-triggered request
                    // whose status is false leaves FLAG false, so no further page is requested.
                    FLAG=true;
                    if (processResponse.getBody().size() > 0) {
                        // Page 1 replaces the list; later pages are appended to it.
                        if (page_no == 1) {
                            processBodiesList = new ArrayList<>();
                        }
                        // old_size is the index of the first new row. For example, 10 rows plus 10
                        // more gives old_size 10 and a list of 20, and the view scrolls to row 10.
                        int old_size = processBodiesList.size();
                        for (int i = 0; i < processResponse.getBody().size(); i++) {
                            processBodiesList.add(processResponse.getBody().get(i));
                        }

                        // A new adapter over the whole accumulated list is attached each time, so
                        // the view is rebuilt from processBodiesList.
                        ProcessOrderListAdapter processOrderListAdapter = new ProcessOrderListAdapter(mContext, processBodiesList);
                        inprocess_product_list_recycler.scrollToPosition(old_size);
                        inprocess_product_list_recycler.smoothScrollToPosition(old_size);
                        processOrderListAdapter.notifyItemInserted(old_size);
                        inprocess_product_list_recycler.setAdapter(processOrderListAdapter);

                    }
                } else {
                    Toast.makeText(mContext, "No Data Found", Toast.LENGTH_LONG).show();
                }


            }

            @Override
            public void onError(VolleyError error) {
                FLAG=true;
                // The failed page is undone, so the next qualifying scroll asks for it again. For
                // example, if page 3 fails, current_page becomes 2 and the next increment requests
                // 3.
                current_page = page_no - 1;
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
        // The request body is the serialized processRequest. The host window's context is passed
        // along with dialog_message.
        new CustomVolley(taskListener, dialog_message, "https://demo.app-host.example/wp-json/mobile/webservice", processRequest.serialize(), null, null, null, null, getActivity().getWindow().getContext()).execute();

    }

}
