/*
 * Shows a paged list of stores for one headquarter and lets the user search them, loading all data
 * from one web-service endpoint through CustomVolley. onCreateView binds the views, then
 * initViewValues either fetches the headquarter list for a spinner or, when the session has no
 * drop-down, takes the headquarter from SessionManager and loads page 1 at once. Browsing and
 * searching each have their own request/response pair, and each response rebuilds the RecyclerView
 * adapter from an accumulated list. The scroll listener asks for the next page of whichever mode
 * is active. Boolean fields shared by the listeners and callbacks decide whether a response
 * replaces or appends to the list, and whether another page may be requested.
 */
package com.melterix.com.Fragments;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.melterix.com.Adapter.AddReportListAdapter;
import com.melterix.com.Adapter.ChoseOutletStateSpinnerAdapter;
import com.melterix.com.Interfaces.TitleChangeListner;
import com.melterix.com.POJO.ChoseOutletModel.SearchStore.SearchStoreRequest;
import com.melterix.com.POJO.ChoseOutletModel.SearchStore.SearchStoreResponse;
import com.melterix.com.POJO.ChoseOutletModel.StoreList.StoreListRequest;
import com.melterix.com.POJO.ChoseOutletModel.StoreList.StoreListResponse;
import com.melterix.com.POJO.HQModel.HQRequest;
import com.melterix.com.POJO.HQModel.HQResponse;
import com.melterix.com.R;
import com.melterix.com.RequestHandler.CustomVolley;
import com.melterix.com.RequestHandler.VolleyTaskListener;
import com.melterix.com.SettingPrefrence.SessionManager;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * The hosting activity must implement TitleChangeListner, which onAttach checks; the fragment sets
 * the title and total text each time it resumes.
 */
public class AddReportFragment extends Fragment {

