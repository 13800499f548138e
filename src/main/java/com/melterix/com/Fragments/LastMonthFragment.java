/*
 * Shows the session user's attendance history for the previous month as a paged list. initValue
 * sends the page-1 request, creates the list that gathers rows and installs a scroll listener that
 * asks for the next page. lastMonthHistoryRequest fills the request from session values with
 * month_type last_month. lastMonthHistoryResponse sends it and, on a true status, appends the
 * rows, shows the header's month text and attaches a fresh adapter. loading, FLAG and current_page
 * together gate paging, so a new page is requested only after the previous reply or error.
 */
package com.melterix.com.Fragments;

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
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.melterix.com.Adapter.LastMonthFragmentAdapter;
import com.melterix.com.POJO.AttendenceHIstoryModel.LastMonthHistoryRequest;
import com.melterix.com.POJO.AttendenceHIstoryModel.LastMonthHistoryResponse;
import com.melterix.com.R;
import com.melterix.com.RequestHandler.CustomVolley;
import com.melterix.com.RequestHandler.VolleyTaskListener;
import com.melterix.com.SettingPrefrence.SessionManager;

import java.util.ArrayList;

import org.json.JSONObject;

public class LastMonthFragment extends Fragment {

    private View parent_view;
    private Context mContext;
    private RecyclerView last_month_recycler;
    private SessionManager sessionManager;
    private LinearLayoutManager mLayoutManager;
    public static String TAG = InProcessFragment.class.getSimpleName();
    private TextView txt__last_month;
    private int current_page = 1;
    private int previousTotal = 0;
    private int visibleThreshold = 100;
    int firstVisibleItem;
    int visibleItemCount, totalItemCount, pastVisiblesItems;
    /**
     * loading starts true and is cleared when the last row comes on screen. FLAG starts false and
     * is set only by a true-status reply or an error.
     */
    private boolean loading = true, new_array = false, FLAG = false, new_array_2 = false;

    private LastMonthHistoryRequest lastMonthHistoryRequest;
    private LastMonthHistoryResponse lastMonthHistoryResponse;
    private ArrayList<LastMonthHistoryResponse.LastMonthHistoryResponseBody> lastMonthHistoryResponseBodyArrayList;

