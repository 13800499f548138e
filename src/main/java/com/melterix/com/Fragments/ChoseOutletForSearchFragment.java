/*
 * Lists the outlets of a headquarter and lets the user search them, loading further pages as the
 * list is scrolled down. A session setting picks the start. In one mode, a state spinner loads
 * headquarters, and a headquarter spinner loads that headquarter's stores. In the other mode, the
 * stores of the session's headquarter load at once. Every call posts a serialized request, whose
 * request_type names the operation, to one web-service endpoint through CustomVolley. Each
 * callback rebuilds the recycler's adapter from an accumulated list. The shared fields
 * current_page, FLAG, FLAG_2, FLAG_FOR_SEARCH and the new_array flags decide whether a response
 * extends or replaces the list shown.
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
import com.melterix.com.Adapter.ChoseOutletStateSpinnerAdapter;
import com.melterix.com.Adapter.OutletStoreListAdapter;
import com.melterix.com.Adapter.OutletStoreListForSerchAdapter;
import com.melterix.com.Interfaces.TitleChangeListner;
import com.melterix.com.POJO.ChoseOutletModel.SearchStore.SearchStoreRequest;
import com.melterix.com.POJO.ChoseOutletModel.SearchStore.SearchStoreResponse;
import com.melterix.com.POJO.ChoseOutletModel.StoreList.StoreListRequest;
import com.melterix.com.POJO.ChoseOutletModel.StoreList.StoreListResponse;
import com.melterix.com.POJO.HQModel.HQRequest;
import com.melterix.com.POJO.HQModel.HQResponse;
import com.melterix.com.POJO.StateListModel.StateListRequest;
import com.melterix.com.POJO.StateListModel.StateListResponse;
import com.melterix.com.R;
import com.melterix.com.RequestHandler.CustomVolley;
import com.melterix.com.RequestHandler.VolleyTaskListener;
import com.melterix.com.SettingPrefrence.SessionManager;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Keeps two result lists. storeListResponses_1 collects headquarter listing pages and
 * storeListResponses collects search pages. Whichever list a response builds becomes the
 * recycler's data through a new adapter.
 */
