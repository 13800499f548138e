/*
 * Shows one month's pending orders in a paged list and reloads it when the user picks another
 * month. onCreateView finds the views, then initValue formats the current month, sends the page-1
 * request and installs a scroll listener. processOrderListRequest builds the request from session
 * values and the selected month, and processOrderListResponse sends it and appends a successful
 * reply's rows to processBodiesList behind a fresh adapter. The loading and FLAG fields gate
 * paging so another page is asked for only after the previous reply or error, and current_page
 * tracks the last page asked for. getFromDate holds the label shown, getFromMonth the year-month
 * value sent.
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
import com.melterix.com.Adapter.ProcessOrderListAdapter2;
import com.melterix.com.Costom.CustomDialog;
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

public class InProcessFragment2 extends Fragment {
    private View parent_view;
    private Context mContext;
    private SessionManager sessionManager;
    private ImageView iv_select_date;
    private RecyclerView inprocess_product_list_recycler;
    private EditText et_set_date;
    /**
     * dateFormatter gives the month name and year shown in et_set_date, monthFormatter the
     * year-month value sent as selected_month. Locale.US keeps English month names and Latin
     * digits whatever the device locale is.
     */
    private SimpleDateFormat dateFormatter, monthFormatter;
    private Calendar newCalendar;
    private int mYear, mMonth, mDay;
    private String total_order_amount;
    private DatePickerDialog selectDatePickerDialog;
    private CustomDialog dialog;
    private LinearLayoutManager mLayoutManager;
    int firstVisibleItem;
    int visibleItemCount, totalItemCount, pastVisiblesItems;
    private int previousTotal = 0;
    /**
     * With a threshold of 100 rows, the second check in onScrolled holds for nearly any position
     * once loading is false, so the end-of-list test on loading is what actually gates paging.
     */
    private int visibleThreshold = 100;
    static final int DATE_DIALOG_ID = 1;
    private int current_page = 1;
    public static String TAG = InProcessFragment2.class.getSimpleName();
    /**
     * loading starts true and is cleared once the last row is on screen. test turns true only in
     * initValue, after the views exist. newMonthSelected tells the next reply to clear the list
     * before anything else.
     */
    private boolean loading = true, FLAG = false, newMonthSelected = false, test = false;

    //Process Order List Request
    private OrderProcessRequest processRequest;
    private OrderProcessResponse processResponse;
    private ArrayList<OrderProcessResponse.OrderProcessBody> processBodiesList, processBodiesBackup;
    private String getFromDate, getFromMonth;
    private String dialog_message = null;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        parent_view = inflater.inflate(R.layout.inprocess_fragment_layout, container, false);
        parent_view.setBackgroundColor(Color.WHITE);
        // initView must run first, because initValue writes et_set_date and configures the
        // recycler it finds.
        initView();
        initValue();
        initViewEvents();
        return parent_view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The framework can call this before onCreateView, so the test flag keeps the view fields
        // from being touched too early. Afterwards, each visibility change resets to the current
        // month and reloads page 1 into a new empty list.
        if (test) {
            newCalendar = Calendar.getInstance();
            dateFormatter = new SimpleDateFormat("MMMM, yyyy", Locale.US);
            monthFormatter = new SimpleDateFormat("yyyy-MM", Locale.US);
            Calendar calendar = Calendar.getInstance();
            Date date1 = calendar.getTime();
            getFromDate = dateFormatter.format(date1);
            getFromMonth = monthFormatter.format(date1);
            et_set_date.setText(getFromDate);

            processBodiesList = new ArrayList<>();

            //----------Set Adapter ---------------
            ProcessOrderListAdapter2 adapter = new ProcessOrderListAdapter2(mContext, processBodiesList);
            inprocess_product_list_recycler.setAdapter(adapter);
            dialog_message = null;
            processOrderListRequest(1);
            // With current_page back at 1, the next scroll-triggered request asks for page 2.
            current_page = 1;
        }
    }

    private void initView() {
        mContext = getActivity();
        sessionManager = new SessionManager(mContext);
        et_set_date = parent_view.findViewById(R.id.et_set_date);
        iv_select_date = parent_view.findViewById(R.id.iv_select_date);
        inprocess_product_list_recycler = parent_view.findViewById(R.id.inprocess_product_list_recycler);
    }

    private void initValue() {

        newCalendar = Calendar.getInstance();
        dateFormatter = new SimpleDateFormat("MMMM, yyyy", Locale.US);
        monthFormatter = new SimpleDateFormat("yyyy-MM", Locale.US);

        Calendar calendar = Calendar.getInstance();
        Date date1 = calendar.getTime();
        getFromDate = dateFormatter.format(date1);
        getFromMonth = monthFormatter.format(date1);
        et_set_date.setText(getFromDate);
        // From here on, setUserVisibleHint may use the views.
        test = true;

        processBodiesList = new ArrayList<>();
        // No adapter is attached yet; the first reply with rows attaches one.
        processOrderListRequest(1);
        current_page = 1;
        mLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        inprocess_product_list_recycler.setLayoutManager(mLayoutManager);
        inprocess_product_list_recycler.setHasFixedSize(true);
        inprocess_product_list_recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                dialog_message = null;
                if (dy > 0) //check for scroll down
                {
                    visibleItemCount = inprocess_product_list_recycler.getChildCount();
                    totalItemCount = mLayoutManager.getItemCount();
                    pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();

                    if (loading) {
                        // Example: 5 rows on screen starting at position 15 of 20 gives 5 + 15 =
                        // 20 >= 20, so the last row is visible and loading is cleared.
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                            loading = false;
                            previousTotal = totalItemCount;
                            Log.v("...", "Last Item Wow !");
                        }
                    }
                    // Same example: 20 - 5 = 15 < 15 + 100, so the next page is requested if FLAG
                    // allows.
                    if (!loading && (totalItemCount - visibleItemCount) < (pastVisiblesItems + visibleThreshold)) {
                        // FLAG is set by a successful reply or an error and cleared here, so at most
                        // one more page is asked for per reply. After a false status it stays false
                        // and paging stops.
                        if (FLAG) {
                            FLAG = false;
                            current_page = current_page + 1;
                            processOrderListRequest(current_page);
                        }
                        // loading goes back to true, so the last row must be reached again before
                        // the next page.
                        loading = true;
                    }
                }
            }
        });
    }

    private void initViewEvents() {
        iv_select_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YearMonthPickerDialog yearMonthPickerDialog = new YearMonthPickerDialog(mContext, new YearMonthPickerDialog.OnDateSetListener() {
                    @Override
                    public void onYearMonthSet(int year, int month) {
                        // The day is set to the 1st, so a shorter month does not roll into the next
                        // one; the other fields keep today's values before formatting.
                        Calendar calendar = Calendar.getInstance();
                        calendar.set(Calendar.DAY_OF_MONTH, 1);
                        calendar.set(Calendar.YEAR, year);
                        calendar.set(Calendar.MONTH, month);
                        getFromDate = dateFormatter.format(calendar.getTime());
                        getFromMonth = monthFormatter.format(calendar.getTime());

                        // A new list plus newMonthSelected make the reply clear the shown rows
                        // even when the new month has none.
                        processBodiesList = new ArrayList<>();
                        newMonthSelected = true;
                        processOrderListRequest(1);
                        current_page = 1;
                        // processOrderListRequest has already written getFromDate into
                        // et_set_date, so this reads back that same text, trimmed.
                        getFromDate = et_set_date.getText().toString().trim();
                    }
                });
                yearMonthPickerDialog.show();
            }
        });
    }


    private void processOrderListRequest(int page_id) {
        // The label is updated before sending, so it always shows the month being requested.
        et_set_date.setText(getFromDate);
        processRequest = new OrderProcessRequest();
        processRequest.setAccess_token(sessionManager.getAccessToken());
        processRequest.setRequest_type("get-pending-orders");
        processRequest.setUser_id(sessionManager.getUserId());
        processRequest.setSelected_month(getFromMonth);
        processRequest.setCompany_id(sessionManager.getCompanyId());
        processRequest.setPage_id(page_id);
        // The sender serializes the processRequest field built just above.
        processOrderListResponse(page_id);

    }

    private void processOrderListResponse(final int page_id) {
        VolleyTaskListener listener = new VolleyTaskListener() {
            @Override
            public void postExecute(JSONObject response) {
                processResponse = OrderProcessResponse.create(response.toString());
                // Runs before the status check, so a month with no orders still ends with an
                // empty list.
                if (newMonthSelected) {
                    processBodiesList = new ArrayList<>();
                    ProcessOrderListAdapter2 adapter = new ProcessOrderListAdapter2(mContext, processBodiesList);
                    inprocess_product_list_recycler.setAdapter(adapter);
                    newMonthSelected = false;
                }
                if (processResponse.getHeader().isStatus()) {
                    total_order_amount = processResponse.getHeader().getTotal_order_amount();
                    FLAG = true;

                    // A true status with an empty body leaves the list and adapter as they are,
                    // but FLAG is still set, so a later scroll asks for the next page again.
                    if (processResponse.getBody().size() > 0) {
                        // The first page replaces any earlier rows.
                        if (page_id == 1) {
                            processBodiesList = new ArrayList<>();
                        }
                        // Example: 10 rows before and 10 new ones gives new rows at 10 to 19, and
                        // the view scrolls to 10, the first new row.
                        int currentSize = processBodiesList.size();

                        for (int i = 0; i < processResponse.getBody().size(); i++) {
                            processBodiesList.add(processResponse.getBody().get(i));
                        }
                        ProcessOrderListAdapter2 adapter = new ProcessOrderListAdapter2(mContext, processBodiesList);
                        inprocess_product_list_recycler.scrollToPosition(currentSize);
                        inprocess_product_list_recycler.smoothScrollToPosition(currentSize);
                        adapter.notifyItemInserted(currentSize);
                        // Each reply attaches a new adapter over the grown list in place of the
                        // old one.
                        inprocess_product_list_recycler.setAdapter(adapter);
                    }

                } else {
                    Toast.makeText(mContext, "No Data Found", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(VolleyError volleyError) {
                // Paging is re-armed at the failed page, so the next scroll past the end asks for
                // it again.
                FLAG = true;
                // Example: if page 3 fails, current_page becomes 2 and the next scroll asks for 3
                // again; a failed page 1 gives 0, and the next scroll asks for 1.
                current_page = page_id - 1;
                // In Volley, NoConnectionError is a subclass of NetworkError, so it takes this
                // first branch and gets the connection message.
                if (volleyError instanceof NetworkError) {
                    Toast.makeText(mContext, "Cannot connect to Internet...Please check your connection!", Toast.LENGTH_LONG).show();
                } else if (volleyError instanceof ServerError) {
                    Toast.makeText(mContext, "Something went wrong...Please try again!", Toast.LENGTH_LONG).show();
                } else if (volleyError instanceof AuthFailureError) {
                    Toast.makeText(mContext, "Something went wrong...Please try again!", Toast.LENGTH_LONG).show();
                } else if (volleyError instanceof ParseError) {
                    Toast.makeText(mContext, "Something went wrong...Please try again!", Toast.LENGTH_LONG).show();
                } else if (volleyError instanceof NoConnectionError) {
                } else if (volleyError instanceof TimeoutError) {
                    Toast.makeText(mContext, "Something went wrong...Please try again!", Toast.LENGTH_LONG).show();

                }
            }
        };
        // request_type in the body selects the operation.
        String extra_url = "https://api.example/wp-json/mobile/webservice";
        // getActivity() must be non-null here, so requests can only be sent while the fragment is
        // attached.
        CustomVolley customVolley = new CustomVolley(listener, dialog_message, extra_url, processRequest.serialize(), null, null,
                null, null, getActivity().getWindow().getContext());
        customVolley.execute();
    }

}