    private boolean test = false;
    private String dialog_message = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        parent_view = inflater.inflate(R.layout.last_month_history_layout, container, false);
        parent_view.setBackgroundColor(Color.WHITE);
        initView();
        initValue();
        initViewEvents();
        return parent_view;
    }

    private void initView() {
        last_month_recycler = parent_view.findViewById(R.id.last_month_recycler);
        txt__last_month = parent_view.findViewById(R.id.txt__last_month);
    }

    private void initValue() {
        // mContext must be set before the SessionManager is built from it.
        mContext = getActivity();
        sessionManager = new SessionManager(mContext);
        // postExecute reads lastMonthHistoryResponseBodyArrayList, so the list created below must
        // exist before any reply is handled.
        lastMonthHistoryRequest(1);
        // With current_page at 1, the first scroll-triggered request asks for page 2.
        current_page = 1;
        mLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        last_month_recycler.setLayoutManager(mLayoutManager);
        last_month_recycler.setHasFixedSize(true);
        // Rows from every page accumulate in this list.
        lastMonthHistoryResponseBodyArrayList = new ArrayList<>();

        last_month_recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                dialog_message = null;
                if (dy > 0) //check for scroll down
                {
                    visibleItemCount = last_month_recycler.getChildCount();
                    totalItemCount = mLayoutManager.getItemCount();
                    pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();

                    if (loading) {
                        // Example: 6 rows visible from position 14 of 20 gives 6 + 14 = 20 >= 20,
                        // so the end is reached and loading is cleared.
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                            loading = false;
                            previousTotal = totalItemCount;
                            Log.v("...", "Last Item Wow !");
                        }
                    }
                    // Same example: 20 - 6 = 14 < 14 + 100, so the next page is asked for whenever
                    // FLAG is set.
                    if (!loading && (totalItemCount - visibleItemCount) < (pastVisiblesItems + visibleThreshold)) {
                        // FLAG is true only after a successful or failed reply and is cleared here,
                        // so each page request waits for the previous reply. A false-status reply
                        // leaves it false and paging stops.
                        if (FLAG) {
                            FLAG = false;
                            current_page = current_page + 1;
                            lastMonthHistoryRequest(current_page);
                        }
                        // Setting loading again means the last row must be reached once more
                        // before the next request.
                        loading = true;
                    }
                }
            }
        });
    }

    private void lastMonthHistoryRequest(int page_id) {
        lastMonthHistoryRequest = new LastMonthHistoryRequest();
        lastMonthHistoryRequest.setAccess_token(sessionManager.getAccessToken());
        lastMonthHistoryRequest.setUser_id(sessionManager.getUserId());
        lastMonthHistoryRequest.setRequest_type("attendance-history");
        lastMonthHistoryRequest.setPage_id(page_id);
        // month_type last_month selects the previous month; page_id picks the slice of rows.
        lastMonthHistoryRequest.setMonth_type("last_month");
        // The sender serializes the lastMonthHistoryRequest field just filled in.
        lastMonthHistoryResponse();
    }

    private void lastMonthHistoryResponse() {
        VolleyTaskListener listener = new VolleyTaskListener() {
            @Override
            public void postExecute(JSONObject response) {

                lastMonthHistoryResponse = LastMonthHistoryResponse.create(response.toString());
                // A false status changes nothing: there is no toast, the list is untouched and
                // FLAG stays false.
                if(lastMonthHistoryResponse.getHeader().isStatus()){
                    FLAG = true;
                    // The header's month text is shown above the list on every successful page.
                    txt__last_month.setText(lastMonthHistoryResponse.getHeader().getMonth().toString());

                    int currentSize = lastMonthHistoryResponseBodyArrayList.size();
                    Log.d("Pos:- ",String.valueOf(currentSize));

                    for (int i = 0; i < lastMonthHistoryResponse.getBody().size(); i++) {
                        lastMonthHistoryResponseBodyArrayList.add(lastMonthHistoryResponse.getBody().get(i));
                    }
                    if (FLAG) {
                        // The scroll target is the last row held before this page. Example: 10
                        // earlier rows gives index 9; with none, 0 is kept, so the index never
                        // goes to -1.
                        if (currentSize > 0) {
                            currentSize = currentSize - 1;
                        }
                        LastMonthFragmentAdapter adapter = new LastMonthFragmentAdapter(mContext, lastMonthHistoryResponseBodyArrayList);
                        last_month_recycler.scrollToPosition(currentSize);
                        last_month_recycler.smoothScrollToPosition(currentSize);
                        adapter.notifyItemInserted(currentSize);
                        // Each reply attaches a new adapter over the whole accumulated list.
                        last_month_recycler.setAdapter(adapter);

                        Log.d("This Month Size:- ", String.valueOf(lastMonthHistoryResponseBodyArrayList.size()));
                    } else {
                        lastMonthHistoryResponseBodyArrayList = new ArrayList<>();
                        LastMonthFragmentAdapter adapter = new LastMonthFragmentAdapter(mContext, lastMonthHistoryResponseBodyArrayList);
                        last_month_recycler.scrollToPosition(currentSize);
                        last_month_recycler.smoothScrollToPosition(currentSize);
                        adapter.notifyItemInserted(currentSize);
                        last_month_recycler.setAdapter(adapter);

                        Log.d("This Month Size 2:- ", String.valueOf(lastMonthHistoryResponseBodyArrayList.size()));
                    }
                }

            }

            @Override
            public void onError(VolleyError volleyError) {

                // FLAG and the page number are set back, so the next scroll asks for this page again.
                FLAG = true;
                // This steps back from current_page, not from the failed page's id. Example: the
                // first page fails after current_page was set to 1, so it becomes 0 and the next
                // scroll asks for page 1 again.
                current_page = current_page - 1;
                // Volley's NoConnectionError extends NetworkError, so it lands in this branch with
                // the connection message.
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
        String extra_url = "https://api.example/wp-json/mobile/webservice";
        // getActivity() must be non-null, so the request can only go out while the fragment is
        // attached.
        CustomVolley customVolley = new CustomVolley(listener, dialog_message, extra_url, lastMonthHistoryRequest.serialize(), null, null,
                null, null, getActivity().getWindow().getContext());
        customVolley.execute();
    }

    private void initViewEvents() {

    }
}