public class ChoseOutletForSearchFragment extends Fragment {
    public static String TAG = CanceledFragment.class.getSimpleName();
    //Initialize Variable
    private Context mContext;
    /**
     * Set in onAttach from the host activity, so it is non-null by the time onResume uses it.
     */
    private TitleChangeListner titleChangeListner;
    private Handler mHandler;
    private View root_view;
    // View Initialization
    private TextView txt_hq_value, txt_state_value;
    private RecyclerView store_list_recycler;
    private Spinner state_spinner, chose_outlet_hq_spinner;
    private RelativeLayout state_layout, edittext_relative_layout,firstspinner, hq_layout;
    private LinearLayout linier_layout_1;
    /**
     * Parallel lists rebuilt on each headquarter response: index 0 holds the placeholder name and
     * id "0", then one entry per headquarter in response order.
     */
    public ArrayList<String> hqNameList,hqidList;
    /**
     * hq_name starts as the same text as spinner position 0, and several branches compare against
     * it to tell whether a real headquarter is chosen. hq_id is sent with both store and search
     * requests.
     */
    private String hq_name = "Select Headquarter",state_name,hq_id;
    private ChoseOutletStateSpinnerAdapter adapter;
    private EditText et_search;
    private ImageView search_image_view, iv_cross;
    private SessionManager sessionManager;
    private ArrayList<String> stateList;
    private StateListRequest stateListRequest;
    private StateListResponse stateListResponse;
    private HQResponse hqResponse;
    private HQRequest hqRequest;
    /**
     * Holds the headquarter bodies without a placeholder, so spinner position p maps to index p -
     * 1 here.
     */
    private ArrayList<HQResponse.HQBody> hqBodyArrayList;
    private ArrayList<StoreListResponse.StoreListBody> storeListResponses;
    private ArrayList<StoreListResponse.StoreListBody> storeListResponses_1;
    private StoreListRequest storeListRequest;
    private StoreListResponse storeListResponse;
    private SearchStoreRequest searchStoreRequest;
    private SearchStoreResponse searchStoreResponse;
    /**
     * Refreshed from the layout manager on every downward scroll and compared in the paging test.
     */
    private int pastVisiblesItems, visibleItemCount, totalItemCount;
    private LinearLayoutManager mLayoutManager;
    /**
     * new_array makes the next store-list page append instead of replace, and only scroll paging
     * sets it. new_array_2 is set in onResume and makes the next non-empty response start a fresh
     * list unless scrolling asked for it. new_array_3 is set once a real HQ is picked, and from
     * then on the text watcher stops reloading. new_array_4 makes the next search page append.
     */
    private boolean new_array=false,new_array_2=false,new_array_3=false,new_array_4 =false;
    int firstVisibleItem ;
    /**
     * Records the item count at the moment the end of the list was reached.
     */
    private int previousTotal = 0;
    /**
     * With 100, the paging test is loose. For example, with total 20, visible 8 and first 12, the
     * check 20 - 8 < 12 + 100 holds, so paging fires as soon as loading turns false.
     */
    private int visibleThreshold = 100;
    /**
     * Page last requested. It is reset to 1 for each fresh listing or search, raised by scroll
     * paging, and lowered again when a scroll page fails.
     */
    private int current_page = 1;
    /**
     * True while waiting for the last row to come into view. It starts true, so nothing pages
     * before the list has been scrolled to its end once.
     */
    private boolean loading = true;
    /**
     * FLAG and FLAG_2 gate scroll paging for the store list and the search list. A successful
     * response or a failed scroll page sets the flag, and the scroll listener clears it before it
     * asks for the next page. So each response allows at most one further request.
     */
    private boolean FLAG=false,FLAG_2 = false;
    /**
     * Set by the search button and cleared by any successful store-list response. While set,
     * scroll paging continues the search instead of the headquarter listing.
     */
    private boolean FLAG_FOR_SEARCH=false;
    /**
     * Passed to CustomVolley for store and search requests. The scroll listener resets it to null
     * before any paging request is built.
     */
    private String dialog_message =null;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Not attached here; the fragment manager adds the returned view to the container.
        root_view = inflater.inflate(R.layout.book_new_chose_outlet, container, false);
        root_view.setBackgroundColor(Color.WHITE);
        // initView must run first, because the other two steps use the views, mContext and
        // sessionManager it assigns.
        initView();
        initViewValues();
        initEvents();
        return root_view;
    }

    private void initView() {
        // onAttach has already run before onCreateView, so the activity is available here.
        mContext = getActivity();
        mHandler = new Handler();
        storeListResponses = new ArrayList<>();
        sessionManager = new SessionManager(mContext);
        chose_outlet_hq_spinner = (Spinner) root_view.findViewById(R.id.chose_outlet_hq_spinner);
        state_spinner = (Spinner) root_view.findViewById(R.id.state_spinner);
        store_list_recycler = (RecyclerView) root_view.findViewById(R.id.store_list_recycler);
        et_search = (EditText) root_view.findViewById(R.id.et_search);
        search_image_view = (ImageView) root_view.findViewById(R.id.search_image_view);
        iv_cross = (ImageView) root_view.findViewById(R.id.iv_cross);
        linier_layout_1 = (LinearLayout) root_view.findViewById(R.id.linier_layout_1);
        firstspinner = (RelativeLayout) root_view.findViewById(R.id.firstspinner);
        hq_layout = (RelativeLayout) root_view.findViewById(R.id.hq_layout);
        state_layout = (RelativeLayout) root_view.findViewById(R.id.state_layout);
        edittext_relative_layout = (RelativeLayout) root_view.findViewById(R.id.edittext_relative_layout);
        txt_hq_value = (TextView) root_view.findViewById(R.id.txt_hq_value);
        txt_state_value = (TextView) root_view.findViewById(R.id.txt_state_value);

    }

    private void initViewValues() {
      // Kept in a field because the scroll listener reads item counts and the first visible
      // position from it.
      mLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
     store_list_recycler.setLayoutManager(mLayoutManager);
     store_list_recycler.setHasFixedSize(true);
      storeListResponses = new ArrayList<>();
      // These labels show the fixed headquarter and state used when the dropdown mode is off.
      txt_hq_value.setText(sessionManager.getHQName());
      txt_state_value.setText(sessionManager.getUserState());
        // Dropdown mode shows the spinner row and hides the fixed headquarter label; the other
        // mode does the reverse.
        if(sessionManager.getHqDropDown()){
            hq_layout.setVisibility(View.GONE);
            firstspinner.setVisibility(View.VISIBLE);

        }else{
            hq_layout.setVisibility(View.VISIBLE);
            firstspinner.setVisibility(View.GONE);
        }
        // Spinner mode waits for the state → headquarter chain before listing stores. The fixed
        // mode lists page 1 for the session headquarter id right away.
        if(firstspinner.getVisibility()==View.VISIBLE) {
            stateServerRequest();
        }else{
            hq_id = String.valueOf(sessionManager.getHQId());
            storeListServerRequest(1);
        }
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon is shown only while the field holds text.
                if (et_search.getText().length() > 0) {
                    iv_cross.setVisibility(View.VISIBLE);
                } else {
                    iv_cross.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // This only acts while new_array_3 is false, that is, before a real headquarter
                // has been picked. In fixed-headquarter mode new_array_3 is never set, so clearing
                // the field there always reloads page 1.
                if(firstspinner.getVisibility() == View.VISIBLE && new_array_3 == false)  {
                    if (et_search.getText().length() > 0) {
                        // Typing before choosing a headquarter only flags the field, because there
                        // is no hq_id to search within.
                        if(hq_name.equals("Select Headquarter")){
                            et_search.setError("Please select headquarter");
                        }
                    }else {
                        if (et_search.getText().length() > 0) {
                            iv_cross.setVisibility(View.VISIBLE);
                        } else {
                            iv_cross.setVisibility(View.GONE);
                            // Emptying the field restores the plain listing from page 1.
                            current_page = 1;
                           storeListServerRequest(1);
                            // Focusability is dropped after the reload. The click listeners in
                            // initEvents give it back when the user taps the field or its
                            // container.
                            et_search.setFocusable(false);
                            et_search.setFocusableInTouchMode(false);
                        }
                    }
                }else {
                    if(new_array_3==false){
                        if (et_search.getText().length() > 0) {
                            iv_cross.setVisibility(View.VISIBLE);
                        } else {
                            iv_cross.setVisibility(View.GONE);
                            // Same clear-and-reload as above, for the fixed-headquarter mode.
                            current_page = 1;
                            storeListServerRequest(1);
                            et_search.setFocusable(false);
                            et_search.setFocusableInTouchMode(false);
                        }
                    }
                }
            }
        });
        // Every selection sends the chosen text as the state to the headquarter request. This
        // includes the "Select State" placeholder and the programmatic preselection made after the
        // state list loads.
        state_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                state_name = stateList.get(position);
                    hqServerRequest(state_name);


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        chose_outlet_hq_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The name is read from the row view's text rather than from hqNameList.
                TextView textview = (TextView) view.findViewById(R.id.txt_spinner_item);
                hq_name = textview.getText().toString();
                // Each selection starts from an empty list at page 1, so stores of the previous
                // headquarter are dropped.
                storeListResponses_1 = new ArrayList<>();
                current_page = 1;
                // Placeholder chosen: show an empty adapter and hide the list container, and send
                // no request.
                if(hq_name.equals("Select Headquarter")){
                    OutletStoreListAdapter outletStoreListAdapter = new OutletStoreListAdapter(mContext, storeListResponses_1);
                    store_list_recycler.setAdapter(outletStoreListAdapter);
                    linier_layout_1.setVisibility(View.GONE);
                }else {
                    et_search.setError(null);
                    // Clearing the text here also runs the text watcher before new_array_3 is set
                    // below.
                    et_search.setText(null);
                        // position 0 is the "Select Headquarter" placeholder
                        hq_id = String.valueOf(hqBodyArrayList.get(position - 1).getId());
                        // From here on, the text watcher no longer reloads when the field is
                        // emptied; the clear icon does that instead.
                        new_array_3 = true;
                        if (hq_id != null) {
                            OutletStoreListAdapter outletStoreListAdapter = new OutletStoreListAdapter(mContext, storeListResponses_1);
                            store_list_recycler.setAdapter(outletStoreListAdapter);
                            // The list was created empty above, so the container stays hidden
                            // until the store response shows it.
                            if (storeListResponses_1.size() > 0) {
                                linier_layout_1.setVisibility(View.VISIBLE);
                            } else {
                                linier_layout_1.setVisibility(View.GONE);
                            }
                            // The response replaces the list, because new_array is false outside
                            // scroll paging.
                            storeListServerRequest(1);
                        }


                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        store_list_recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                dialog_message =null;
                // Only downward scrolling can trigger paging.
                if (dy > 0) //check for scroll down
                {
                    visibleItemCount = store_list_recycler.getChildCount();
                    totalItemCount = mLayoutManager.getItemCount();
                    pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();
                    if (loading) {
                        // Reaching the end means the last row is in view. For example, first 12
                        // plus visible 8 is at least total 20.
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                            loading = false;
                            previousTotal = totalItemCount;
                            Log.v("...", "Last Item Wow !");
                        }
                    }
                    if (!loading && (totalItemCount - visibleItemCount)
                            < (pastVisiblesItems + visibleThreshold)) {
                        // FLAG is consumed before the request, so further scroll events send
                        // nothing until the response or a failure sets it again.
                        if (FLAG) {
                            FLAG = false;
                            current_page++;
                            new_array = true;
                            new_array_2 = false;
                            storeListServerRequest(current_page);
                        }if (FLAG_FOR_SEARCH&&FLAG_2) {
                            FLAG_2 = false;
                            current_page++;
                            new_array_4 = true;
                            new_array_2 = false;
                            storeListBySearchServerRequest(current_page);
                Log.d("Search Page_id ",String.valueOf(current_page));

                        }
                        // Paging waits for the end of the list to be reached again.
                        loading = true;
                        // Do pagination.. i.e. fetch new data
                    }
                }
            }


        });

    }

    private void initEvents() {

        // Tapping the field or its container makes it editable again after a load turned
        // focusability off.
        edittext_relative_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_search.setFocusable(true);
                et_search.setFocusableInTouchMode(true);
            }
        });
        et_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_search.setFocusable(true);
                et_search.setFocusableInTouchMode(true);
            }
        });
        search_image_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trimmed key is used only for the emptiness check. The request later reads
                // the untrimmed field text.
                String search_key = et_search.getText().toString().trim();
                if ((search_key.equals(null) || search_key.equals(""))) {
                    et_search.setError("Enter the key");
                } else {
                    // Switches scroll paging to search mode. Clearing FLAG stops the headquarter
                    // listing from paging, and the search results start in a new list.
                    FLAG_FOR_SEARCH = true;
                    storeListResponses = new ArrayList<>();
                    FLAG = false;
                    storeListBySearchServerRequest(1);
                    // The request above already passed page 1 directly, so resetting the field
                    // after the call does not change which page is sent.
                    current_page = 1;
                    et_search.setFocusableInTouchMode(false);
                }
                // This runs whether or not a search started. A missing current focus throws here,
                // and the catch ignores it.
                try {
                    InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
                } catch (Exception e) {
                }
            }
        });
        iv_cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
    // isShown also requires every ancestor to be visible, unlike the getVisibility checks
    // elsewhere.
    if(firstspinner.isShown()) {
        // Without a chosen headquarter there is nothing to list, so the text is only cleared.
        if (hq_name.equals("Select Headquarter")) {
            et_search.setText(null);
            iv_cross.setVisibility(View.GONE);

        } else {
            et_search.setText(null);
            iv_cross.setVisibility(View.GONE);
                    // A chosen headquarter reloads its first page into a fresh list, leaving
                    // search mode.
                    storeListResponses_1 = new ArrayList<>();
                    current_page = 1;
                    storeListServerRequest(1);
                    et_search.setFocusableInTouchMode(false);
                }
            }else{
                    // Fixed-headquarter mode clears the text and reloads page 1 for the session
                    // headquarter.
                    et_search.setText(null);
                    iv_cross.setVisibility(View.GONE);
                    current_page = 1;
                    storeListServerRequest(1);
                    et_search.setFocusableInTouchMode(false);
                }
            }
        });

    }
    private void stateServerRequest() {
        stateListRequest = new StateListRequest();
        stateListRequest.setRequest_type("state-list-by-user");
        // Integer.parseInt throws NumberFormatException if the stored user id is not a decimal
        // integer.
        stateListRequest.setUser_id(Integer.parseInt(sessionManager.getUserId()));
        stateListRequest.setAccess_token(sessionManager.getAccessToken());
        stateServerResponse();

    }

    private void stateServerResponse() {
        VolleyTaskListener volleyTaskListener = new VolleyTaskListener() {
            @Override
            public void postExecute(JSONObject jsonObject) {
                stateListResponse = StateListResponse.create(jsonObject.toString());
                // Only a success status with a non-empty body fills the spinner; otherwise it
                // keeps whatever it showed before.
                if (stateListResponse.getHeader().isStatus()) {
                    if (stateListResponse.getBody().size() > 0) {
                        stateList = new ArrayList<>();
                        // The placeholder sits at index 0, so states from the server start at
                        // index 1.
                        stateList.add(0, "Select State");
                        for (int i = 0; i < stateListResponse.getBody().size(); i++) {
                            stateList.add(stateListResponse.getBody().get(i));
                        }

                        adapter = new ChoseOutletStateSpinnerAdapter(mContext, R.layout.spinner_rows, stateList);

                        state_spinner.setAdapter(adapter);
                        // Preselecting the session's state fires the state listener, which then
                        // requests that state's headquarters.
                        if (sessionManager.getUserState() != null) {
                           int spinnerPosition = adapter.getPosition(sessionManager.getUserState());
                            state_spinner.setSelection(spinnerPosition);
                        }
                    }
                }
            }

            @Override
            public void onError(VolleyError volleyError) {

                // In Volley, NoConnectionError extends NetworkError, so it matches this first
                // branch and shows the connection message.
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
        // No dialog message is passed for this call; the body is the serialized request, and the
        // window's context is given as the last argument.
        CustomVolley customVolley = new CustomVolley(volleyTaskListener, null, "https://api.example/wp-json/mobile/webservice", stateListRequest.serialize(), null, null, null, null, getActivity().getWindow().getContext());
        customVolley.execute();
    }
    private void hqServerRequest(String str_state) {
        hqRequest = new HQRequest();
        hqRequest.setRequest_type("headquarter-list-by-state");
        hqRequest.setUser_id(Integer.parseInt(sessionManager.getUserId()));
        hqRequest.setAccess_token(sessionManager.getAccessToken());
        // The state is sent as its display name, exactly as shown in the spinner.
        hqRequest.setState(str_state);
        hqServerResponse();
    }
    private void hqServerResponse() {
        VolleyTaskListener volleyTaskListener = new VolleyTaskListener() {
            @Override
            public void postExecute(JSONObject jsonObject) {
                hqResponse = HQResponse.create(jsonObject.toString());
                hqNameList = new ArrayList<>();
                hqidList = new ArrayList<>();
                hqNameList.add(0, "Select Headquarter");
                // The placeholder's id "0" keeps hqidList aligned with hqNameList index for index.
                hqidList.add(0, "0");
                hqBodyArrayList =  new  ArrayList<HQResponse.HQBody>();
                if (hqResponse.getHeader().isStatus() && hqResponse.getBody().size() > 0) {
                        for (int i = 0; i < hqResponse.getBody().size(); i++) {
                            hqNameList.add(hqResponse.getBody().get(i).getName());
                            hqidList.add(String.valueOf(hqResponse.getBody().get(i).getId()));
                            hqBodyArrayList.add(hqResponse.getBody().get(i));
                        }
                        adapter = new ChoseOutletStateSpinnerAdapter(mContext, R.layout.spinner_rows, hqNameList);
                        chose_outlet_hq_spinner.setAdapter(adapter);
                }else{
                        adapter = new ChoseOutletStateSpinnerAdapter(mContext, R.layout.spinner_rows, hqNameList);
                        chose_outlet_hq_spinner.setAdapter(adapter);
                }
            }

            @Override
            public void onError(VolleyError volleyError) {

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
        CustomVolley customVolley = new CustomVolley(volleyTaskListener, null, "https://api.example/wp-json/mobile/webservice", hqRequest.serialize(), null, null, null, null, getActivity().getWindow().getContext());
        customVolley.execute();
    }
    private void storeListServerRequest(int page_id) {
        storeListRequest = new StoreListRequest();
        storeListRequest.setRequest_type("store-list-by-headquarter");
        // The user id is sent as a string here, unlike the integer used by the state and
        // headquarter requests.
        storeListRequest.setUser_id(sessionManager.getUserId());
        storeListRequest.setAccess_token(sessionManager.getAccessToken());
        // Uses hq_id as it stands at call time, so the headquarter spinner must set it before its
        // own request.
        storeListRequest.setHq_id(hq_id);
        storeListRequest.setPage_id(page_id);
        Log.d("Current Page ",String.valueOf(page_id));
        storeListServerResponse();


    }
    private void storeListServerResponse() {
        VolleyTaskListener volleyTaskListener = new VolleyTaskListener() {
            @Override
            public void postExecute(JSONObject jsonObject) {
                storeListResponse = StoreListResponse.create(jsonObject.toString());
                if (storeListResponse.getHeader().isStatus()) {
                    // A success allows one more scroll page and leaves search mode, even when the
                    // page is empty.
                    FLAG = true;
                    FLAG_FOR_SEARCH = false;
                    if(storeListResponse.getBody().size() > 0) {
                        et_search.setFocusable(false);
                        et_search.setFocusableInTouchMode(false);
                        linier_layout_1.setVisibility(View.VISIBLE);
                        store_list_recycler.setVisibility(View.VISIBLE);

                        // Replace unless this page came from scrolling. After onResume,
                        // new_array_2 forces a replace of a page not asked for by scrolling.
                        if(new_array==false) {
                            storeListResponses_1 = new ArrayList<>();
                        }
                        if(new_array_2==true){
                           storeListResponses_1 = new ArrayList<>();
                        }
                        // Count before appending, which is the index of the first new row. For
                        // example, 20 existing rows plus a new page puts the scroll target at 20.
                        int currentSize = storeListResponses_1.size();
                        for (int i = 0; i < storeListResponse.getBody().size(); i++) {
                            storeListResponses_1.add(storeListResponse.getBody().get( i));
                        }

                        // A new adapter is built over the whole accumulated list for each page.
                        OutletStoreListForSerchAdapter outletStoreListAdapter = new OutletStoreListForSerchAdapter(mContext, storeListResponses_1);
                        store_list_recycler.scrollToPosition(currentSize);
                        store_list_recycler.smoothScrollToPosition(currentSize);
                        outletStoreListAdapter.notifyItemInserted(currentSize);
                        store_list_recycler.setAdapter(outletStoreListAdapter);

                        // Both flags are cleared, so a later response that scrolling did not ask
                        // for replaces the list.
                        new_array = false;
                        new_array_2 = false;
                    }else{
                        et_search.setFocusable(false);
                        et_search.setFocusableInTouchMode(false);
                        linier_layout_1.setVisibility(View.VISIBLE);
                        store_list_recycler.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onError(VolleyError volleyError) {
                // A failed scroll page lets the next scroll ask for it again.
                if (new_array) {
                    FLAG = true;
                    // Example: if page 3 fails, current_page returns to 2, and the next scroll
                    // asks for page 3 again.
                    current_page--;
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
        CustomVolley customVolley = new CustomVolley(volleyTaskListener, dialog_message, "https://api.example/wp-json/mobile/webservice", storeListRequest.serialize(), null, null, null, null, getActivity().getWindow().getContext());
        customVolley.execute();

    }
    private void storeListBySearchServerRequest(int page_id) {
        searchStoreRequest = new SearchStoreRequest();
        searchStoreRequest.setRequest_type("store-list-by-search");
        searchStoreRequest.setUser_id(sessionManager.getUserId());
        searchStoreRequest.setAccess_token(sessionManager.getAccessToken());
        // The raw field text is sent, including any spaces that the button's emptiness check
        // trimmed away.
        searchStoreRequest.setSearch_key(et_search.getText().toString());
        searchStoreRequest.setHq_id(hq_id);
        searchStoreRequest.setPage_id(page_id);
        storeListBySearchServerResponse();

    }

    private void storeListBySearchServerResponse() {

        VolleyTaskListener volleyTaskListener = new VolleyTaskListener() {
            @Override
            public void postExecute(JSONObject jsonObject) {
                storeListResponse = StoreListResponse.create(jsonObject.toString());
                if (storeListResponse.getHeader().isStatus()) {
                    // FLAG_2 is set for any successful status, even when the page is empty.
                    FLAG_2 = true;
                    if (storeListResponse.getBody().size() > 0) {
                        // Start a fresh list unless this page came from scrolling. The flag set on
                        // resume also forces a fresh list for a page not asked for by scrolling.
                        if(new_array_2==true){
                            storeListResponses = new ArrayList<>();
                        }
                        if(new_array_4==false) {
                            storeListResponses = new ArrayList<>();
                        }
                    // Index of the first appended row, used the same way as in the store-list
                    // response.
                    int currentSize = storeListResponses.size();
                        for (int i = 0; i < storeListResponse.getBody().size(); i++) {
                            storeListResponses.add(storeListResponse.getBody().get( i));
                        }

                        linier_layout_1.setVisibility(View.VISIBLE);
                        store_list_recycler.setVisibility(View.VISIBLE);
                        OutletStoreListForSerchAdapter outletStoreListForSerchAdapter = new OutletStoreListForSerchAdapter(mContext, storeListResponses);
                        store_list_recycler.scrollToPosition(currentSize);
                        store_list_recycler.smoothScrollToPosition(currentSize);
                        outletStoreListForSerchAdapter.notifyItemInserted(currentSize);
                        store_list_recycler.setAdapter(outletStoreListForSerchAdapter);
                        // Cleared so the next search response replaces the list unless scrolling
                        // asks to append again.
                        new_array_4 =false;
                    } else {
                        // An empty first search page hides the list. An empty scroll page keeps
                        // the rows already loaded.
                        if(new_array_4==false) {
                            linier_layout_1.setVisibility(View.GONE);
                            store_list_recycler.setVisibility(View.GONE);

                        }
                    }
                }

            }

            @Override
            public void onError(VolleyError volleyError) {
                // A failed scroll page lets the next scroll ask for it again.
                if (new_array_4) {
                    FLAG_2 = true;
                    // Example: a failed search page 2 sets current_page back to 1, so the next
                    // scroll requests page 2 again.
                    current_page--;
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
        // Search requests go to the same endpoint and differ from listing only in request_type and
        // the added search key.
        CustomVolley customVolley = new CustomVolley(volleyTaskListener,  dialog_message, "https://api.example/wp-json/mobile/webservice", searchStoreRequest.serialize(), null, null, null, null, getActivity().getWindow().getContext());
        customVolley.execute();

    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof TitleChangeListner) {
            titleChangeListner = (TitleChangeListner) context;
        } else {
            throw new RuntimeException("The activity must implement ChangeTitleListener");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set on every resume, including the first, so the next non-empty response that scrolling
        // did not ask for replaces the shown list.
        new_array_2 = true;
        // The host activity updates its title, the order total from the session and its bottom
        // layout whenever this screen becomes active.
        titleChangeListner.titleChangeListner("Search Outlet");
        titleChangeListner.totalPrice("Total Order Value: Rs. " + String.valueOf(sessionManager.getTotalPrice()));
        titleChangeListner.changeButtomLayout(true, false, false, false, false);

    }


}
