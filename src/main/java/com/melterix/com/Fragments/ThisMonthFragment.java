/*
 * Lists this month's attendance history page by page in a RecyclerView. initValue sends the
 * request for page 1, sets up the layout manager and the backing list, and attaches a scroll
 * listener that asks for the next page when the user scrolls down near the end. Each successful
 * response appends its rows to thisMonthHistoryResponseBodyArrayList, shows the month label and
 * rebuilds the adapter over the whole list. FLAG and current_page together keep at most one
 * scroll-triggered page request pending, and they let a page that failed be asked for again.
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
import com.melterix.com.Adapter.ThisMonthFragmentAdapter;
import com.melterix.com.POJO.AttendenceHIstoryModel.ThisMonthHistoryRequest;
import com.melterix.com.POJO.AttendenceHIstoryModel.ThisMonthHistoryResponse;
import com.melterix.com.R;
import com.melterix.com.RequestHandler.CustomVolley;
import com.melterix.com.RequestHandler.VolleyTaskListener;
import com.melterix.com.SettingPrefrence.SessionManager;

import java.util.ArrayList;

import org.json.JSONObject;

public class ThisMonthFragment extends Fragment {
    private Context mContext;
    private RecyclerView this_month_recycler;
    private SessionManager sessionManager;
    private ThisMonthHistoryRequest thisMonthHistoryRequest;
    private ThisMonthHistoryResponse thisMonthHistoryResponse;
    private View parent_view;
    public static String TAG = InProcessFragment.class.getSimpleName();
    /**
     * Last page requested; it starts at 1, goes up by one before each scroll-triggered request and
     * goes down by one when a request fails.
     */
    private int current_page = 1;
    private int previousTotal = 0;
    /**
     * The check (total - visible) < first + visibleThreshold holds when fewer than 100 rows lie
     * below the visible ones, so with 100 nearly every downward scroll after reaching the end
     * passes it.
     */
    private int visibleThreshold = 100;
    int firstVisibleItem, visibleItemCount, totalItemCount, pastVisiblesItems;
    /**
     * True while the listener is still waiting for the last row to become visible; it turns false
     * once the bottom is reached and back to true after each load check.
     */
    private boolean loading = true;
    /**
     * FLAG is true after a successful response and cleared when a scroll sends the next request,
     * so only one page request is pending. A failed response sets it back with the page number, so
     * the next scroll asks for that page again.
     */
    private boolean new_array = false, FLAG = false, new_array_2 = false, test = false;
    private LinearLayoutManager mLayoutManager;
    private ArrayList<ThisMonthHistoryResponse.ThisMonthHistoryResponseBody> thisMonthHistoryResponseBodyArrayList;
    private TextView txt_month;
    private String dialog_message = null;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        parent_view = inflater.inflate(R.layout.this_month_history_layout, container, false);
        parent_view.setBackgroundColor(Color.WHITE);

        initView();
        initValue();
        initViewEvents();
        return parent_view;
    }

    private void initView(){
        this_month_recycler = (RecyclerView)parent_view.findViewById(R.id.this_month_recycler);
        txt_month = (TextView)parent_view.findViewById(R.id.txt_month);
    }

    private void initValue(){
        mContext = getActivity();
        sessionManager = new SessionManager(mContext);
        // postExecute appends to thisMonthHistoryResponseBodyArrayList and reads the recycler's
        // layout, both of which are set up a few lines below this call.
        thisMonthHistoryRequest(1);
        current_page = 1;
        mLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        this_month_recycler.setLayoutManager(mLayoutManager);
        this_month_recycler.setHasFixedSize(true);
        thisMonthHistoryResponseBodyArrayList = new ArrayList<>();

        this_month_recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                dialog_message = null;
                // Only downward scrolls (dy > 0) can lead to loading another page.
                if (dy > 0) {
                    visibleItemCount = this_month_recycler.getChildCount();
                    totalItemCount = mLayoutManager.getItemCount();
                    pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();

                    if (loading) {

                        // Example: 20 rows loaded, 8 children visible and the first visible row at
                        // position 12 give 8 + 12 = 20, which is at least 20, so the end is
                        // reached and loading becomes false.
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                            loading = false;
                            previousTotal = totalItemCount;
                            Log.v("...", "Last Item Wow !");

                        }
                    }
                    // Continuing the example: 20 - 8 = 12 is less than 12 + 100, so the next page
                    // is requested if FLAG shows that no request is pending. loading returns to
                    // true either way, so the next downward scroll repeats both checks.
                    if (!loading && (totalItemCount - visibleItemCount) < pastVisiblesItems + visibleThreshold) {

                        // End has been reached, load the next page
                        if (FLAG){
                            FLAG = false;
                            current_page++;
                            thisMonthHistoryRequest(current_page);

                        }
                        loading = true;
                    }

                }
            }
        });
    }

    /**
     * The parameter hides the current_page field. Each call builds a fresh attendance-history
     * request for month_type this_month with the session's user id and token, then sends it at
     * once.
     */
    private void thisMonthHistoryRequest(int current_page){
        thisMonthHistoryRequest = new ThisMonthHistoryRequest();
        thisMonthHistoryRequest.setAccess_token(sessionManager.getAccessToken());
        thisMonthHistoryRequest.setUser_id(sessionManager.getUserId());
        thisMonthHistoryRequest.setRequest_type("attendance-history");
        thisMonthHistoryRequest.setPage_id(current_page);
        thisMonthHistoryRequest.setMonth_type("this_month");
        thisMonthHistoryResponse();
    }

    private void thisMonthHistoryResponse() {
        VolleyTaskListener volleyTaskListener = new VolleyTaskListener() {
            @Override
            public void postExecute(JSONObject jsonObject) {
                thisMonthHistoryResponse = ThisMonthHistoryResponse.create(jsonObject.toString());
                // When the header status is false nothing is changed and FLAG stays false, so
                // later scrolls send no further page requests.
                if (thisMonthHistoryResponse.getHeader().isStatus()) {
                    FLAG = true;
                    txt_month.setText(thisMonthHistoryResponse.getHeader().getMonth().toString());
                    // pos keeps the number of rows shown before this page is appended.
                    int pos = thisMonthHistoryResponseBodyArrayList.size();
                    Log.d("Pos:- ", String.valueOf(pos));
                    for (int i = 0; i < thisMonthHistoryResponse.getBody().size(); i++) {
                        thisMonthHistoryResponseBodyArrayList.add(thisMonthHistoryResponse.getBody().get(i));

                    }
                    if (FLAG){
                        // Moves pos to the last row already shown: for example, 10 old rows give
                        // position 9, so after the adapter is replaced the list stays where the
                        // user was instead of jumping back to the top. The first page keeps
                        // position 0.
                        pos = pos > 0 ? pos-1 : pos;
                        // A new adapter is built over the whole accumulated list for every page,
                        // not only over the newly added rows.
                        ThisMonthFragmentAdapter thisMonthFragmentAdapter = new ThisMonthFragmentAdapter(mContext, thisMonthHistoryResponseBodyArrayList);
                        this_month_recycler.scrollToPosition(pos);
                        this_month_recycler.smoothScrollToPosition(pos);
                        thisMonthFragmentAdapter.notifyItemInserted(pos);
                        this_month_recycler.setAdapter(thisMonthFragmentAdapter);
                        Log.d("This Month Size:- ",String.valueOf(thisMonthHistoryResponseBodyArrayList.size()));
                    } else {
                        thisMonthHistoryResponseBodyArrayList = new ArrayList<ThisMonthHistoryResponse.ThisMonthHistoryResponseBody>();
                        ThisMonthFragmentAdapter thisMonthFragmentAdapter = new ThisMonthFragmentAdapter(mContext, thisMonthHistoryResponseBodyArrayList);
                        this_month_recycler.scrollToPosition(pos);
                        this_month_recycler.smoothScrollToPosition(pos);
                        thisMonthFragmentAdapter.notifyItemInserted(pos);
                        this_month_recycler.setAdapter(thisMonthFragmentAdapter);
                        Log.d("This Month Size 2:- ",String.valueOf(thisMonthHistoryResponseBodyArrayList.size()));

                    }
                }

            }

            @Override
            public void onError(VolleyError volleyError) {
                // Rolls the page back so that the next scroll, which increments it, asks for the
                // same page: a failure on page 3 leaves current_page at 2, and the retry requests
                // page 3 again. If page 1 fails, current_page becomes 0 and the next scroll
                // requests page 1.
                FLAG = true;
                current_page--;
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
        new CustomVolley(volleyTaskListener, dialog_message, "https://api.example/wp-json/mobile/webservice", thisMonthHistoryRequest.serialize(),
                null, null, null, null, getActivity().getWindow().getContext()).execute();
    }

        /**
         * Called last in onCreateView; it registers nothing, because the scroll listener is
         * already attached in initValue.
         */
        private void initViewEvents(){

        }
}
