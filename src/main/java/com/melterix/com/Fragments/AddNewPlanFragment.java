/*
 * Builds a tour-plan entry screen where the user picks a date, a headquarter (fixed from the
 * session or chosen through state and headquarter drop-downs), an accompanying person and a set of
 * stores, then posts them as one save request. onCreateView binds the views, fires the state-list
 * and accompanied-with requests, and wires the listeners. Choosing a state loads its headquarters,
 * choosing a headquarter loads page 1 of its stores, and scrolling down the store list fetches
 * later pages. Each call goes through CustomVolley with a VolleyTaskListener whose postExecute
 * parses the JSON and refills a spinner or the recycler. The store rows in storeListResponses_1
 * are shared by paging and saving, and FLAG, new_array and current_page keep paging to one request
 * at a time.
 */
package com.melterix.com.Fragments;

import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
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
import com.melterix.com.Adapter.AddPlanAdapter;
import com.melterix.com.Adapter.ChoseOutletStateSpinnerAdapter;
import com.melterix.com.POJO.AccompaniedModel.AccompaniedRequest;
import com.melterix.com.POJO.AccompaniedModel.AccompaniedResponse;
import com.melterix.com.POJO.ChoseOutletModel.SearchStore.SearchStoreRequest;
import com.melterix.com.POJO.ChoseOutletModel.SearchStore.SearchStoreResponse;
import com.melterix.com.POJO.ChoseOutletModel.StoreList.StoreListRequest;
import com.melterix.com.POJO.ChoseOutletModel.StoreList.StoreListResponse;
import com.melterix.com.POJO.HQModel.HQRequest;
import com.melterix.com.POJO.HQModel.HQResponse;
import com.melterix.com.POJO.StateListModel.StateListRequest;
import com.melterix.com.POJO.StateListModel.StateListResponse;
import com.melterix.com.POJO.TourPlannerModel.SaveTourPlannerRequest;
import com.melterix.com.POJO.TourPlannerModel.SaveTourPlannerResponse;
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

public class AddNewPlanFragment extends Fragment{

    public static String TAG = CanceledFragment.class.getSimpleName();
    private View root_view;
    private SessionManager sessionManager;
    private Context mContext;

    private EditText et_city_name, et_tour_objective, et_set_date;
    private ImageView iv_select_date;

    private SimpleDateFormat dateFormatter, dateFormatter_1;
    private DatePickerDialog selectDatePickerDialog;
    private Calendar newCalendar;
    /**
     * Passed as the second CustomVolley argument for store-list requests only; the field starts
     * null and the scroll listener only ever sets it to null, so those requests always pass null
     * here.
     */
    private String dialog_message = null;

    private RecyclerView add_plan_recycler;
    private Spinner chose_outlet_hq_spinner, state_spinner, add_new_plan_accompanied_with_spinner, state_spinner_2;

    private StateListRequest stateListRequest;
    private StateListResponse stateListResponse;

    private SearchStoreRequest searchStoreRequest;
    private SearchStoreResponse searchStoreResponse;

    private StoreListRequest storeListRequest;
    private StoreListResponse storeListResponse;
    /**
     * Rows shown in the recycler and the source of selected store ids at save time. It is
     * replaced, not cleared, on a headquarter change, a reset or a non-appending first page, and
     * later pages are appended to it.
     */
    private ArrayList<StoreListResponse.StoreListBody> storeListResponses_1 = new ArrayList<>();

    /**
     * Reused by both the state-list and the accompanied-with responses; each builds a new list
     * before filling it, so neither response alters the list the other handed to its adapter.
     */
    private ArrayList<String> stateList;
    public ArrayList<String> getStateList;
    private String state_name;

    private HQRequest hqRequest;
    private HQResponse hqResponse;

    /**
     * hq_id is the headquarter id sent with store-list requests, and server_date_time is the
     * picked date in yyyy-MM-dd form that goes into the save request; getFromDate only feeds a log
     * line.
     */
    private String hq_id, getFromDate, getFromDate_1, server_date_time;

    /**
     * One adapter field serves three spinners; each response that fills a spinner replaces it.
     */
    private ChoseOutletStateSpinnerAdapter adapter;

    /**
     * Holds the headquarters in server order, without the "Select Headquarter" entry that leads
     * hqNameList, so spinner position p maps to index p - 1 here.
     */
    private ArrayList<HQResponse.HQBody> hqBodyArrayList;

