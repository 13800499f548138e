/*
 * Shows a paged list of a sales person's report for one date, fetched through CustomVolley. On
 * creation it asks the server for its own date and time, fills the date field from that reply and
 * requests page one of the report for it. Picking a date clears the list and requests page one of
 * that date, and scrolling to the bottom requests the next page. All requests share
 * server_date_time, current_page and one result list, and each reply first checks that its request
 * is still the latest and its date still the shown one.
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
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.melterix.com.Adapter.ViewReportListAdapter2;
import com.melterix.com.Constant.Utility;
import com.melterix.com.POJO.GetDate.GetDateAndTimeRequest;
import com.melterix.com.POJO.GetDate.GetDateAndTimeResponse;
import com.melterix.com.POJO.ViewReportsModel.ViewReportsRequestModel;
import com.melterix.com.POJO.ViewReportsModel.ViewReportsResponseModel;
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

public class ViewReportsFragments2 extends Fragment {
    private Context mContext;
    private View parent_view;
    private SimpleDateFormat dateFormatter, dateFormatter_1;
    private DatePickerDialog selectDatePickerDialog;
    private Calendar newCalendar;
    /**
     * server_date_time is the date being shown, in the form sent as search_date; it is written by
     * the server-date reply or a date pick, and report replies compare it with the date they asked
     * for.
     */
    private String server_date_time, getFromDate, dialog_message = null;
    /**
     * Replaced on every reportsByDateRequest call, so its identity marks the newest report request
     * and lets replies to older ones be dropped.
     */
    private ViewReportsRequestModel viewReportsRequestModel;
    private GetDateAndTimeResponse getDateAndTimeResponse;
    private GetDateAndTimeRequest getDateAndTimeRequest;
    private ViewReportsResponseModel viewReportsResponseModel;
    private EditText et_set_date;
    private ImageView iv_select_date;
    private SessionManager sessionManager;
    private RelativeLayout view_reports_list_layout;
    private RecyclerView view_reports_recycler;
    /**
     * Backs every adapter set on the recycler; successful replies append to it and a date pick
     * swaps in an empty list.
     */
    private ArrayList<ViewReportsResponseModel.ViewReportsBody> viewReportsResponseArrayList;
    private LinearLayoutManager mLayoutManager;
    /**
     * The three counts are refreshed on each downward scroll; visibleThreshold widens the
     * end-of-list test by 100 rows.
     */
    private int visibleItemCount, totalItemCount, pastVisiblesItems, visibleThreshold = 100;
    /**
     * loading arms the end-of-list check, FLAG allows one next-page request until a reply sets it
     * again, and FLAG_2 lets a date pick send a request, staying cleared until that request's
     * reply or failure.
     */
    private boolean loading = true, new_array = false, FLAG = false,FLAG_2 = true;;
    /**
     * current_page is the last page asked for; previousTotal only records the item count when the
     * end was reached.
     */
    private int current_page = 1, previousTotal = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        parent_view = inflater.inflate(R.layout.view_reports_layout, container, false);
        parent_view.setBackgroundColor(Color.WHITE);
        // Order matters: views must be found and mContext and sessionManager set before the layout
        // manager is built with mContext and the first request is started.
        initView();
        initValue();
        initViewEvents();
        findDateTimeToRequest();
        return parent_view;
    }


    //Initialize all Views Components of the Fragment
    private void initView() {
        et_set_date = (EditText) parent_view.findViewById(R.id.et_set_date);
        iv_select_date = (ImageView) parent_view.findViewById(R.id.iv_select_date);
        view_reports_list_layout = (RelativeLayout) parent_view.findViewById(R.id.view_reports_list_layout);
        view_reports_recycler = (RecyclerView) parent_view.findViewById(R.id.view_reports_recycler);
    }


    //Declare default value to all other Objects of the Fragment
    private void initValue() {
        mContext = getActivity();
        sessionManager = new SessionManager(mContext);
        current_page = 1;
        // newCalendar is taken once here and never updated, so the picker always opens on the
        // device's day at creation, not on the last picked day.
        newCalendar = Calendar.getInstance();
        // dateFormatter gives the text shown in the date field and dateFormatter_1 the value sent
        // as search_date; Locale.US keeps month names in English whatever the device language.
        dateFormatter = new SimpleDateFormat("dd MMMM, yyyy", Locale.US);
        dateFormatter_1 = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    }


    //Implement all events of the Fragment
    private void initViewEvents() {
        current_page = 1;
        this.mLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        view_reports_recycler.setLayoutManager(mLayoutManager);
        view_reports_recycler.setHasFixedSize(true);
        view_reports_recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView,
                                   int dx, int dy) {
                dialog_message = null;
                if (dy > 0) // check for scroll down
                {
                    // Child count is the rows on screen, item count the adapter size, and the
                    // first visible position how far the list has scrolled.
                    visibleItemCount = view_reports_recycler.getChildCount();
                    totalItemCount = mLayoutManager.getItemCount();
                    pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();

                    if (loading) {
                        // The end is reached when the rows on screen reach the last item: with 10
                        // items, 6 on screen and the first visible at 4, 6 + 4 >= 10 clears
                        // loading.
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                            loading = false;
                            previousTotal = totalItemCount;
                            Log.v("...", "Last Item Wow !");
                        }
                    }
                    // Right after loading is cleared this test passes as well, because the end
                    // test already puts total minus visible at or below the first position;
                    // loading is set again below, so the next scroll must reach the end anew.
                    if (!loading && (totalItemCount - visibleItemCount)
                            < (pastVisiblesItems + visibleThreshold)) {
                        // End has been reached
                        if(FLAG) {
                            FLAG=false;
                            // The page number advances before the request; a failed request steps
                            // it back in onError.
                            current_page++;
                            reportsByDateRequest(server_date_time, current_page);
                        }
                        loading = true;
                    }
                }
            }
        });
        iv_select_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectDate();
            }
        });
    }

    private void selectDate() {
        selectDatePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                // The picker's month is zero-based like Calendar.set, so no offset is needed.
                newDate.set(year, monthOfYear, dayOfMonth);
                et_set_date.setText(dateFormatter.format(newDate.getTime()));
                Date currentTime = Calendar.getInstance().getTime();
                getFromDate = dateFormatter.format(currentTime);
                // The picked day becomes the date that every later page request and every reply
                // check uses.
                server_date_time = dateFormatter_1.format(newDate.getTime());
                // The new empty list and adapter show no rows until page one of the picked date
                // comes back, and current_page restarts so the next scroll asks for page two.
                viewReportsResponseArrayList = new ArrayList<>();
                view_reports_recycler.setAdapter(new ViewReportListAdapter2(mContext, viewReportsResponseArrayList));
                current_page = 1;
                // While an earlier request has no reply, the picked date is asked for when that
                // reply comes.
                if(FLAG_2) {
                    FLAG_2 = false;
                    reportsByDateRequest(server_date_time, 1);
                }
            }

        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
        selectDatePickerDialog.show();
    }

    private void findDateTimeToRequest() {
        // The list starts empty so the first reply's size count and append have a list to work on.
        viewReportsResponseArrayList = new ArrayList<>();
        getDateAndTimeRequest = new GetDateAndTimeRequest();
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
                getDateAndTimeResponse = GetDateAndTimeResponse.create(jsonObject.toString());
                // TextUtils.equals copes with the initial null: with no pick made, both are null
                // and the server date is applied.
                if (getDateAndTimeResponse.getHeader().isStatus() && TextUtils.equals(picked, server_date_time)) {
                    // Utility.changeDate5 gives the value sent as search_date and changeDate6 the
                    // text shown, both from the header's datetime.
                    server_date_time = Utility.changeDate5(getDateAndTimeResponse.getHeader().getDatetime());
                    et_set_date.setText(Utility.changeDate6(getDateAndTimeResponse.getHeader().getDatetime()));
                    // FLAG_2 stays true during this first report request, so a date picked while
                    // it waits sends its own request, which replaces this one.
                    reportsByDateRequest(server_date_time, 1);
                }
            }

            @Override
            public void onError(VolleyError error) {
                // Only the network case gets its own message; the other error types share one.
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
        // The host activity's window context is taken here, so this must run while the fragment is
        // attached, as it does from onCreateView.
        CustomVolley customVolley = new CustomVolley(volleyTaskListener, null, "https://api.example/wp-json/mobile/webservice", getDateAndTimeRequest.serialize(), null, null, null, null, getActivity().getWindow().getContext());
        customVolley.execute();
    }

    private void reportsByDateRequest(String search_date, int current_page) {
        // A new model on every call, rather than reusing the old one, is what makes replies to
        // earlier requests fail the identity check in reportsResponse.
        viewReportsRequestModel = new ViewReportsRequestModel();
        viewReportsRequestModel.setAccess_token(sessionManager.getAccessToken());
        viewReportsRequestModel.setRequest_type("sales-person-report");
        viewReportsRequestModel.setUser_id(sessionManager.getUserId());
        viewReportsRequestModel.setSearch_date(search_date);
        // The parameter, not the field, sets the page: picks and redirects pass 1, while scrolling
        // passes the advanced field.
        viewReportsRequestModel.setPage_id(current_page);
        reportsResponse();
    }

    private void reportsResponse() {
        // Only the latest request's reply is used, and only for the date it asked for; a reply
        // or a failure for an earlier date asks for the picked one instead.
        final ViewReportsRequestModel request = viewReportsRequestModel;
        final String date = server_date_time;
        VolleyTaskListener volleyTaskListener = new VolleyTaskListener() {
            @Override
            public void postExecute(JSONObject jsonObject) {
                // Compared by reference: a reply whose request was replaced by a newer one, from
                // scrolling, a pick or a redirect, is ignored.
                if (request != viewReportsRequestModel) return;
                // Still the latest request but for a date no longer shown, so page one of the
                // shown date is asked for; that new request in turn makes any other waiting reply
                // stale.
                if (!date.equals(server_date_time)) {
                    reportsByDateRequest(server_date_time, 1);
                    return;
                }
                viewReportsResponseModel = ViewReportsResponseModel.create(jsonObject.toString());
                if (viewReportsResponseModel.getHeader().isStatus()) {
                    FLAG = true;
                    FLAG_2 = true;
                    // pos is the row count before appending and is moved back one so the view
                    // lands on the last old row; for example 20 old rows give position 19, with
                    // new rows from 20 on.
                    int pos = viewReportsResponseArrayList.size();
                    Log.d("Pos:- ", String.valueOf(pos));
                    for (int i = 0; i < viewReportsResponseModel.getBody().size(); i++) {
                        viewReportsResponseArrayList.add(viewReportsResponseModel.getBody().get(i));
                    }
                    if (FLAG) {
                        if (pos > 0) {
                            pos = pos - 1;
                        }
                        // A fresh adapter over the grown list is installed, which redraws all
                        // rows, while the scroll calls keep the view near the old end.
                        ViewReportListAdapter2 viewReportListAdapter = new ViewReportListAdapter2(mContext, viewReportsResponseArrayList);
                        view_reports_recycler.scrollToPosition(pos);
                        view_reports_recycler.smoothScrollToPosition(pos);
                        viewReportListAdapter.notifyItemInserted(pos);
                        view_reports_recycler.setAdapter(viewReportListAdapter);
                    } else {
                        viewReportsResponseArrayList = new ArrayList<>();
                        ViewReportListAdapter2 viewReportListAdapter = new ViewReportListAdapter2(mContext, viewReportsResponseArrayList);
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
                // The same staleness checks as a reply, so a failure for an old request changes no
                // paging state.
                if (request != viewReportsRequestModel) return;
                if (!date.equals(server_date_time)) {
                    reportsByDateRequest(server_date_time, 1);
                    return;
                }
                FLAG_2 = true;
                // A failed page is asked for again on the next scroll.
                if (current_page > 1) {
                    // For example, if page 3 fails, current_page goes back to 2 and FLAG is set,
                    // so the next end-of-list scroll advances to 3 and asks again.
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
        // dialog_message, null after any scroll, is handed to CustomVolley with the serialized
        // request; the host activity must still be attached when this runs.
        CustomVolley customVolley = new CustomVolley(volleyTaskListener, dialog_message, "https://api.example/wp-json/mobile/webservice", viewReportsRequestModel.serialize(), null, null, null, null, getActivity().getWindow().getContext());
        customVolley.execute();
    }
}
