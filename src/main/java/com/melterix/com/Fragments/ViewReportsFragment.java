/*
 * Shows a vertical, paged list of tour-plan rows for one date, fetched from a single web-service
 * endpoint. On creation it asks the server for its current date, then requests page 1 of that
 * date's plan. Picking another date empties the list and requests page 1 for the picked date.
 * Scrolling down to the last row requests the next page, and each successful reply appends its
 * rows and rebuilds the adapter. Shared fields carry state between these callbacks:
 * server_date_time holds the date being shown, todayPlanRequest the latest request, current_page
 * the page, and FLAG and FLAG_2 gate paging and date requests while a reply is awaited.
 */
package com.melterix.com.Fragments;

import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.melterix.com.Adapter.ViewReportListAdapter;
import com.melterix.com.Constant.Utility;
import com.melterix.com.Interfaces.TitleChangeListner;
import com.melterix.com.POJO.GetDate.GetDateAndTimeRequest;
import com.melterix.com.POJO.GetDate.GetDateAndTimeResponse;
import com.melterix.com.POJO.TodayPlanModel.TodayPlanRequest;
import com.melterix.com.POJO.TodayPlanModel.TodayPlanResponse;
import com.melterix.com.R;
import com.melterix.com.RequestHandler.CustomVolley;
import com.melterix.com.RequestHandler.VolleyTaskListener;
import com.melterix.com.SettingPrefrence.SessionManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

public class ViewReportsFragment extends Fragment {

    public static String TAG = InProcessFragment.class.getSimpleName();

    /*creating object*/
    private View parent_view;
    private Context mContext;
    private SessionManager sessionManager;

    private TitleChangeListner titleChangeListner;

    private EditText et_set_date;
    private TextView txt_approved;

    /**
     * Page number sent with the next tour-plan request. It starts at 1, is reset to 1 on each date
     * pick, rises by one per scroll-triggered request, and is stepped back by onError when a later
     * page fails.
     */
    private int current_page = 1;

    /* Date formats */
    private SimpleDateFormat dateFormatter, dateFormatter_1;
    private DatePickerDialog selectDatePickerDialog;
    private Calendar newCalendar;

    /*Strings*/
    private String getFromDate, getFromDate_1;
    /**
     * Date in yyyy-MM-dd form sent as tour_date. It is set by the date picker or by the
     * server-date reply, and callbacks compare it with the date they captured to spot replies for
     * a date that is no longer shown.
     */
    private String server_date_time;

    private GetDateAndTimeRequest getDateAndTimeRequest;
    private GetDateAndTimeResponse getDateAndTimeResponse;
    private TodayPlanResponse todayPlanResponse;
    /**
     * Latest tour-plan request. Each callback compares its own captured request to this by
     * reference, so replies to a request that a newer one has replaced are dropped.
     */
    private TodayPlanRequest todayPlanRequest;

    private RecyclerView view_reports_recycler;
    /**
     * Rows shown by the adapter. It is replaced with a new empty list on each date pick, and each
     * successful page appends to it.
     */
    private ArrayList<TodayPlanResponse.TodayPlanBody> todayPlanResponseArrayList;

    private LinearLayoutManager mLayoutManager;
    private int visibleItemCount,pastVisiblesItems,totalItemCount,firstVisibleItem;
    /**
     * With a threshold of 100 rows, the paging test in onScrolled passes for nearly any list once
     * loading is false, so paging is in effect driven by reaching the last row.
     */
    private int previousTotal = 0,visibleThreshold = 100;
    /**
     * loading starts true and becomes false only when the last row comes into view.
     */
    private boolean loading = true, new_array = false;

    /**
     * Gates scroll paging. It is false until the first successful plan reply, cleared when a page
     * is requested, and set again by success or by a failed later page.
     */
    private boolean FLAG = false;
    /**
     * Gates date-pick requests. It is true when no date-pick request is awaiting its reply.
     */
    private boolean FLAG_2 = true;
    private boolean new_array_2 = false;
    private boolean test = false;

    private ImageView iv_select_date;