    private ArrayList<StoreListResponse.StoreListBody> storeListResponses;
    private LinearLayoutManager mLayoutManager;

    private AccompaniedRequest accompaniedRequest;
    private AccompaniedResponse accompaniedResponse;
    private ArrayList<AccompaniedResponse.AccompaniedBody> accompaniedResponseArrayList;
    /**
     * Stays 0 while "None" is selected; otherwise holds the ID of the chosen accompanied-with
     * entry, as sent in the save request.
     */
    private int accompanied_id;
    private TextView txt_hq_value, txt_state_value;
    int firstVisibleItem;
    private RelativeLayout firstspinner, firstspinner_2, hq_layout, company_name_title_layout;

    /**
     * Text of the last selected headquarter row; "Select Headquarter" is the value that stops a
     * store request.
     */
    private String hq_name = "Select Accompanied With";

    // Pagination

    private LinearLayout linier_layout_1;

    private int previousTotal = 0; // The total number of items in the dataset after the last load
    /**
     * Added to the first visible position in the paging test. With pages far shorter than 100 rows
     * the test holds on almost any downward scroll, so loading and FLAG decide whether a page is
     * requested.
     */
    private int visibleThreshold = 100;

    private int visibleItemCount;
    private int totalItemCount;

    private SaveTourPlannerRequest saveTourPlannerRequest;
    private SaveTourPlannerResponse saveTourPlannerResponse;

    private Button btn_save;
    public ArrayList<String> hqNameList;
    private ArrayList<String> hqidList;


