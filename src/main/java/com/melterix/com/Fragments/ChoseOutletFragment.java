/*
 * Lets the user pick an outlet from a server-paged store list, either for a headquarter reached
 * through state and headquarter spinners or for the session's fixed headquarter, with a text
 * search as a second source of results. onCreateView binds the views, then initViewValues chooses
 * the mode from the session and starts the first request: the state list in spinner mode, or page
 * 1 of the store list otherwise. In spinner mode, a chosen state loads its headquarters, and a
 * chosen headquarter loads its stores. Each xxxRequest method fills a request field and calls its
 * xxxResponse partner, which posts it through CustomVolley and handles the JSON in a listener.
 * Store-list and search results live in separate lists but share current_page, and a set of
 * boolean fields decides whether each response replaces or appends and whether scrolling may ask
 * for the next page.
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
import com.melterix.com.Interfaces.TitleChangeListner;
import com.melterix.com.POJO.ChoseOutletModel.SearchStore.SearchStoreRequest;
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
 * The host activity must implement TitleChangeListner, or onAttach throws. All selection, paging
 * and mode state is kept in the fields below, and the network callbacks read and change it.
 */
public class ChoseOutletFragment extends Fragment {
    public static String TAG = CanceledFragment.class.getSimpleName();
    /**
     * Rebuilt on every headquarter response with a placeholder at index 0, so index i matches
     * spinner position i.
     */
    public ArrayList<String> hqNameList;
    /**
     * Parallel to hqNameList, with "0" at index 0 for the placeholder row.
     */
    public ArrayList<String> hqidList;
    /**
     * True only while a scroll-requested store-list page is pending. It makes that response
     * append, and the error handler uses it to roll back current_page.
     */
    private boolean new_array = false;
    /**
     * Set in onResume, and cleared by scroll paging and by any non-empty store-list response.
     */
    private boolean new_array_2 = false;
    /**
     * Set when a real headquarter is picked and not cleared anywhere in the fragment. While it is
     * false, the text watcher reloads page 1 when the search text becomes empty; once it is true,
     * the watcher only lets onTextChanged toggle the cross icon.
     */
    private boolean new_array_3 = false;
    /**
     * Search counterpart of new_array: set by scroll paging and cleared after a non-empty search
     * page.
     */
    private boolean new_array_4 = false;
    private View root_view;
    private Context mContext;
    private Handler mHandler;
    /**
     * Search results. It is kept apart from storeListResponses_1, which holds the headquarter
     * store list.
     */
    private ArrayList<StoreListResponse.StoreListBody> storeListResponses;
    /**
     * Body rows of the latest headquarter response, without a placeholder, so spinner position i
     * maps to index i - 1.
     */
    private ArrayList<HQResponse.HQBody> hqBodyArrayList;
    private ArrayList<StoreListResponse.StoreListBody> storeListResponses_1;
    private Spinner chose_outlet_hq_spinner, state_spinner;
    private RecyclerView store_list_recycler;
    private RelativeLayout edittext_relative_layout, hq_layout, state_layout, firstspinner;
    private LinearLayoutManager mLayoutManager;
    private SessionManager sessionManager;
    private StateListRequest stateListRequest;
    private StateListResponse stateListResponse;
    private ArrayList<String> stateList;
    private HQResponse hqResponse;
    private HQRequest hqRequest;
    private StoreListRequest storeListRequest;
    private StoreListResponse storeListResponse;
    private SearchStoreRequest searchStoreRequest;
    private LinearLayout linier_layout_1;
    /**
     * Written when the end of the list is reached but not read elsewhere in the fragment.
     */
    private int previousTotal = 0;
    private int visibleItemCount;
    private int totalItemCount;
    private int pastVisiblesItems;
    /**
     * With pages shorter than 100 rows, this makes the paging condition true whenever the end has
     * been reached, so each trip to the bottom asks for one more page.
     */
    private int visibleThreshold = 100;
    private int current_page = 1;
    private TitleChangeListner titleChangeListner;
    /**
     * Starts true, so the first downward scroll that reaches the end arms paging.
     */
    private boolean loading = true;
    private EditText et_search;
    private ImageView search_image_view, iv_cross;
    private boolean FLAG = false;
    private boolean FLAG_2 = false;
    private String state_name;
    /**
     * Matches the spinner placeholder text, so comparisons against this string mean that no
     * headquarter is chosen yet.
     */
    private String hq_name = "Select Headquarter";
    /**
     * True from a search button tap until the next successful store-list response, and only while
     * it is true can scrolling fetch search pages.
     */
    private boolean FLAG_FOR_SEARCH = false;
    private TextView txt_hq_value, txt_state_value;
    private ChoseOutletStateSpinnerAdapter adapter;
    /**
     * Sent with both store-list and search requests. It comes from the session in fixed mode and
     * from the chosen spinner row in spinner mode.
     */
    private String hq_id;
    /**
     * Passed to CustomVolley as its second argument for store and search requests, while the state
     * and headquarter requests pass null there directly.
     */
    private String dialog_message = null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The order below matters: initView creates sessionManager and looks up the views that
        // initViewValues and initEvents then use.
        root_view = inflater.inflate(R.layout.book_new_chose_outlet, container, false);
        root_view.setBackgroundColor(Color.WHITE);
        initView();
        initViewValues();
        initEvents();
        return root_view;

    }

    private void initView() {
        // The fragment is attached by now, so getActivity serves as the context for the session,
        // adapters and toasts.
        mContext = getActivity();
        mHandler = new Handler();
        storeListResponses = new ArrayList<>();
        sessionManager = new SessionManager(mContext);
        chose_outlet_hq_spinner = root_view.findViewById(R.id.chose_outlet_hq_spinner);
        state_spinner = root_view.findViewById(R.id.state_spinner);
        store_list_recycler = root_view.findViewById(R.id.store_list_recycler);
        et_search = root_view.findViewById(R.id.et_search);
        search_image_view = root_view.findViewById(R.id.search_image_view);
        iv_cross = root_view.findViewById(R.id.iv_cross);
        linier_layout_1 = root_view.findViewById(R.id.linier_layout_1);
        firstspinner = root_view.findViewById(R.id.firstspinner);
        hq_layout = root_view.findViewById(R.id.hq_layout);
        state_layout = root_view.findViewById(R.id.state_layout);
        edittext_relative_layout = root_view.findViewById(R.id.edittext_relative_layout);
        txt_hq_value = root_view.findViewById(R.id.txt_hq_value);
        txt_state_value = root_view.findViewById(R.id.txt_state_value);


    }

    /**
     * Sets up the list, shows the session's headquarter and state, chooses the mode, sends the
     * first request and attaches the text, spinner and scroll listeners.
     */
    private void initViewValues() {
        mLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        store_list_recycler.setLayoutManager(mLayoutManager);
        store_list_recycler.setHasFixedSize(true);

        storeListResponses = new ArrayList<>();
        txt_hq_value.setText(sessionManager.getHQName());
        txt_state_value.setText(sessionManager.getUserState());


        // When the session allows the headquarter dropdown, the spinners are shown; otherwise a
        // fixed headquarter and state are shown as text.
        if (sessionManager.getHqDropDown()) {
            hq_layout.setVisibility(View.GONE);
            firstspinner.setVisibility(View.VISIBLE);
        } else {
            hq_layout.setVisibility(View.VISIBLE);
            firstspinner.setVisibility(View.GONE);

        }
        // Reads the visibility just set, so this follows the same getHqDropDown decision.
        if (firstspinner.getVisibility() == View.VISIBLE) {
            stateServerRequest();
        } else {

            // Set before the request because storeListServerRequest reads hq_id from this field
            // rather than from a parameter.
            hq_id = String.valueOf(sessionManager.getHQId());
            storeListServerRequest(1);
        }
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The cross icon is shown exactly while the field holds text.
                if (et_search.getText().length() > 0) {
                    iv_cross.setVisibility(View.VISIBLE);

                } else {
                    iv_cross.setVisibility(View.GONE);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Spinner mode: typing before any headquarter is chosen only shows an error, and
                // emptying the field reloads page 1 of the store list.
                if (firstspinner.getVisibility() == View.VISIBLE) {
                    if (!new_array_3) {
                        if (et_search.getText().length() > 0) {
                            if (hq_name.equals("Select Headquarter")) {
                                et_search.setError("Please select headquarter");
                            }
                        } else {
                            if (et_search.getText().length() > 0) {
                                iv_cross.setVisibility(View.VISIBLE);
                            } else {
                                iv_cross.setVisibility(View.GONE);
                                // Paging restarts from 1 so the next scroll asks for page 2 of the
                                // reloaded list.
                                current_page = 1;
                                storeListServerRequest(1);
                                // Drops focus from the field, and a tap on the field or its
                                // container turns it back on in initEvents.
                                et_search.setFocusable(false);
                                et_search.setFocusableInTouchMode(false);


                            }
                        }

                    }


                } else {
                    // Fixed mode: emptying the field always reloads page 1 for the session
                    // headquarter.
                    if (!new_array_3) {
                        if (et_search.getText().length() > 0) {
                            iv_cross.setVisibility(View.VISIBLE);
                        } else {
                            iv_cross.setVisibility(View.GONE);
                            current_page = 1;
                            storeListServerRequest(1);
                            et_search.setFocusable(false);
                            et_search.setFocusableInTouchMode(false);


                        }
                    }


                }


            }
        });
        // Any selection, placeholder included, sends its text as the state for a headquarter
        // request. This includes the selection made in code after the state list loads.
        state_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // stateList is the same list given to the adapter, so the position indexes it
                // directly.
                state_name = stateList.get(i);

                hqServerRequest(state_name);

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        chose_outlet_hq_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // The name is read from the row view's text rather than from hqNameList.
                hq_name = ((TextView) view.findViewById(R.id.txt_spinner_item)).getText().toString();
                // A fresh empty list and page 1 ensure the old headquarter's stores are dropped
                // before the new ones arrive.
                storeListResponses_1 = new ArrayList<>();
                current_page = 1;

                if (hq_name.equals("Select Headquarter")) {
                    // Attaching an adapter over an empty list clears the screen while no
                    // headquarter is chosen.
                    OutletStoreListAdapter outletStoreListAdapter = new OutletStoreListAdapter(mContext, storeListResponses_1);
                    store_list_recycler.setAdapter(outletStoreListAdapter);
                    linier_layout_1.setVisibility(View.GONE);
                } else {
                    et_search.setError(null);
                    // Clearing the text also runs the text watcher right away, before new_array_3
                    // is set on the next lines.
                    et_search.setText(null);
                    // Position 0 is the "Select Headquarter" placeholder
                    hq_id = String.valueOf(hqBodyArrayList.get(i - 1).getId());
                    // From here on, the text watcher ignores edits.
                    new_array_3 = true;

                    if (hq_id != null) {
                        OutletStoreListAdapter outletStoreListAdapter = new OutletStoreListAdapter(mContext, storeListResponses_1);
                        store_list_recycler.setAdapter(outletStoreListAdapter);
                        if (storeListResponses_1.size() > 0) {
                            linier_layout_1.setVisibility(View.VISIBLE);
                        } else {
                            linier_layout_1.setVisibility(View.GONE);
                        }
                        // new_array is false here, so the response replaces storeListResponses_1
                        // instead of adding to it.
                        storeListServerRequest(1);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }


        });

        // Scroll-driven paging. Both store-list mode and search mode share current_page; FLAG
        // allows the next store-list page and FLAG_2 allows the next search page. Each flag is set
        // by its own successful response or failed scroll page and cleared just before the next
        // request, so only one page request per mode is in flight.
        store_list_recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Paging requests started from scrolling therefore pass a null dialog message to
                // CustomVolley.
                dialog_message = null;
                if (dy > 0) //check for scroll down
                {
                    visibleItemCount = store_list_recycler.getChildCount();
                    totalItemCount = mLayoutManager.getItemCount();
                    pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();

                    if (loading) {
                        // Example: 20 rows, 8 visible, first visible at 12 gives 8 + 12 >= 20, so
                        // the end is reached and loading drops to false.
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                            loading = false;

                            previousTotal = totalItemCount;
                            Log.v("...", "Last Item Wow !");

                        }
                    }

                    // Continuing the example: 20 - 8 = 12 < 12 + 100, so a page request may go out
                    // below.
                    if (!loading && (totalItemCount - visibleItemCount)
                            < (pastVisiblesItems + visibleThreshold)) {

                        // A store-list page is asked for only after the previous store-list
                        // response succeeded, which keeps one such request in flight.
                        if (FLAG) {
                            FLAG = false;
                            current_page = current_page + 1;
                            // new_array makes the store-list response append this page instead of
                            // replacing the list, even after a resume.
                            new_array = true;
                            new_array_2 = false;
                            storeListServerRequest(current_page);
                        }
                        // In search mode, a search page goes out as well, using the same
                        // current_page counter.
                        if (FLAG_FOR_SEARCH) {
                            if (FLAG_2) {
                                FLAG_2 = false;
                                current_page = current_page + 1;
                                // new_array_4 makes the search response append this page instead
                                // of replacing the list, even after a resume. It also keeps an
                                // empty later page from hiding the list.
                                new_array_4 = true;
                                new_array_2 = false;
                                storeListBySearchServerRequest(current_page);
                                Log.d("Search Page_id ", String.valueOf(current_page));
                            }
                        }


                        // Re-arms end detection, so another page is asked for only after the
                        // bottom is reached again.
                        loading = true;


                    }
                }
            }
        });
    }

    /**
     * Each handler undoes the focus removal done after loads and reloads, so the user can type
     * again.
     */
    private void initEvents() {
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
                // The trim is used only for this check, and the request later sends the untrimmed
                // text.
                String search_key = et_search.getText().toString().trim();
                if (search_key.equals(null) || search_key.equals("")) {
                    et_search.setError("Enter the key");
                } else {
                    // Search mode lets scroll paging fetch search pages, and the new empty list
                    // plus new_array_4 still false make page 1 replace the old results.
                    FLAG_FOR_SEARCH = true;

                    storeListResponses = new ArrayList<>();

                    // Stops store-list paging so scrolling the search results doesn't mix in store
                    // pages.
                    FLAG = false;

                    storeListBySearchServerRequest(1);


                    // The request already took page 1 as its argument, so resetting the counter
                    // here only affects later scroll pages.
                    current_page = 1;
                    et_search.setFocusableInTouchMode(false);
                }


                // Hides the keyboard. If no view has focus, getCurrentFocus returns null and the
                // resulting exception is swallowed.
                try {
                    InputMethodManager inputManager = (InputMethodManager)
                            mContext.
                                    getSystemService(Context.INPUT_METHOD_SERVICE);

                    inputManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().
                                    getWindowToken(), 0
                    );
                } catch (Exception ignored) {
                }


            }
        });
        iv_cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // isShown is true only if the spinner row and all its ancestors are visible, which
                // here means spinner mode.
                if (firstspinner.isShown()) {

                    // With no headquarter chosen, there is nothing to reload, so only the text and
                    // icon are cleared.
                    if (hq_name.equals("Select Headquarter")) {
                        et_search.setText(null);
                        iv_cross.setVisibility(View.GONE);
                    } else {
                        et_search.setText(null);
                        iv_cross.setVisibility(View.GONE);
                        // Resets to page 1 of the chosen headquarter, and the successful response
                        // clears FLAG_FOR_SEARCH, which ends search mode.
                        storeListResponses_1 = new ArrayList<>();
                        current_page = 1;
                        storeListServerRequest(1);
                        et_search.setFocusableInTouchMode(false);
                    }
                } else {
                    // Fixed mode always reloads page 1 for the session headquarter.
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
        // The user id is sent as an int here and in the headquarter request. Integer.parseInt
        // throws NumberFormatException if the stored id is not numeric.
        stateListRequest.setUser_id(Integer.parseInt(sessionManager.getUserId()));
        stateListRequest.setAccess_token(sessionManager.getAccessToken());
        stateServerResponse();
    }

    /**
     * Only a successful, non-empty response changes the spinner; otherwise the spinner keeps
     * whatever adapter it had.
     */
    private void stateServerResponse() {

        VolleyTaskListener volleyTaskListener = new VolleyTaskListener() {
            @Override
            public void postExecute(JSONObject jsonObject) {
                stateListResponse = StateListResponse.create(jsonObject.toString());
                if (stateListResponse.getHeader().isStatus()) {
                    if (stateListResponse.getBody().size() > 0) {
                        stateList = new ArrayList<String>();
                        // The placeholder at index 0 shifts every state by one position in the
                        // spinner.
                        stateList.add(0, "Select State");
                        for (int i = 0; i < stateListResponse.getBody().size(); i++) {

                            stateList.add(stateListResponse.getBody().get(i));
                        }
                        adapter = new ChoseOutletStateSpinnerAdapter(
                                mContext,
                                R.layout.spinner_rows, stateList);
                        state_spinner.setAdapter(adapter);
                        // Selecting the session's state fires the state listener, which goes on to
                        // request that state's headquarters.
                        if (sessionManager.getUserState() != null) {
                            int spinnerPos = adapter.getPosition(sessionManager.getUserState());
                            state_spinner.setSelection(spinnerPos);
                        }

                    }
                }
            }

            @Override
            public void onError(VolleyError volleyError) {
                // In Volley, NoConnectionError extends NetworkError, so it is caught by this first
                // branch and shows the connection toast.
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


        // The serialized request is posted to the web service with no dialog message, and the
        // window context is what CustomVolley gets for its UI.
        CustomVolley mTask = new CustomVolley(volleyTaskListener,
                null,
                "https://api.example/wp-json/mobile/webservice",
                stateListRequest.serialize(),
                null,
                null,
                null,
                null,
                getActivity().getWindow().getContext());
        mTask.execute();


    }

    /**
     * The state text is the only varying input, and the rest comes from the session.
     */
    private void hqServerRequest(String value) {
        hqRequest = new HQRequest();
        hqRequest.setRequest_type("headquarter-list-by-state");
        hqRequest.setUser_id(Integer.parseInt(sessionManager.getUserId()));
        hqRequest.setAccess_token(sessionManager.getAccessToken());
        hqRequest.setState(value);
        hqServerResponse();
    }

    private void hqServerResponse() {
        VolleyTaskListener volleyTaskListener = new VolleyTaskListener() {
            @Override
            public void postExecute(JSONObject jsonObject) {

                // The name, id and body lists are rebuilt from scratch on each response, so no
                // rows from the previous state remain.
                hqResponse = HQResponse.create(jsonObject.toString());
                hqNameList = new ArrayList<String>();
                hqidList = new ArrayList<String>();
                hqNameList.add(0, "Select Headquarter");
                hqidList.add(0, "0");
                hqBodyArrayList = new ArrayList<>();

                // On a failed or empty response, the spinner shows only the placeholder, so no
                // store request can follow from it.
                if (hqResponse.getHeader().isStatus() && hqResponse.getBody().size() > 0) {

                    for (int i = 0; i < hqResponse.getBody().size(); i++) {
                        hqNameList.add(hqResponse.getBody().get(i).getName());
                        hqidList.add(String.valueOf(hqResponse.getBody().get(i).getId()));
                        // Stored without an offset, which is why the HQ listener reads index i -
                        // 1.
                        hqBodyArrayList.add(hqResponse.getBody().get(i));
                    }

                    adapter = new ChoseOutletStateSpinnerAdapter(
                            mContext,
                            R.layout.spinner_rows, hqNameList);
                    chose_outlet_hq_spinner.setAdapter(adapter);


                } else {
                    adapter = new ChoseOutletStateSpinnerAdapter(
                            mContext,
                            R.layout.spinner_rows, hqNameList);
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


        CustomVolley mTask = new CustomVolley(volleyTaskListener,
                null,
                "https://api.example/wp-json/mobile/webservice",
                hqRequest.serialize(),
                null,
                null,
                null,
                null,
                getActivity().getWindow().getContext());
        mTask.execute();


    }

    /**
     * Reads hq_id from the field, so callers must set it first; page_id comes from the caller,
     * either 1 or the current_page advanced by scrolling.
     */
    private void storeListServerRequest(int page_id) {
        storeListRequest = new StoreListRequest();
        storeListRequest.setRequest_type("store-list-by-headquarter");
        storeListRequest.setUser_id(sessionManager.getUserId());
        storeListRequest.setAccess_token(sessionManager.getAccessToken());

        storeListRequest.setHq_id(hq_id);
        // The server picks the page from page_id, and the fragment never checks for a last page.
        storeListRequest.setPage_id(page_id);
        Log.d("Current Page ", String.valueOf(page_id));


        storeListServerResponse();
    }

    /**
     * A response whose status is false changes nothing, leaving FLAG false, so scrolling stops
     * asking for store pages.
     */
    private void storeListServerResponse() {

        VolleyTaskListener volleyTaskListener = new VolleyTaskListener() {
            @Override
            public void postExecute(JSONObject jsonObject) {
                storeListResponse = StoreListResponse.create(jsonObject.toString());
                if (storeListResponse.getHeader().isStatus()) {
                    // Allows the next scroll page and leaves search mode.
                    FLAG = true;
                    FLAG_FOR_SEARCH = false;

                    if (storeListResponse.getBody().size() > 0) {

                        // Removes focus after every successful load, so the user must tap the
                        // field to type again.
                        et_search.setFocusable(false);
                        et_search.setFocusableInTouchMode(false);
                        linier_layout_1.setVisibility(View.VISIBLE);
                        store_list_recycler.setVisibility(View.VISIBLE);
                        // The list is replaced unless this is a paging request. new_array_2, set
                        // in onResume, forces one replace unless the page came from scrolling.
                        if (!new_array) {
                            storeListResponses_1 = new ArrayList<>();
                        }
                        if (new_array_2) {
                            storeListResponses_1 = new ArrayList<>();
                        }

                        // Example: 20 rows already held plus 20 new rows gives positionStart 20,
                        // so the view moves to the first new row.
                        int positionStart = storeListResponses_1.size();


                        for (int i = 0; i < storeListResponse.getBody().size(); i++) {

                            storeListResponses_1.add(storeListResponse.getBody().get(i));
                        }

                        // A new adapter over the same list is attached on every response instead
                        // of updating the old one.
                        OutletStoreListAdapter outletStoreListAdapter = new OutletStoreListAdapter(mContext, storeListResponses_1);
                        store_list_recycler.scrollToPosition(positionStart);
                        store_list_recycler.smoothScrollToPosition(positionStart);
                        outletStoreListAdapter.notifyItemInserted(positionStart);
                        store_list_recycler.setAdapter(outletStoreListAdapter);
                        // Cleared so that later non-scroll requests, such as page-1 reloads,
                        // replace the list.
                        new_array = false;
                        new_array_2 = false;

                    } else {
                        // An empty page keeps the current rows and layout. FLAG is already true,
                        // so the next scroll still asks for the following page.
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
                    current_page = current_page - 1;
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


        CustomVolley mTask = new CustomVolley(volleyTaskListener,
                dialog_message,
                "https://api.example/wp-json/mobile/webservice",
                storeListRequest.serialize(),
                null,
                null,
                null,
                null,
                getActivity().getWindow().getContext());
        mTask.execute();
    }

    /**
     * Sends the field's current text together with hq_id. In fixed mode, hq_id is the session
     * headquarter.
     */
    private void storeListBySearchServerRequest(int page_id) {
        searchStoreRequest = new SearchStoreRequest();
        searchStoreRequest.setRequest_type("store-list-by-search");
        searchStoreRequest.setUser_id(sessionManager.getUserId());
        searchStoreRequest.setAccess_token(sessionManager.getAccessToken());

        searchStoreRequest.setSearch_key(et_search.getText().toString());
        searchStoreRequest.setHq_id(hq_id);
        searchStoreRequest.setPage_id(page_id);
        storeListBySearchServerResponse();
    }

    /**
     * Same replace-or-append handling as the store list, but on storeListResponses and driven by
     * new_array_4.
     */
    private void storeListBySearchServerResponse() {
        VolleyTaskListener volleyTaskListener = new VolleyTaskListener() {
            @Override
            public void postExecute(JSONObject jsonObject) {

                storeListResponse = StoreListResponse.create(jsonObject.toString());
                if (storeListResponse.getHeader().isStatus()) {
                    // Set even for an empty page, so scrolling can keep asking for further search
                    // pages.
                    FLAG_2 = true;

                    if (storeListResponse.getBody().size() > 0) {
                        // new_array_2, set in onResume, also replaces the list unless the page
                        // came from scrolling.
                        if (new_array_2) {
                            storeListResponses = new ArrayList<>();
                        }
                        if (!new_array_4) {
                            storeListResponses = new ArrayList<>();
                        }
                        // Example: 15 held results plus a scroll page of 15 gives positionStart
                        // 15, and a replaced list gives 0.
                        int positionStart = storeListResponses.size();


                        for (int i = 0; i < storeListResponse.getBody().size(); i++) {

                            storeListResponses.add(storeListResponse.getBody().get(i));
                        }
                        linier_layout_1.setVisibility(View.VISIBLE);
                        store_list_recycler.setVisibility(View.VISIBLE);

                        OutletStoreListAdapter outletStoreListAdapter = new OutletStoreListAdapter(mContext, storeListResponses);
                        store_list_recycler.scrollToPosition(positionStart);
                        store_list_recycler.smoothScrollToPosition(positionStart);
                        outletStoreListAdapter.notifyItemInserted(positionStart);
                        store_list_recycler.setAdapter(outletStoreListAdapter);
                        // Cleared so that the next search button tap replaces the results.
                        new_array_4 = false;
                    } else {
                        // An empty first page, or an empty page from a new search, hides the list;
                        // an empty scroll page leaves the results shown.
                        if (!new_array_4) {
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
                    current_page = current_page - 1;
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


        CustomVolley mTask = new CustomVolley(volleyTaskListener,
                dialog_message,
                "https://api.example/wp-json/mobile/webservice",
                searchStoreRequest.serialize(),
                null,
                null,
                null,
                null,
                getActivity().getWindow().getContext());
        mTask.execute();
    }

    @Override
    public void onStop() {
        // Adds nothing beyond the superclass behaviour.
        super.onStop();
    }

    @Override
    public void onAttach(Context context) {

        // The host is stored here and used on every resume.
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
        // On returning to this fragment, the next store-list response replaces the list instead of
        // appending, unless scrolling asked for it.
        new_array_2 = true;


        // Each resume resets the host's title, the order total from the session, and the bottom
        // layout flags.
        titleChangeListner.titleChangeListner("Search Outlet");
        titleChangeListner.totalPrice("Total Order Value: Rs. " + String.valueOf(sessionManager.getTotalPrice()));
        titleChangeListner.changeButtomLayout(true, false, false, false, false);


    }
}