    /**
     * Passed to CustomVolley with each tour-plan request. onScrolled resets it to null on every
     * scroll.
     */
    private String dialog_message = null;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The host activity must implement TitleChangeListner, because onResume calls it to set
        // the title and cart count.
        if(!(context instanceof TitleChangeListner))
        {
            throw new RuntimeException("The activity must implement ChangeTitleListener");
        }

        titleChangeListner = (TitleChangeListner) context;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs each time the fragment resumes, so the title is set and the cart count is reset to
        // zero whenever this screen returns to the front.
        titleChangeListner.titleChangeListner("View Reports");
        titleChangeListner.cartItem(0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        parent_view = inflater.inflate(R.layout.view_reports_layout, container, false);
        parent_view.setBackgroundColor(Color.WHITE);
        // This order is required. initValue configures the RecyclerView that initView looks up,
        // and the first request needs sessionManager and mContext from initValue.
        initView();//Bind view with id
        initValue();//Initialize Value's
        initViewEvents();//For view events
        this.findDateTimeToRequest();
        return parent_view;
    }

    private void initView() {
        et_set_date = (EditText) parent_view.findViewById(R.id.et_set_date);
        txt_approved = (TextView) parent_view.findViewById(R.id.txt_approved);
        iv_select_date = (ImageView) parent_view.findViewById(R.id.iv_select_date);

        view_reports_recycler = (RecyclerView) parent_view.findViewById(R.id.view_reports_recycler);
    }