    /**
     * current_page is the last store page requested and starts at 1; pastVisiblesItems is the
     * first visible adapter position from the latest downward scroll.
     */
    private int pastVisiblesItems, current_page = 1;
    /**
     * loading stays true until the user scrolls to the last row; FLAG is true only while another
     * page may be requested.
     */
    private boolean loading = true, FLAG = false, FLAG_2 = false;
    private ArrayList storeList_id;
    /**
     * False means the next non-empty store page replaces storeListResponses_1, true means it is
     * appended. Only the scroll listener sets it, to true, before asking for page 2 onwards.
     */
    private boolean new_array =  false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The views must be bound before initViewValue and initViewEvents read them, and
        // initViewValue must run before the accompanied request because it creates sessionManager
        // and mContext.
        root_view = inflater.inflate(R.layout.add_new_plan_fragment_layout, container, false);
        root_view.setBackgroundColor(Color.WHITE);
        initView();
        initViewValue();
        initViewEvents();
        accompalishedServerRequest();
        return root_view;
    }

    /**
     * Binds every view field from root_view; anything that touches a view before this runs would
     * see null.
     */
    private void initView() {
        et_set_date = (EditText) root_view.findViewById(R.id.et_set_date);
        et_city_name = (EditText) root_view.findViewById(R.id.et_city_name);
        et_tour_objective = (EditText) root_view.findViewById(R.id.et_tour_objective);
        iv_select_date = (ImageView) root_view.findViewById(R.id.iv_select_date);
        chose_outlet_hq_spinner = (Spinner) root_view.findViewById(R.id.chose_outlet_hq_spinner);
        state_spinner_2 = (Spinner) root_view.findViewById(R.id.state_spinner_2);
        state_spinner = (Spinner) root_view.findViewById(R.id.state_spinner);
        firstspinner = (RelativeLayout) root_view.findViewById(R.id.firstspinner);
        firstspinner_2 = (RelativeLayout) root_view.findViewById(R.id.firstspinner_2);
        company_name_title_layout = (RelativeLayout) root_view.findViewById(R.id.company_name_title_layout);
        add_new_plan_accompanied_with_spinner = (Spinner) root_view.findViewById(R.id.add_new_plan_accompanied_with_spinner);
        txt_state_value = (TextView) root_view.findViewById(R.id.txt_state_value);
        txt_hq_value = (TextView) root_view.findViewById(R.id.txt_hq_value);
        linier_layout_1 = (LinearLayout) root_view.findViewById(R.id.linier_layout_1);
        hq_layout = (RelativeLayout) root_view.findViewById(R.id.hq_layout);

        add_plan_recycler = (RecyclerView) root_view.findViewById(R.id.add_plan_recycler);
        btn_save = (Button) root_view.findViewById(R.id.btn_save);
    }

    private void initViewValue() {
        // The activity context is used for the session, the toasts and every adapter built here.
        mContext = getActivity();
        sessionManager = new SessionManager(mContext);
        storeList_id =  new ArrayList();
        newCalendar = Calendar.getInstance(); // CURRENT date and Time
        // Two formats: the first shows the day, full month name and year in the date field, the
        // second is what the server receives. Locale.US keeps month names and digits in English
        // whatever the device locale.
        dateFormatter = new SimpleDateFormat("dd MMMM, yyyy", Locale.US);
        dateFormatter_1 = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

        mLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        add_plan_recycler.setLayoutManager(mLayoutManager);
        add_plan_recycler.setHasFixedSize(true);

        storeListResponses = new ArrayList<>();

        txt_hq_value.setText(sessionManager.getHQName());
        txt_state_value.setText(sessionManager.getUserState());

        // The state response preselects the user's state, which fires the state spinner and so
        // leads straight into a headquarter request.
        stateServerRequest();

        // When the session enables the drop-down, the state and headquarter spinners are shown and
        // the fixed headquarter text is hidden; otherwise the session's headquarter is used as is.
        if (sessionManager.getHqDropDown()) {
            hq_layout.setVisibility(View.GONE);
            firstspinner_2.setVisibility(View.VISIBLE);
        }else {
            hq_layout.setVisibility(View.VISIBLE);
            firstspinner_2.setVisibility(View.GONE);
        }
        // Without the drop-down no headquarter will be picked, so page 1 of the session
        // headquarter's stores is loaded right away.
        if (firstspinner_2.getVisibility() != View.VISIBLE) {
            hq_id = String.valueOf(sessionManager.getHQId());
            Log.d("Hq_Id: ", hq_id);
            storeListServerRequest(1);
        }

        chose_outlet_hq_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                hq_name = ((TextView) view.findViewById(R.id.txt_spinner_item)).getText().toString();
                // A fresh list and page 1, so rows and page numbers from the previous headquarter
                // are not carried over.
                storeListResponses_1 = new ArrayList<>();
                current_page = 1;
                // The placeholder row clears the list and hides the store section without asking
                // the server.
                if (hq_name.equals("Select Headquarter")) {
                    AddPlanAdapter adapter = new AddPlanAdapter(mContext, storeListResponses_1);
                    add_plan_recycler.setAdapter(adapter);
                    linier_layout_1.setVisibility(View.GONE);
                } else {
                    // The spinner list has its placeholder at position 0, so position 2, for
                    // example, reads hqBodyArrayList index 1, the second headquarter the server
                    // returned.
                    hq_id = String.valueOf(hqBodyArrayList.get(position - 1).getId());
                    if (hq_id != null) {
                        // An empty adapter is shown at once so the old headquarter's stores
                        // disappear while page 1 loads.
                        AddPlanAdapter adapter = new AddPlanAdapter(mContext, storeListResponses_1);
                        add_plan_recycler.setAdapter(adapter);
                        if (storeListResponses_1.size() > 0){
                            linier_layout_1.setVisibility(View.VISIBLE);
                        }
                        else {
                            linier_layout_1.setVisibility(View.GONE);
                        }
                        // The page 1 response fills the new empty list, either by replacing it or,
                        // once new_array is true, by appending to it, which gives the same rows.
                        storeListServerRequest(1);
                    }

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Every selection, including the "Select State" placeholder, sends its text as the state
        // of a headquarter request. Spinner selections set in code, such as the preselected user
        // state, fire this too.
        state_spinner_2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
             @Override
             public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                 state_name = ((TextView) view.findViewById(R.id.txt_spinner_item)).getText().toString();
                 hqServerRequest2(state_name);
             }

             @Override
             public void onNothingSelected(AdapterView<?> parent) {

             }
         });

        // Also fires when the accompanied response preselects the name saved in the session, so
        // accompanied_id follows that choice without a tap.
        add_new_plan_accompanied_with_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the "None" entry, sent as 0. Other positions map one lower into
                // accompaniedResponseArrayList.
                accompanied_id = position == 0 ? 0 : accompaniedResponseArrayList.get(position - 1).getID();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        add_plan_recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                dialog_message = null;
                // Upward scrolls (dy <= 0) never load pages.
                if (dy > 0) //check for scroll down
                {
                    visibleItemCount = add_plan_recycler.getChildCount();
                    totalItemCount = mLayoutManager.getItemCount();
                    pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();

                    if (loading) {
                        // Paging is armed only once the last row is on screen: for example 10
                        // rows, 6 visible and first visible position 4 gives 6 + 4 >= 10, so
                        // loading becomes false.
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                            loading = false;
                            previousTotal = totalItemCount;

                            Log.v("...", "Last Item Wow !");
                        }
                    }

                    // With the same numbers, 10 - 6 = 4 is below 4 + 100, so this branch runs on
                    // the same scroll.
                    if (!loading && (totalItemCount - visibleItemCount) < (pastVisiblesItems + visibleThreshold)) {

                        // Load the next page only once the previous one has arrived
                        if (FLAG) {
                            // FLAG is set again when a non-empty page arrives or a page fails, so
                            // at most one page request is in flight. An empty page leaves FLAG
                            // false, which stops paging until something resets the list and reloads
                            // page 1.
                            FLAG = false;
                            // Makes the coming page append to storeListResponses_1 instead of
                            // replacing it.
                            new_array = true;
                            current_page++;
                            storeListServerRequest(current_page);
                        }
                        // Re-armed whether or not a page was sent, so another request needs the
                        // user to reach the last row again.
                        loading = true;
                    }
                }
            }
        });

    }
    /**
     * Wires the date icon to the picker and the save button to validation and the save request.
     */
    private void initViewEvents() {
        iv_select_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDate();
            }
        });

        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Length of the shown date text, which stays empty until a date is picked and is
                // cleared again after a successful save.
                int set_date_length = et_set_date.getText().length();
                storeList_id = new ArrayList();

                // The button is disabled before validation so repeated taps cannot send several
                // saves; each failing branch below turns it back on, and so do the save callbacks
                // on a network error or a success status.
                btn_save.setBackgroundResource(R.drawable.disable_button_shape);
                btn_save.setEnabled(false);

                // These ids only decide whether a save may go ahead; saveTourPlanner collects them
                // again for the request.
                for (int i = 0; i < storeListResponses_1.size(); i++) {
                    if (storeListResponses_1.get(i).isSelect()) {

                        storeList_id.add(storeListResponses_1.get(i).getStore_id());
                    }
                }

                // Both a date and at least one store are needed. A missing date is reported first,
                // so with neither present only the date error appears.
                if (storeList_id.size() > 0 && set_date_length > 0) {
                    saveTourPlanner();
                } else if (et_set_date.getText().toString().length() == 0) {
                    btn_save.setBackgroundResource(R.drawable.nh_login_button_shape);
                    btn_save.setEnabled(true);
                    et_set_date.setError("Select Date");
                } else if (storeList_id.size() == 0) {
                    btn_save.setBackgroundResource(R.drawable.nh_login_button_shape);
                    btn_save.setEnabled(true);
                    Toast.makeText(mContext, "Please select store", Toast.LENGTH_LONG).show();
                }
            }
        });
    }
    /**
     * The picker opens on the date held in newCalendar, taken when initViewValue ran, not on a
     * previously picked date.
     */
    private void selectDate() {
        selectDatePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                // DatePicker and Calendar both count months from 0, so month is passed through
                // unchanged.
                newDate.set(year, month, dayOfMonth);

                et_set_date.setText(dateFormatter.format(newDate.getTime()));

                // Picking a date turns the save button back on.
                btn_save.setBackgroundResource(R.drawable.nh_login_button_shape);
                btn_save.setEnabled(true);


                Calendar cur_cal = Calendar.getInstance();
                Date todayDate = cur_cal.getTime();
                // This is today's date, not the picked one, and it is only logged.
                getFromDate = dateFormatter.format(todayDate);
                // The picked date in yyyy-MM-dd form; saveTourPlanner sends this value as the tour
                // date.
                server_date_time = dateFormatter_1.format(newDate.getTime());
                // Clears the "Select Date" error left by a failed save attempt.
                et_set_date.setError(null);
                Log.d("My Date:", getFromDate);
            }

        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

        selectDatePickerDialog.show();
    }
    /**
     * Integer.parseInt throws NumberFormatException if the session user id is not a whole number,
     * so this request needs a numeric id.
     */
    private void stateServerRequest() {
        stateListRequest = new StateListRequest();
        stateListRequest.setRequest_type("state-list-by-user");
        stateListRequest.setUser_id(Integer.parseInt(sessionManager.getUserId()));
        stateListRequest.setAccess_token(sessionManager.getAccessToken());

        stateServerResponse();
    }
    private void stateServerResponse() {
        VolleyTaskListener volleyTaskListener = new VolleyTaskListener() {
            @Override
            public void onError(VolleyError error) {
                // A failed request leaves the screen as it was and says so.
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

            @Override
            public void postExecute(JSONObject result) {
                // The whole JSON object is turned back into a string and parsed into the response
                // type.
                stateListResponse = StateListResponse.create(result.toString());
                if (stateListResponse.getHeader().isStatus()) {
                    // A failed status or an empty body leaves the state spinner without an
                    // adapter, so no headquarter request follows.
                    if (stateListResponse.getBody().size() > 0) {
                        stateList = new ArrayList<>();
                        // The placeholder at position 0 shifts every state one place down the
                        // spinner.
                        stateList.add(0, "Select State");
                        for (int i = 0; i < stateListResponse.getBody().size(); i++) {
                            stateList.add(stateListResponse.getBody().get(i));
                        }
                        adapter = new ChoseOutletStateSpinnerAdapter(mContext, R.layout.spinner_rows, stateList);
                        state_spinner_2.setAdapter(adapter);

                        // Preselecting the session state fires the state listener, which requests
                        // that state's headquarters.
                        if (sessionManager.getUserState() != null) {
                            int spinner_position = adapter.getPosition(sessionManager.getUserState());
                            state_spinner_2.setSelection(spinner_position);
                        }
                    }
                }
            }
        };

        // Every call in this screen posts to the same endpoint; the request_type in the serialized
        // body names the operation.
        new CustomVolley(volleyTaskListener
                , null
                , "https://demo.example/wp-json/mobile/webservice"
                , stateListRequest.serialize()
                , null
                , null
                , null
                , null
                , getActivity().getWindow().getContext()
        ).execute();
    }

    /**
     * The state text is sent as given, so the "Select State" placeholder is sent too when that row
     * is chosen.
     */
    private void hqServerRequest2(String state_name) {
        hqRequest = new HQRequest();
        hqRequest.setRequest_type("headquarter-list-by-state");
        hqRequest.setUser_id(Integer.parseInt(sessionManager.getUserId()));
        hqRequest.setState(state_name);
        hqRequest.setAccess_token(sessionManager.getAccessToken());


        hqServerResponse2();
    }
    /**
     * Rebuilds the headquarter spinner from the response.
     */
    private void hqServerResponse2() {
        VolleyTaskListener volleyTaskListener = new VolleyTaskListener() {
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

            @Override
            public void postExecute(JSONObject result) {
                hqResponse = HQResponse.create(result.toString());
                // Names and ids are kept as parallel lists, each led by a placeholder ("Select
                // Headquarter" and "0") so their positions match the spinner.
                hqNameList = new ArrayList<>();
                hqidList = new ArrayList<>();
                hqNameList.add(0, "Select Headquarter");
                hqidList.add(0, "0");
                hqBodyArrayList = new ArrayList<>();
                // On a failed status or empty body the spinner still gets an adapter holding only
                // the placeholder, which the selection handler treats as no headquarter.
                if (hqResponse.getHeader().isStatus() && hqResponse.getBody().size() > 0) {
                    for (int i = 0; i < hqResponse.getBody().size(); i++) {
                        hqNameList.add(hqResponse.getBody().get(i).getName());
                        hqidList.add(String.valueOf(hqResponse.getBody().get(i).getId()));
                        hqBodyArrayList.add(hqResponse.getBody().get(i));
                    }
                    adapter = new ChoseOutletStateSpinnerAdapter(mContext, R.layout.spinner_rows, hqNameList);
                    chose_outlet_hq_spinner.setAdapter(adapter);
                } else {
                    adapter = new ChoseOutletStateSpinnerAdapter(mContext, R.layout.spinner_rows, hqNameList);
                    chose_outlet_hq_spinner.setAdapter(adapter);
                }
            }
        };
        new CustomVolley(volleyTaskListener
                , null
                , "https://demo.example/wp-json/mobile/webservice"
                , hqRequest.serialize()
                , null
                , null
                , null
                , null
                , getActivity().getWindow().getContext()).execute();
    }

    /**
     * A null hq_id falls back to the session headquarter when that id is positive; otherwise it
     * stays null and is sent as null.
     */
    private void storeListServerRequest(int page_id) {
        if (hq_id == null) {
            if (sessionManager.getHQId() > 0) {
                hq_id = String.valueOf(sessionManager.getHQId());
                Log.d("HQ ID ", hq_id);
            }
        }

        storeListRequest = new StoreListRequest();
        storeListRequest.setRequest_type("store-list-by-headquarter");
        storeListRequest.setUser_id(sessionManager.getUserId());
        storeListRequest.setAccess_token(sessionManager.getAccessToken());
        storeListRequest.setHq_id(hq_id);
        // page_id is 1 for a fresh list and current_page for later pages.
        storeListRequest.setPage_id(page_id);

        storeListServerResponse();
    }
    /**
     * Adds or replaces store rows from one page and updates the save button and paging flags.
     */
    private void storeListServerResponse() {
        VolleyTaskListener volleyTaskListener = new VolleyTaskListener() {
            @Override
            public void onError(VolleyError error) {
                // A failed page is asked for again on the next scroll.
                if (current_page > 1) {
                    // Stepping back lets the next scroll ask for the same page again: if page 3
                    // fails, current_page drops to 2 and the next increment asks for 3. A failed
                    // first page leaves FLAG unchanged.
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

            @Override
            public void postExecute(JSONObject result) {
                storeListResponse = StoreListResponse.create(result.toString());
                // A success status shows the store header and turns on the save button, even when
                // the page is empty.
                if (storeListResponse.getHeader().isStatus()) {
                    company_name_title_layout.setVisibility(View.VISIBLE);
                    btn_save.setBackgroundResource(R.drawable.nh_login_button_shape);
                    btn_save.setEnabled(true);
                    if (storeListResponse.getBody().size() > 0) {
                        // A non-empty page allows one more page to be requested.
                        FLAG = true;
                        if (!new_array) {
                            storeListResponses_1 = new ArrayList<>();
                        }
                        linier_layout_1.setVisibility(View.VISIBLE);
                        add_plan_recycler.setVisibility(View.VISIBLE);

                        // The index of the first appended row: with 10 rows already shown and 10
                        // new ones, the scroll calls target position 10.
                        int number_of_record_before = storeListResponses_1.size();
                        int i;
                        for (i = 0; i < storeListResponse.getBody().size(); i++) {
                            storeListResponses_1.add(storeListResponse.getBody().get(i));
                        }

                        // A new adapter over the whole list is built and installed each time,
                        // instead of updating the current one.
                        AddPlanAdapter adapter = new AddPlanAdapter(mContext, storeListResponses_1);
                        add_plan_recycler.scrollToPosition(number_of_record_before);
                        add_plan_recycler.smoothScrollToPosition(number_of_record_before);
                        adapter.notifyItemInserted(number_of_record_before);

                        add_plan_recycler.setAdapter(adapter);
                    } else {
                        linier_layout_1.setVisibility(View.VISIBLE);
                        add_plan_recycler.setVisibility(View.VISIBLE);
                    }
                } else {
                    // A failed status turns the save button off until a later store page succeeds
                    // or a date is picked.
                    btn_save.setBackgroundResource(R.drawable.disable_button_shape);
                    btn_save.setEnabled(false);
                }
            }
        };
        new CustomVolley(volleyTaskListener
                , dialog_message
                , "https://demo.example/wp-json/mobile/webservice"
                , storeListRequest.serialize()
                , null
                , null
                , null
                , null
                , getActivity().getWindow().getContext()).execute();
    }

    /**
     * Like the other requests, this needs a numeric session user id for Integer.parseInt.
     */
    private void accompalishedServerRequest() {
        accompaniedRequest = new AccompaniedRequest();
        accompaniedRequest.setRequest_type("get-accompanied-with");
        accompaniedRequest.setUser_id(Integer.parseInt(sessionManager.getUserId()));
        accompaniedRequest.setAccess_token(sessionManager.getAccessToken());

        accompalishedServerResponse();
    }
    private void accompalishedServerResponse() {
        VolleyTaskListener volleyTaskListener = new VolleyTaskListener() {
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

            @Override
            public void postExecute(JSONObject result) {
                accompaniedResponse = AccompaniedResponse.create(result.toString());
                if (accompaniedResponse.getHeader().isStatus()) {
                    // "None" at position 0 keeps every name one place after its entry in
                    // accompaniedResponseArrayList, matching the position - 1 lookup in the
                    // spinner listener.
                    accompaniedResponseArrayList = new ArrayList<>();
                    stateList = new ArrayList<>();
                    stateList.add(0, "None");
                    for (int i = 0; i < accompaniedResponse.getBody().size(); i++) {
                        accompaniedResponseArrayList.add(accompaniedResponse.getBody().get(i));
                        stateList.add(accompaniedResponse.getBody().get(i).getName());
                    }
                    adapter = new ChoseOutletStateSpinnerAdapter(mContext, R.layout.spinner_rows, stateList);
                    add_new_plan_accompanied_with_spinner.setAdapter(adapter);

                    // Preselects the saved name; the selection listener then sets accompanied_id
                    // from it.
                    if (sessionManager.getAccomplishedName() != null) {
                        int spinner_position = adapter.getPosition(sessionManager.getAccomplishedName());
                        add_new_plan_accompanied_with_spinner.setSelection(spinner_position);
                    }
                }
            }
        };
        new CustomVolley(volleyTaskListener
                , null
                , "https://demo.example/wp-json/mobile/webservice"
                , accompaniedRequest.serialize()
                , null
                , null
                , null
                , null
                , getActivity().getWindow().getContext()).execute();
    }

    /**
     * Called only after the click handler found a date and at least one selected store, so
     * server_date_time has been set by the picker.
     */
    private void saveTourPlanner() {
        storeList_id = new ArrayList();

        saveTourPlannerRequest = new SaveTourPlannerRequest();
        saveTourPlannerRequest.setAccess_token(sessionManager.getAccessToken());
        saveTourPlannerRequest.setTour_date(server_date_time);
        saveTourPlannerRequest.setUser_id(sessionManager.getUserId());
        saveTourPlannerRequest.setRequest_type("save-tour-plan");
        // With the drop-downs shown, the state is the one picked in state_spinner_2.
        saveTourPlannerRequest.setState(sessionManager.getHqDropDown() ? state_name : txt_state_value.getText().toString());
        saveTourPlannerRequest.setAccompanied_with(accompanied_id);
        saveTourPlannerRequest.setObjective(et_tour_objective.getText().toString());
        // setStore_id receives the same list on every pass, so after the loop it holds every
        // selected store id.
        for (int i = 0; i < storeListResponses_1.size(); i++) {
            if (storeListResponses_1.get(i).isSelect()) {
                storeList_id.add(storeListResponses_1.get(i).getStore_id());
            }
            saveTourPlannerRequest.setStore_id(storeList_id);
        }

        saveTourPlannerResponseFromServer();
    }
    /**
     * Sends the save request and restores the form state from the result.
     */
    private void saveTourPlannerResponseFromServer() {
        VolleyTaskListener volleyTaskListener = new VolleyTaskListener() {
            @Override
            public void onError(VolleyError error) {
                // A network failure turns the button back on so the user can try again.
                btn_save.setBackgroundResource(R.drawable.nh_login_button_shape);
                btn_save.setEnabled(true);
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

            @Override
            public void postExecute(JSONObject result) {
                saveTourPlannerResponse = SaveTourPlannerResponse.create(result.toString());
                // On success the server's message is shown and the form is reset; on a failure
                // status the message is shown and the button stays as the click handler left it.
                if (saveTourPlannerResponse.getHeader().isStatus()) {
                    btn_save.setBackgroundResource(R.drawable.nh_login_button_shape);
                    btn_save.setEnabled(true);
                    Toast.makeText(mContext, saveTourPlannerResponse.getBody().getMessage(), Toast.LENGTH_LONG).show();
                    // Once the screen is left there is no form to reset.
                    if (getActivity() != null) resetAddNewPlanFragment();
                } else {
                    Toast.makeText(mContext, saveTourPlannerResponse.getBody().getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        };

        new CustomVolley(volleyTaskListener
                , null
                , "https://demo.example/wp-json/mobile/webservice"
                , saveTourPlannerRequest.serialize()
                , null
                , null
                , null
                , null
                , getActivity().getWindow().getContext()).execute();
    }
    /**
     * Clears the typed fields and store rows and reloads page 1. If new_array is already true,
     * that page is appended to the new empty list, which gives the same rows as replacing it.
     */
    private void resetAddNewPlanFragment() {
        storeListResponses_1 = new ArrayList<>();
        et_set_date.setText(null);
        et_city_name.setText(null);
        et_tour_objective.setText(null);
        current_page = 1;
        storeListServerRequest(1);
    }
}
