/*
 * Shows a paged list of tour plans for one date and lets the user pick another date. On creation
 * it asks the server for its current date-time; that reply fills the date field and requests page
 * 1 of the plan for that date. A picked date resets the list and page counter and requests page 1,
 * and scrolling down past the end of the list requests the next page. Each plan reply is appended
 * to the shared list and the adapter is rebuilt. Two flags and a check on the request object and
 * date keep at most one page in flight and drop replies that no longer match the shown date.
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
import com.melterix.com.Adapter.TodayPlanListAdapter;
import com.melterix.com.Constant.Utility;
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

public class TodayPlanFragment extends Fragment {
    private Context mContext;
    private View parent_view;
    private EditText et_set_date;
    private TextView txt_approved;
    private ImageView iv_select_date;
    private RecyclerView today_plan_recycler;
    private SessionManager sessionManager;
    private GetDateAndTimeRequest getDateAndTimeRequest;
    private GetDateAndTimeResponse getDateAndTimeResponse;
    private TodayPlanRequest todayPlanRequest;
    private TodayPlanResponse todayPlanResponse;
    /**
     * Holds every item received so far for the current date across pages; a date pick or the first
     * server request replaces it with a new empty list.
     */
    private ArrayList<TodayPlanResponse.TodayPlanBody> todayPlanResponseArrayList;

    private String getFromDate;
    private String getFromDate_1;
    /**
     * The date that plan requests are sent for, taken from the picker in yyyy-MM-dd form or from
     * the server's date reply; the reply handlers compare against it to spot replies for an
     * earlier date.
     */
    private String server_date_time;
    private Calendar newCalendar;
    private DatePickerDialog selectDatePickerDialog;
    private SimpleDateFormat dateFormatter;
    private SimpleDateFormat dateFormatter_1;

    private LinearLayoutManager mLayoutManager;
    private int firstVisibleItem;
    int visibleItemCount, totalItemCount;
    /**
     * Number of the last page requested: 1 for a new date, raised by the scroll listener, and
     * lowered again when that page fails.
     */
    private int current_page = 1;
    private int previousTotal = 0;
    /**
     * With a threshold this large, the next-page check passes on almost any downward scroll once
     * the end has been reached; for example 20 items, 8 on screen and the first visible at 12
     * gives 12 < 112.
     */
    private int visibleThreshold = 100;
    /**
     * Starts true, turns false when the last item comes on screen, which arms one next-page check,
     * and is set true again right after that check.
     */
    private boolean loading = true;
    private boolean new_array = false;
    /**
     * True after a successful plan response or a failed page, and cleared when the
     * next page is asked for, so at most one page request is pending.
     */
    private boolean FLAG = false;
    /**
     * Cleared when a picked date sends its request and set again by its reply, or by its
     * failure.
     */
    private boolean FLAG_2 = true;
    private boolean new_array_2 = false;
    private boolean test = false;
    private String dialog_message = null;
    int pastVisiblesItems;
    public static String TAG = InProcessFragment.class.getSimpleName();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        parent_view = inflater.inflate(R.layout.today_plan_layout, container, false);
        parent_view.setBackgroundColor(Color.WHITE);
        // The views must be found before initValue sets up the recycler, and the date request goes
        // last because its reply writes into those views.
        initView();
        initValue();
        initViewEvents();
        findDateTimeToRequest();
        return parent_view;
    }

    private void initView() {
        et_set_date = (EditText) parent_view.findViewById(R.id.et_set_date);
        txt_approved = (TextView) parent_view.findViewById(R.id.txt_approved);
        iv_select_date = (ImageView) parent_view.findViewById(R.id.iv_select_date);
        today_plan_recycler = (RecyclerView) parent_view.findViewById(R.id.today_plan_recycler);
    }

    private void initValue() {
        newCalendar = Calendar.getInstance();
        dateFormatter = new SimpleDateFormat("dd MMMM, yyyy", Locale.US);
        dateFormatter_1 = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

        mContext = getActivity();
        sessionManager = new SessionManager(mContext);
        todayPlanResponseArrayList = new ArrayList<>();
        current_page = 1;

        // false keeps the normal item order.
        mLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        today_plan_recycler.setLayoutManager(mLayoutManager);
        // Tells RecyclerView that adapter changes don't resize the view itself, so it skips a
        // relayout of the whole view on each change.
        today_plan_recycler.setHasFixedSize(true);
        today_plan_recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Each scroll clears the message passed with later page requests.
                dialog_message = null;

                // Only downward scrolling can trigger paging; upward scrolls and layout passes
                // with dy 0 are ignored.
                if(dy > 0) //check for scroll down
                {
                    visibleItemCount = today_plan_recycler.getChildCount();
                    totalItemCount = mLayoutManager.getItemCount();
                    pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();

                    if (loading) {
                        // End reached when the visible children plus the first visible position
                        // cover all items, e.g. 4 visible starting at 6 of 10 items gives 10 >=
                        // 10.
                        if ( ( visibleItemCount + pastVisiblesItems ) >= totalItemCount) {
                            loading = false;
                            previousTotal = totalItemCount;
                            Log.v("...", "Last Item Wow !");
                        }
                    }
                    if (!loading && (totalItemCount - visibleItemCount)
                            < (pastVisiblesItems + visibleThreshold)) {
                        // load the next page once the previous one has arrived
                        if(FLAG){
                            FLAG = false;
                            // The page number is raised before sending, and onError lowers it
                            // again if that page fails.
                            current_page++;
                            todayPlanbyDateRequest(server_date_time, current_page);
                        }

                        // Set back to true even when no request was sent, so another page can only
                        // be requested after the end is reached again.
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
                selectDate();
            }
        });
    }

    private void selectDate() {
        // The dialog opens on the day held in newCalendar, which is set once when the fragment is
        // created, not on the last picked date.
        selectDatePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                // The picker's month is zero-based, the same as Calendar expects, so it is passed
                // through unchanged.
                newDate.set(year, monthOfYear, dayOfMonth);
                et_set_date.setText(dateFormatter.format(newDate.getTime()));

                Date currentdatetime = Calendar.getInstance().getTime();
                getFromDate = dateFormatter.format(currentdatetime);
                // Picked date as yyyy-MM-dd; the reply handlers compare against this value, so a
                // plan request still in flight for another date becomes stale.
                server_date_time = dateFormatter_1.format(newDate.getTime());

                // A new date starts a new list from page 1, shown empty until its reply comes.
                todayPlanResponseArrayList = new ArrayList<>();
                // Setting an adapter over the empty list clears the old date's plans from the
                // screen at once.
                today_plan_recycler.setAdapter(new TodayPlanListAdapter(mContext, todayPlanResponseArrayList));
                current_page = 1;
                // While an earlier plan request has no reply, the picked date is asked for when
                // that reply comes.
                if(FLAG_2){
                    FLAG_2 = false;
                    todayPlanbyDateRequest(server_date_time, 1);
                }


            }
        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
        selectDatePickerDialog.show();
    }

    private void findDateTimeToRequest(){
        todayPlanResponseArrayList = new ArrayList<>();
        getDateAndTimeRequest = new GetDateAndTimeRequest();
        getDateAndTimeRequest.setRequest_type("get-date-time");
        findDateTimeFromResponse();
    }

    private void findDateTimeFromResponse() {
        // A date picked before the server's date comes is kept.
        final String picked = server_date_time;
        VolleyTaskListener volleyTaskListener = new VolleyTaskListener() {

            @Override
            public void postExecute(JSONObject success) {
                // The screen was left before the reply came.
                if (getActivity() == null) return;
                getDateAndTimeResponse = GetDateAndTimeResponse.create(success.toString());
                // The server's date is applied only if the user has not picked a date since this
                // request was sent; otherwise the picked date's own request is left alone.
                if (getDateAndTimeResponse.getHeader().isStatus() && TextUtils.equals(picked, server_date_time)) {
                    // Utility.changeDate5 gives the form sent in plan requests and changeDate6 the
                    // form shown in the date field.
                    server_date_time = Utility.changeDate5(getDateAndTimeResponse.getHeader().getDatetime());
                    et_set_date.setText(Utility.changeDate6(getDateAndTimeResponse.getHeader().getDatetime()));

                    todayPlanbyDateRequest(server_date_time, 1);
                }

            }

            @Override
            public void onError(VolleyError error) {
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
        // The listener above receives the result through postExecute or onError; no progress
        // message is passed for this request.
        new CustomVolley(volleyTaskListener, null, "https://api.example/wp-json/mobile/webservice", getDateAndTimeRequest.serialize(), null, null, null, null, getActivity().getWindow().getContext()).execute();

    }

    /**
     * Storing the new request in todayPlanRequest makes any reply to an earlier request stale,
     * since the handlers compare against this field.
     */
    private void todayPlanbyDateRequest(String tourDate, int page_id) {
        todayPlanRequest = new TodayPlanRequest();
        todayPlanRequest.setAccess_token(sessionManager.getAccessToken());
        todayPlanRequest.setRequest_type("get-tour-plan-by-date");
        todayPlanRequest.setUser_id(sessionManager.getUserId());
        todayPlanRequest.setTour_date(tourDate);
        todayPlanRequest.setPage_id(page_id);
        todayPlanResponse();
    }

    private void todayPlanResponse() {
        // Only the latest request's reply is used, and only for the date it asked for; a reply
        // or a failure for an earlier date asks for the picked one instead.
        final TodayPlanRequest request = todayPlanRequest;
        final String date = server_date_time;
        VolleyTaskListener volleyTaskListener = new VolleyTaskListener() {

            @Override
            public void postExecute(JSONObject success) {
                if (request != todayPlanRequest) return;
                // For example, page 2 for one date is pending when another date is picked; that
                // pick sends nothing because FLAG_2 is false, so this reply is dropped and page 1
                // of the new date is requested instead.
                if (!date.equals(server_date_time)) {
                    todayPlanbyDateRequest(server_date_time, 1);
                    return;
                }
                todayPlanResponse = TodayPlanResponse.create(success.toString());
                if (todayPlanResponse.getHeader().isStatus()) {
                    // Paging and date picking are enabled again here, and after a failed request.
                    FLAG = true;
                    FLAG_2 = true;
                    txt_approved.setText(todayPlanResponse.getHeader().getTour_status());
                    // Item count before this page is appended, used below as the scroll target.
                    int size = todayPlanResponseArrayList.size();
                    Log.d("Pos:- ", String.valueOf(size));


                    for(int x =0; x < todayPlanResponse.getBody().size(); x++){
                        todayPlanResponseArrayList.add(todayPlanResponse.getBody().get(x));
                    }

                    if(FLAG){
                        // Turns the old count into the index of the last old item, so 10 earlier
                        // items give position 9; an empty list stays at 0.
                        if (size > 0)
                            size--;
                        // A new adapter over the whole list replaces the old one, and the view is
                        // scrolled to the last old item so the user stays near where the new page
                        // starts.
                        TodayPlanListAdapter todayPlanListAdapter = new TodayPlanListAdapter(mContext, todayPlanResponseArrayList);
                        today_plan_recycler.scrollToPosition(size);
                        today_plan_recycler.smoothScrollToPosition(size);
                        todayPlanListAdapter.notifyItemInserted(size);

                        today_plan_recycler.setAdapter(todayPlanListAdapter);
                    }else{
                        todayPlanResponseArrayList = new ArrayList<>();
                        TodayPlanListAdapter todayPlanListAdapter = new TodayPlanListAdapter(mContext, todayPlanResponseArrayList);
                        today_plan_recycler.scrollToPosition(size);
                        today_plan_recycler.smoothScrollToPosition(size);
                        todayPlanListAdapter.notifyItemInserted(size);
                        today_plan_recycler.setAdapter(todayPlanListAdapter);
                    }


                } else {
                    // A refused reply lets the next date pick through.
                    FLAG_2 = true;
                }

            }

            @Override
            public void onError(VolleyError error) {
                // Same checks as for a successful reply: ignore stale requests and redirect to the
                // picked date.
                if (request != todayPlanRequest) return;
                if (!date.equals(server_date_time)) {
                    todayPlanbyDateRequest(server_date_time, 1);
                    return;
                }
                // A failed request for the current date lets the next date pick send its own
                // request again.
                FLAG_2 = true;
                // A failed page is asked for again on the next scroll.
                if (current_page > 1) {
                    // For example, if page 3 fails, current_page goes back to 2 and FLAG is set,
                    // so the next scroll past the end asks for page 3 again; a failed page 1 is
                    // not retried by scrolling.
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

        // dialog_message is null after any scroll, and getActivity() must still be attached at
        // this point, since its window context is passed.
        new CustomVolley(volleyTaskListener, dialog_message, "https://api.example/wp-json/mobile/webservice", todayPlanRequest.serialize(), null, null, null, null, getActivity().getWindow().getContext()).execute();

    }

}