    private void initValue() {
        newCalendar = Calendar.getInstance();
        // The first pattern is for the on-screen date field. The second gives the yyyy-MM-dd form
        // sent to the server.
        dateFormatter = new SimpleDateFormat("dd MMMM, yyyy", Locale.US);
        dateFormatter_1 = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

        // Used for the toasts and for building each adapter.
        mContext = this.getActivity();
        sessionManager = new SessionManager(mContext);
        todayPlanResponseArrayList = new ArrayList<>();

        current_page = 1;
        mLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        view_reports_recycler.setLayoutManager(mLayoutManager);
        view_reports_recycler.setHasFixedSize(true);

        view_reports_recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                dialog_message = null;

                // Only downward scrolls can trigger paging.
                if(dy > 0){

                    visibleItemCount = view_reports_recycler.getChildCount();
                    totalItemCount = mLayoutManager.getItemCount();
                    pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();

                    // Example: with 20 rows, 8 attached child views and first visible position 12,
                    // 8 + 12 >= 20, so the last row is in view and loading turns false.
                    if(loading){
                        if((visibleItemCount + pastVisiblesItems) >= totalItemCount){
                            loading = false;
                            previousTotal = totalItemCount;
                            Log.v("...", "Last Item Wow !");
                        }
                    }

                    // Continuing the example, 20 - 8 = 12 is less than 12 + 100, so the next page
                    // is requested in the same call if FLAG allows.
                    if(!loading && (totalItemCount - visibleItemCount) < ((pastVisiblesItems) + visibleThreshold)){

                        // FLAG is set back to true by a successful response or a failed page.
                        if (FLAG) {

                            FLAG = false;
                            // The page number is advanced before the request and stepped back
                            // if it fails, so a failed page is requested again.
                            current_page = current_page + 1;
                            todayPlanbyDateRequest(server_date_time, current_page);
                        }

                        // This is reset even when FLAG blocked the request, so another page is
                        // tried only after the last row is reached again.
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
                selectDate();
            }
        });
    }

    private void selectDate() {
        // The dialog opens on the date held in newCalendar, which is read once in initValue, not
        // on the last picked date.
        selectDatePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                /**
                 * Use this calendar instance to display data
                 */
                Calendar toDateCalendar = Calendar.getInstance();
                /**
                 * set year, month, date according to user selection
                 */
                toDateCalendar.set(year, monthOfYear, dayOfMonth);

                // DatePicker's monthOfYear is zero-based like Calendar's month, so set receives it
                // unchanged. The field shows the dd MMMM, yyyy form, while server_date_time gets
                // yyyy-MM-dd.
                et_set_date.setText(dateFormatter.format(toDateCalendar.getTime()));

                Date c = Calendar.getInstance().getTime();
                getFromDate = dateFormatter.format(c);
                server_date_time = dateFormatter_1.format(toDateCalendar.getTime());

                // The list is emptied and shown empty until the picked date's reply comes.
                todayPlanResponseArrayList = new ArrayList<>();
                view_reports_recycler.setAdapter(new ViewReportListAdapter(mContext, todayPlanResponseArrayList));

                // A new date always starts from page 1, both for this request and for a re-request
                // made by a pending callback.
                current_page = 1;
                // While an earlier request has no reply, the picked date is asked for when that
                // reply comes.
                if(FLAG_2) {
                    // FLAG_2 stays false until this request's reply or failure sets it back, so
                    // further picks in between only change server_date_time.
                    FLAG_2 = false;
                    todayPlanbyDateRequest(server_date_time, 1);
                }
            }
        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

        selectDatePickerDialog.show();
    }

    private void findDateTimeToRequest() {

        todayPlanResponseArrayList = new ArrayList<>();

        getDateAndTimeRequest = new GetDateAndTimeRequest();
        // The request has only a type. The server's date and time come back in the reply header.
        getDateAndTimeRequest.setRequest_type("get-date-time");

        findDateTimeFromResponse();
    }

    private void findDateTimeFromResponse() {

        // A date picked before the server's date comes is kept.
        final String picked = server_date_time;
        VolleyTaskListener volleyTaskListener = new VolleyTaskListener() {
            @Override
            public void postExecute(JSONObject jsonObject) {
                // The screen was left before the reply came.
                if (getActivity() == null) return;
                // getActivity() being null means the fragment is detached, so the views and
                // context can no longer be used.
                getDateAndTimeResponse = GetDateAndTimeResponse.create(jsonObject.toString());

                // TextUtils.equals treats two nulls as equal, so when no date was picked the
                // server date is used. A false status leaves the field and the list unchanged and
                // sends no plan request.
                if(getDateAndTimeResponse.getHeader().isStatus() && TextUtils.equals(picked, server_date_time)){

                    server_date_time = Utility.changeDate5(getDateAndTimeResponse.getHeader().getDatetime());
                    et_set_date.setText(Utility.changeDate6(getDateAndTimeResponse.getHeader().getDatetime()));

                    todayPlanbyDateRequest(server_date_time, 1);
                }
            }

            @Override
            public void onError(VolleyError error) {

                // Network failures get a connection message, and server, auth, parse and timeout
                // errors get a generic retry message. No request is retried here.
                if(error instanceof NetworkError) {
                    Toast.makeText(mContext, "Cannot connect to Internet...Please check your connection!", Toast.LENGTH_LONG).show();
                } else if(error instanceof ServerError) {
                    Toast.makeText(mContext, "Something went wrong...Please try again!", Toast.LENGTH_LONG).show();
                } else if(error instanceof AuthFailureError) {
                    Toast.makeText(mContext, "Something went wrong...Please try again!", Toast.LENGTH_LONG).show();
                } else if(error instanceof ParseError) {
                    Toast.makeText(mContext, "Something went wrong...Please try again!", Toast.LENGTH_LONG).show();
                } else if(error instanceof NoConnectionError) {

                } else if(error instanceof TimeoutError) {
                    Toast.makeText(mContext, "Something went wrong...Please try again!", Toast.LENGTH_LONG).show();
                }
            }
        };

        // The serialized request is posted to the endpoint, and the reply comes back through the
        // listener's postExecute or onError.
        new CustomVolley(volleyTaskListener, null, "https://api.example/wp-json/mobile/webservice",
                getDateAndTimeRequest.serialize(), null, null, null, null, this.getActivity().getWindow().getContext()).execute();
    }

    private void todayPlanbyDateRequest(String tour_date,int page_id){

        // A new object is built on every call. Its reference becomes the latest request that the
        // callbacks check against.
        todayPlanRequest = new TodayPlanRequest();
        todayPlanRequest.setAccess_token(sessionManager.getAccessToken());
        todayPlanRequest.setRequest_type("get-tour-plan-by-date");
        todayPlanRequest.setUser_id(sessionManager.getUserId());
        todayPlanRequest.setTour_date(tour_date);
        todayPlanRequest.setPage_id(page_id);

        todayPlanResponse();
    }

    private void todayPlanResponse() {

        // Only the latest request's reply is used, and only for the date it asked for; a reply
        // or a failure for an earlier date asks for the picked one instead.
        final TodayPlanRequest request = todayPlanRequest;
        // The date is captured when the request is sent, so the callback can tell if the user
        // picked another date while it was in flight.
        final String date = server_date_time;
        VolleyTaskListener volleyTaskListener = new VolleyTaskListener() {

            @Override
            public void postExecute(JSONObject jsonObject) {

                // A reply to a request that a newer one has replaced is ignored entirely,
                // including its flags.
                if (request != todayPlanRequest) return;
                if (!date.equals(server_date_time)) {
                    todayPlanbyDateRequest(server_date_time, 1);
                    return;
                }
                todayPlanResponse = TodayPlanResponse.create(jsonObject.toString());

                // Rows are appended only when the header status is true.
                if(todayPlanResponse.getHeader().isStatus()){

                    // Paging and date picking are enabled again here, and after a failed request.
                    FLAG = true;
                    FLAG_2 = true;

                    ViewReportListAdapter viewReportListAdapter;
                    // pos is the row count before this page is appended, so it indexes the first
                    // new row.
                    int pos = todayPlanResponseArrayList.size();
                    Log.d("Pos:- ",String.valueOf(pos));
                    for (int i = 0; i < todayPlanResponse.getBody().size(); i++) {
                        todayPlanResponseArrayList.add(todayPlanResponse.getBody().get(i));
                    }

                    if (FLAG) {
                        if (pos > 0) {
                            // pos is stepped back one so it points at the last row shown before
                            // the append. For example, 10 old rows give pos 9, and an empty list
                            // keeps pos 0.
                            pos = pos - 1;
                        }
                        // A new adapter is built over the same growing list on each page and set
                        // after the scroll calls.
                        viewReportListAdapter = new ViewReportListAdapter(mContext, todayPlanResponseArrayList);
                        view_reports_recycler.scrollToPosition(pos);
                        view_reports_recycler.smoothScrollToPosition(pos);
                        viewReportListAdapter.notifyItemInserted(pos);
                        view_reports_recycler.setAdapter(viewReportListAdapter);
                    } else {
                        todayPlanResponseArrayList = new ArrayList<>();
                        viewReportListAdapter = new ViewReportListAdapter(mContext, todayPlanResponseArrayList);
                        view_reports_recycler.scrollToPosition(pos);
                        view_reports_recycler.smoothScrollToPosition(pos);
                        viewReportListAdapter.notifyItemInserted(pos);
                        view_reports_recycler.setAdapter(viewReportListAdapter);
                    }
                } else {
                    // A refused reply lets the next date pick through.
                    FLAG_2 = true;
                }
            }

            @Override
            public void onError(VolleyError error) {
                if (request != todayPlanRequest) return;
                if (!date.equals(server_date_time)) {
                    todayPlanbyDateRequest(server_date_time, 1);
                    return;
                }
                // After a failure, date picks may send requests again. Page 1 failures leave
                // current_page and FLAG unchanged, so scroll paging stays blocked until a reply
                // succeeds.
                FLAG_2 = true;
                // A failed page is asked for again on the next scroll.
                if (current_page > 1) {
                    current_page--;
                    FLAG = true;
                }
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

        // The same endpoint as the server-date request is used, with dialog_message passed as the
        // second argument.
        new CustomVolley(volleyTaskListener, dialog_message, "https://api.example/wp-json/mobile/webservice",
                todayPlanRequest.serialize(), null, null,
                null, null, this.getActivity().getWindow().getContext()).execute();
    }
}