    public static String TAG = CanceledFragment.class.getSimpleName();
    private View root_view;
    private Spinner chose_outlet_hq_spinner;
    private RecyclerView store_list_recycler;
    private Context mContext;
    private LinearLayoutManager mLayoutManager;
    private SessionManager sessionManager;
    private HQRequest hqRequest;
    private HQResponse hqResponse;
    public ArrayList<String> hqNameList;
    private ChoseOutletStateSpinnerAdapter adapter;
    public ArrayList<String> hqidList;
    private String hq_id;
    private StoreListRequest storeListRequest;
    private StoreListResponse storeListResponse;
    private EditText et_search;
    private ImageView search_image_view, iv_cross;
    private LinearLayout linier_layout_1;
    private RelativeLayout firstspinner, hq_layout, edittext_relative_layout;
    /**
     * Placeholder text that is both the first spinner row and the marker for "no headquarter
     * chosen"; the watcher, spinner and cross-button handlers compare hq_name against this exact
     * string.
     */
    private String hq_name = "Select Headquarter";
    private TextView txt_hq_value, txt_state_value;
    private Handler mHandler;
    /**
     * new_array makes the next browse response append (set by the scroll listener). new_array_2
     * makes the next response start a fresh list (set in onResume). new_array_3 is set once a
     * headquarter is picked and stops the text watcher from reloading. new_array_4 makes the next
     * search response append.
     */
    private boolean new_array = false, new_array_2 = false, new_array_3 = false, new_array_4 = false;
    private ArrayList<HQResponse.HQBody> hqBodyArrayList;
    /**
     * storeListResponses holds search results, while storeListResponses_1 holds browse results;
     * each mode's response rebuilds the adapter from its own list.
     */
    private ArrayList<StoreListResponse.StoreListBody> storeListResponses;
    private TitleChangeListner titleChangeListner;
    /**
     * 1-based page number shared by browse and search paging; it is raised before each next-page
     * request and stepped back after a failed one.
     */
    private int current_page = 1;
    private ArrayList<StoreListResponse.StoreListBody> storeListResponses_1;
    private SearchStoreRequest searchStoreRequest;
    private SearchStoreResponse searchStoreResponse;
    /**
     * Starts true; the scroll listener clears it when the last row comes into view and sets it
     * again after deciding on a next-page request.
     */
    private boolean loading = true;
    /**
     * FLAG is set by a successful browse response and cleared when the next browse page is
     * requested, so only one such request is outstanding. FLAG_2 does the same for search pages,
     * and FLAG_FOR_SEARCH marks that the list shows search results.
     */
    private boolean FLAG = false;
    private boolean FLAG_2 = false;
    private boolean FLAG_FOR_SEARCH = false;
    int pastVisiblesItems, visibleItemCount, totalItemCount, firstVisibleItem;
    private int previousTotal = 0;
    /**
     * At this size the second check in the scroll listener holds whenever the first has just
     * cleared loading, because total minus visible is then at most the first visible position.
     */
    private int visibleThreshold = 100;
    /**
     * Passed to CustomVolley by the store-list and search requests; every scroll callback resets
     * it to null.
     */
    private String dialog_message = null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        root_view = inflater.inflate(R.layout.book_new_chose_outlet, container, false);
        root_view.setBackgroundColor(Color.WHITE);
        // initView must run first, because initViewValues uses the bound views and sessionManager
        // and may start a request at once.
        initView();
        initViewValues();
        initEvents();
        return root_view;
    }

    private void initView() {
        mContext = getActivity();
        mHandler = new Handler();
        storeListResponses = new ArrayList<>();
        sessionManager = new SessionManager(mContext);
        chose_outlet_hq_spinner = (Spinner) root_view.findViewById(R.id.chose_outlet_hq_spinner);
        store_list_recycler = (RecyclerView) root_view.findViewById(R.id.store_list_recycler);
        et_search = (EditText) root_view.findViewById(R.id.et_search);
        search_image_view = (ImageView) root_view.findViewById(R.id.search_image_view);
        iv_cross = (ImageView) root_view.findViewById(R.id.iv_cross);
        linier_layout_1 = (LinearLayout) root_view.findViewById(R.id.linier_layout_1);
        firstspinner = (RelativeLayout) root_view.findViewById(R.id.firstspinner);
        hq_layout = (RelativeLayout) root_view.findViewById(R.id.hq_layout);
        edittext_relative_layout = (RelativeLayout) root_view.findViewById(R.id.edittext_relative_layout);
        txt_hq_value = (TextView) root_view.findViewById(R.id.txt_hq_value);
        txt_state_value = (TextView) root_view.findViewById(R.id.txt_state_value);
    }

    private void initViewValues() {
        mLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        store_list_recycler.setLayoutManager(mLayoutManager);
        store_list_recycler.setHasFixedSize(true);
        storeListResponses = new ArrayList<>();
        txt_hq_value.setText(sessionManager.getHQName());
        txt_state_value.setText(sessionManager.getUserState());
        // The session decides between a selectable headquarter spinner and a fixed headquarter
        // shown as text.
        if (sessionManager.getHqDropDown()) {
            hq_layout.setVisibility(View.GONE);
            firstspinner.setVisibility(View.VISIBLE);
        } else {
            hq_layout.setVisibility(View.VISIBLE);
            firstspinner.setVisibility(View.GONE);
        }
        // Spinner mode waits for the headquarter list, and store loading then starts from the
        // spinner selection. Fixed mode uses the session's headquarter id and loads page 1 now.
        if (firstspinner.getVisibility() == View.VISIBLE) {
            hqServerRequest();
        } else {
            hq_id=String.valueOf(sessionManager.getHQId());
            storeListServerRequest(1);
        }
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Shows the clear (cross) icon only while the box holds text.
                if (et_search.getText().length() > 0)
                    iv_cross.setVisibility(View.VISIBLE);
                else
                    iv_cross.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // This handler reloads only before any headquarter has been picked from the
                // spinner, because onItemSelected sets new_array_3 and nothing in this class
                // clears it. After that, returning to page 1 is left to the cross button.
                if (firstspinner.getVisibility() == View.VISIBLE && !new_array_3) {
                    if (et_search.getText().length() > 0) {
                        // Typing while the placeholder is still selected only flags the field; no
                        // request is made without a headquarter.
                        if (hq_name.equals("Select Headquarter")) {
                            et_search.setError("Please select headquarter");
                        }
                    } else {
                        if (et_search.getText().length() > 0) {
                            iv_cross.setVisibility(View.VISIBLE);
                        } else {
                            // An emptied box goes back to page 1 of the browse list and drops
                            // focusability; the click handlers in initEvents restore it when the
                            // search area is tapped.
                            iv_cross.setVisibility(View.GONE);
                            current_page = 1;
                            storeListServerRequest(current_page);
                            et_search.setFocusable(false);
                            et_search.setFocusableInTouchMode(false);
                        }
                    }
                } else {
                    if (!new_array_3) {
                        if (et_search.getText().length() > 0) {
                            iv_cross.setVisibility(View.VISIBLE);
                        } else {
                            iv_cross.setVisibility(View.GONE);
                            current_page = 1;
                            storeListServerRequest(current_page);
                            et_search.setFocusable(false);
                            et_search.setFocusableInTouchMode(false);
                        }
                    }
                }
            }
        });

        chose_outlet_hq_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // The name is read from the selected row's view and compared with the placeholder
                // to tell a real headquarter from index 0.
                hq_name = ((TextView) view.findViewById(R.id.txt_spinner_item)).getText().toString();
                // A fresh browse list and page 1 make the request below replace, not extend, what
                // was shown.
                storeListResponses_1 = new ArrayList<>();
                current_page = 1;
                if (hq_name.equals("Select Headquarter")) {
                    // When the placeholder is chosen, the list is shown empty and the list section
                    // is hidden.
                    AddReportListAdapter addReportListAdapter = new AddReportListAdapter(mContext, storeListResponses_1);
                    store_list_recycler.setAdapter(addReportListAdapter);
                    linier_layout_1.setVisibility(View.GONE);
                } else {
                    et_search.setError(null);
                    et_search.setText(null);
                    // index 0 of the spinner is the "Select Headquarter" placeholder
                    hq_id = String.valueOf(hqBodyArrayList.get(position - 1).getId());
                    // From here on, the text watcher stops reloading the list.
                    new_array_3 = true;
                    if (hq_id != null) {
                        AddReportListAdapter addReportListAdapter = new AddReportListAdapter(mContext, storeListResponses_1);
                        store_list_recycler.setAdapter(addReportListAdapter);
                        // storeListResponses_1 was just emptied, so this hides the list section
                        // until the response shows it.
                        if (storeListResponses_1.size() > 0)
                            linier_layout_1.setVisibility(View.VISIBLE);
                        else
                            linier_layout_1.setVisibility(View.GONE);
                        storeListServerRequest(1);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        store_list_recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Resets the progress text passed to CustomVolley for any page request made while
                // scrolling.
                dialog_message = null;
                if (dy > 0) //check for scroll down
                {
                    visibleItemCount = store_list_recycler.getChildCount();
                    totalItemCount = mLayoutManager.getItemCount();
                    pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();

                    if (loading) {
                        // Worked example: with 20 rows loaded, 8 visible and the first visible at
                        // position 12, 8 + 12 >= 20, so loading is cleared and previousTotal
                        // becomes 20.
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                            loading = false;
                            previousTotal = totalItemCount;
                            Log.v("...", "Last Item Wow !");
                        }
                    }
                    // Continuing the example: 20 - 8 = 12 < 12 + 100, so a next page is
                    // considered, and only the mode whose flag is set sends a request.
                    if (!loading && (totalItemCount - visibleItemCount)
                            < (pastVisiblesItems + visibleThreshold)) {
                        // Browse mode clears FLAG so further scrolling cannot request again until
                        // this page's response sets it, and marks the response to be appended.
                        if (FLAG) {
                            FLAG = false;
                            current_page++;
                            new_array = true;
                            storeListServerRequest(current_page);
                        }
                        // Search mode uses the same guard with FLAG_2, and appends through
                        // new_array_4.
                        if (FLAG_FOR_SEARCH && FLAG_2) {
                            FLAG_2 = false;
                            current_page++;
                            new_array_4 = true;
                            storeListBySearchServerRequest(current_page);
                            Log.d("Search Page_id ", String.valueOf(current_page));
                        }
                        // Re-armed, so loading is cleared again only when the end of the list is
                        // reached.
                        loading = true;
                    }
                }
            }
        });
    }

    private void initEvents() {
        // Tapping the search area or the box restores the focusability that the watcher and the
        // responses remove.
        edittext_relative_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                et_search.setFocusable(true);
                et_search.setFocusableInTouchMode(true);
            }
        });
        et_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                et_search.setFocusable(true);
                et_search.setFocusableInTouchMode(true);
            }
        });
        search_image_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String key = et_search.getText().toString().trim();
                // Only the empty test decides here; after trim, text made only of spaces is
                // rejected.
                if (!key.equals(null) && !key.equals("")) {
                    FLAG_FOR_SEARCH = true;
                    storeListResponses = new ArrayList<>();
                    // Clearing FLAG stops the scroll listener from requesting browse pages while
                    // search results are shown; a later browse response sets it again.
                    FLAG = false;
                    // The request reads the box again and sends the untrimmed text as the search
                    // key.
                    storeListBySearchServerRequest(1);
                    current_page = 1;
                    et_search.setFocusableInTouchMode(false);
                } else {
                    et_search.setError("Enter the key");
                }
                // getCurrentFocus() can be null when no view has focus; the empty catch lets the
                // click finish without hiding the keyboard.
                try {
                    InputMethodManager inputManager = (InputMethodManager)
                            mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
                } catch (Exception e) {

                }
            }
        });
        iv_cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With the spinner shown and no headquarter chosen there is nothing to reload, so
                // only the text and icon are cleared.
                if (firstspinner.isShown()) {
                    if (hq_name.equals("Select Headquarter")) {
                        et_search.setText(null);
                        iv_cross.setVisibility(View.GONE);
                    } else {
                        // Otherwise the list returns to page 1 of the headquarter's stores, and
                        // search mode ends once that response arrives.
                        et_search.setText(null);
                        iv_cross.setVisibility(View.GONE);
                        storeListResponses_1 = new ArrayList<>();
                        current_page = 1;
                        storeListServerRequest(current_page);
                        et_search.setFocusableInTouchMode(false);
                    }
                } else {
                    et_search.setText(null);
                    iv_cross.setVisibility(View.GONE);
                    current_page = 1;
                    storeListServerRequest(current_page);
                    et_search.setFocusableInTouchMode(false);
                }
            }
        });
    }

    private void hqServerRequest() {
        hqRequest = new HQRequest();
        hqRequest.setRequest_type("headquarter-list");
        // The user id is stored as a string; Integer.parseInt throws NumberFormatException if it
        // is not numeric, while the store requests send the string as is.
        hqRequest.setUser_id(Integer.parseInt(sessionManager.getUserId()));
        hqRequest.setAccess_token(sessionManager.getAccessToken());
        hqServerResponse();
    }

    /**
     * Called right after hqServerRequest fills hqRequest; on success the callback fills the
     * spinner.
     */
    private void hqServerResponse() {
        VolleyTaskListener volleyTaskListener = new VolleyTaskListener() {
            @Override
            public void postExecute(JSONObject data) {
                hqResponse = HQResponse.create(data.toString());
                if (hqResponse.getHeader().isStatus()) {
                    if (hqResponse.getBody().size() > 0) {
                        hqNameList = new ArrayList<>();
                        hqidList = new ArrayList<>();
                        // Index 0 is the placeholder in both lists, but hqBodyArrayList has no
                        // placeholder, which is why onItemSelected reads position - 1 from it.
                        hqNameList.add(0, "Select Headquarter");
                        hqidList.add(0, "0");
                        hqBodyArrayList = new ArrayList<>();
                        for (int i = 0; i < hqResponse.getBody().size(); i++) {
                            hqNameList.add(hqResponse.getBody().get(i).getName());
                            hqidList.add(String.valueOf(hqResponse.getBody().get(i).getId()));
                            hqBodyArrayList.add(hqResponse.getBody().get(i));
                        }
                        adapter = new ChoseOutletStateSpinnerAdapter(mContext, R.layout.spinner_rows, hqNameList);
                        chose_outlet_hq_spinner.setAdapter(adapter);
                        int position;
                        // When the session already has a headquarter, it is preselected by name; a
                        // selection change goes through onItemSelected, which loads that
                        // headquarter's stores.
                        if (sessionManager.getHQId() != 0) {
                            position = adapter.getPosition(String.valueOf(sessionManager.getHQName()));
                            chose_outlet_hq_spinner.setSelection(position);
                        }
                    }
                }
            }

            @Override
            public void onError(VolleyError volleyError) {
                // Volley's NoConnectionError is a subclass of NetworkError, so it gets the
                // connection toast in this first branch; VolleyError types not listed show
                // nothing.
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
        // The headquarter request passes null as CustomVolley's second argument, whereas the store
        // requests pass dialog_message.
        new CustomVolley(volleyTaskListener, null, "https://api.example/wp-json/mobile/webservice",
                hqRequest.serialize(), null, null, null, null, getActivity().getWindow().getContext()).execute();
    }

    /**
     * Uses the hq_id field as it stands, so hq_id must already come from the session or the
     * spinner; current_pages is sent as the page id.
     */
    private void storeListServerRequest(int current_pages) {
        storeListRequest = new StoreListRequest();
        storeListRequest.setRequest_type("store-list-by-headquarter");
        storeListRequest.setUser_id(sessionManager.getUserId());
        storeListRequest.setAccess_token(sessionManager.getAccessToken());
        storeListRequest.setHq_id(hq_id);
        storeListRequest.setPage_id(current_pages);
        Log.d("Current Page ", String.valueOf(current_pages));
        storeListServerResponse();
    }

    private void storeListServerResponse() {
        VolleyTaskListener volleyTaskListener = new VolleyTaskListener() {
            @Override
            public void postExecute(JSONObject data) {
                storeListResponse = StoreListResponse.create(data.toString());
                if (storeListResponse.getHeader().isStatus()) {
                    // FLAG lets the scroll listener fetch the following page, and FLAG_FOR_SEARCH
                    // is cleared because the list now shows browse results again.
                    FLAG = true;
                    FLAG_FOR_SEARCH = false;
                    if (storeListResponse.getBody().size() > 0) {
                        et_search.setFocusable(false);
                        et_search.setFocusableInTouchMode(false);
                        linier_layout_1.setVisibility(View.VISIBLE);
                        store_list_recycler.setVisibility(View.VISIBLE);
                        // A fresh list is started unless this is an appended page; new_array_2,
                        // set in onResume, forces a fresh list even for an append.
                        if (!new_array) {
                            storeListResponses_1 = new ArrayList<>();
                        }
                        if (new_array_2) {
                            storeListResponses_1 = new ArrayList<>();
                        }
                        // curSize is where the new rows start: 20 rows kept plus a 20-row page
                        // gives 40 rows, and the view scrolls to position 20.
                        int curSize = storeListResponses_1.size();
                        for (int i = 0; i < storeListResponse.getBody().size(); i++) {
                            storeListResponses_1.add(storeListResponse.getBody().get(i));
                        }
                        // A new adapter is built over the whole accumulated list and replaces the
                        // previous one.
                        AddReportListAdapter addReportListAdapter = new AddReportListAdapter(mContext, storeListResponses_1);
                        store_list_recycler.scrollToPosition(curSize);
                        store_list_recycler.smoothScrollToPosition(curSize);
                        addReportListAdapter.notifyItemInserted(curSize);
                        store_list_recycler.setAdapter(addReportListAdapter);
                        // Both markers are reset, so the next response replaces the list unless
                        // the scroll listener sets new_array again.
                        new_array = false;
                        new_array_2 = false;
                    } else {
                        et_search.setFocusable(false);
                        et_search.setFocusableInTouchMode(false);
                        linier_layout_1.setVisibility(View.VISIBLE);
                        store_list_recycler.setVisibility(View.VISIBLE);
                        // An empty page keeps the rows already shown; only the append marker is
                        // reset.
                        new_array = false;
                    }
                }
            }

            @Override
            public void onError(VolleyError volleyError) {
                // A failed page is asked for again on the next scroll.
                if (current_page > 1) {
                    // Example: when page 3 fails, current_page falls back to 2 and FLAG is set
                    // again, so the next qualifying scroll raises it to 3 and asks for that page.
                    // A failed page 1 leaves current_page unchanged.
                    current_page--;
                    FLAG = true;
                    new_array = false;
                }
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
        // dialog_message is null when the request comes from scrolling, because onScrolled resets
        // it.
        new CustomVolley(volleyTaskListener, dialog_message, "https://api.example/wp-json/mobile/webservice",
                storeListRequest.serialize(), null, null, null, null, getActivity().getWindow().getContext()).execute();
    }

    /**
     * pageId 1 starts a new search, and higher ids come from the scroll listener; hq_id limits the
     * search to the current headquarter.
     */
    private void storeListBySearchServerRequest(int pageId) {
        searchStoreRequest = new SearchStoreRequest();
        searchStoreRequest.setRequest_type("store-list-by-search");
        searchStoreRequest.setUser_id(sessionManager.getUserId());
        searchStoreRequest.setAccess_token(sessionManager.getAccessToken());
        searchStoreRequest.setSearch_key(et_search.getText().toString());
        searchStoreRequest.setHq_id(hq_id);
        searchStoreRequest.setPage_id(pageId);
        storeListBySearchServerResponse();
    }

    private void storeListBySearchServerResponse() {
        VolleyTaskListener volleyTaskListener = new VolleyTaskListener() {
            @Override
            public void postExecute(JSONObject data) {
                storeListResponse = StoreListResponse.create(data.toString());
                if (storeListResponse.getHeader().isStatus()) {
                    // FLAG_2 lets the scroll listener request the next search page.
                    FLAG_2 = true;
                    if (storeListResponse.getBody().size() > 0) {
                        // The results list is rebuilt unless this response is an appended page
                        // (new_array_4); new_array_2 forces a rebuild, and only a browse response
                        // clears it.
                        if (new_array_2)
                            storeListResponses = new ArrayList<>();
                        if (!new_array_4) {
                            storeListResponses = new ArrayList<>();
                        }
                        // Same position bookkeeping as the browse list: new rows start at curSize,
                        // and the view scrolls there.
                        int curSize = storeListResponses.size();
                        for (int i = 0; i < storeListResponse.getBody().size(); i++) {
                            storeListResponses.add(storeListResponse.getBody().get(i));
                        }
                        linier_layout_1.setVisibility(View.VISIBLE);
                        store_list_recycler.setVisibility(View.VISIBLE);
                        AddReportListAdapter addReportListAdapter = new AddReportListAdapter(mContext, storeListResponses);
                        store_list_recycler.scrollToPosition(curSize);
                        store_list_recycler.smoothScrollToPosition(curSize);
                        addReportListAdapter.notifyItemInserted(curSize);
                        store_list_recycler.setAdapter(addReportListAdapter);
                        new_array_4 = false;
                    } else {
                        // No matches on a first page hides the list, while an empty later page
                        // keeps the results already shown.
                        if (!new_array_4) {
                            linier_layout_1.setVisibility(View.GONE);
                            store_list_recycler.setVisibility(View.GONE);
                        }
                        new_array_4 = false;
                    }
                }
            }

            @Override
            public void onError(VolleyError volleyError) {
                // A failed page is asked for again on the next scroll.
                if (current_page > 1) {
                    // Same step-back as in the browse callback, re-enabling FLAG_2 so the failed
                    // search page is requested again.
                    current_page--;
                    FLAG_2 = true;
                    new_array_4 = false;
                }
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
        // Search, browse and headquarter requests share this endpoint and differ only in their
        // request objects' request_type and fields.
        new CustomVolley(volleyTaskListener, dialog_message, "https://api.example/wp-json/mobile/webservice",
                searchStoreRequest.serialize(), null, null, null, null, getActivity().getWindow().getContext()).execute();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The context is the hosting activity; attaching to one that does not implement
        // TitleChangeListner fails at once instead of later in onResume.
        if (context instanceof TitleChangeListner) {
            titleChangeListner = (TitleChangeListner) context;
        } else {
            throw new RuntimeException("The activity must implement ChangeTitleListener");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Makes the next browse or search response start a fresh list instead of appending to rows
        // kept from before.
        new_array_2 = true;
        titleChangeListner.titleChangeListner("Add Report");
        // The total text reads the session's total price each time the fragment comes back to the
        // front.
        titleChangeListner.totalPrice("Total Order Value: Rs. "+String.valueOf(sessionManager.getTotalPrice()));
    }


}
