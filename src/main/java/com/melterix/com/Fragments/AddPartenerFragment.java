/*
 * Shows a form for registering a new retailer or distributor partner and posts it to a web
 * service. onCreateView binds the views, fills the two fixed spinners, starts the state-list
 * request and wires the submit button. Each later network answer rebuilds one spinner, and that
 * spinner's selection listener stores an id in a field and may start the next request. Choosing a
 * state leads to the headquarter and distributor lists, and the retailer/distributor choice leads
 * to the retailer-type and distributor lists. The submit path reads these shared id fields, with 0
 * meaning "nothing chosen", and sends them with the text fields as one "create-company" request.
 * Session data supplies the token, the user id, the default state and, in one mode, the
 * headquarter id.
 */
package com.melterix.com.Fragments;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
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
import com.melterix.com.Interfaces.TitleChangeListner;
import com.melterix.com.POJO.AddPartenerModel.AddPartnerDistributorLisrRequest;
import com.melterix.com.POJO.AddPartenerModel.AddPartnerDistributorListResponse;
import com.melterix.com.POJO.AddPartenerModel.AddPartnerRetailerTypeRequest;
import com.melterix.com.POJO.AddPartenerModel.AddPartnerRetailerTypeResponse;
import com.melterix.com.POJO.AddPartenerModel.SubmitAddPartnerRequest;
import com.melterix.com.POJO.AddPartenerModel.SubmitAddPartnerResponse;
import com.melterix.com.POJO.HQModel.HQRequest;
import com.melterix.com.POJO.HQModel.HQResponse;
import com.melterix.com.POJO.StateListModel.StateListRequest;
import com.melterix.com.POJO.StateListModel.StateListResponse;
import com.melterix.com.R;
import com.melterix.com.RequestHandler.CustomVolley;
import com.melterix.com.RequestHandler.VolleyTaskListener;
import com.melterix.com.SQLiteDataBase.StoreListDatabaseHandler;
import com.melterix.com.SettingPrefrence.SessionManager;
import com.melterix.com.Validations.ControlsValidations;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Must be attached to a host that implements TitleChangeListner; onAttach throws otherwise.
 */
public class AddPartenerFragment extends Fragment {
    private View root_view;
    private TitleChangeListner titleChangeListner;
    private Button btn_submit;
    /**
     * Text inputs of the form. The submit handler requires name, mobile, city, address and email;
     * the remaining fields are sent as typed, possibly empty.
     */
    private EditText et_retailer_name,et_mobile,et_retailer_city,et_retailer_address,et_retailer_area,
            et_retailer_pincode,et_retailer_email,et_retailer_contact_person,et_retailer_gst_no;

    private Spinner retailer_spinner,state_spinner,retailer_type_spinner,potential_spinner,distributor_spinner,
                    chose_outlet_hq_spinner;

    /**
     * Label lists backing the spinners. Each list filled from the server puts a heading label at
     * index 0, so spinner position p matches entry p - 1 of the matching body list.
     */
    private ArrayList<String >retailerSpinnerArrayList,potentialSpinnerArrayList,
            stateList,addPartnerRetailerTypeList,addPartnerDistributorList;
    /**
     * Parallel lists rebuilt on every headquarter answer: names for display and ids as strings.
     * Both start with a heading entry ("Select Headquarter" and "0").
     */
    public ArrayList<String> hqNameList,hqidList;

    /**
     * One adapter field is shared by every spinner, and each assignment replaces it. Code that
     * reads it, such as the state preselection, must run right after its own assignment.
     */
    private ChoseOutletStateSpinnerAdapter adapter;
    private TextView txt_state_value,txt_hq_value;
    /**
     * retailer_type_id is the value sent as the partner type. A value of 0 means not chosen and
     * stops submission.
     */
    private int validation_check,retailer_type_id=0;

    private StateListResponse stateListResponse;
    private StateListRequest stateListRequest;

    private RelativeLayout reatiler_type_spinner_layout,hq_layout,firstspinner;
    private Context mContext;
    private SessionManager sessionManager;
    private AddPartnerRetailerTypeRequest addPartnerRetailerTypeRequest;
    private AddPartnerRetailerTypeResponse addPartnerRetailerTypeResponse;
    private AddPartnerDistributorLisrRequest addPartnerDistributorLisrRequest;
    private AddPartnerDistributorListResponse addPartnerDistributorListResponse;
    private StoreListDatabaseHandler storeListDatabaseHandler;
    private SubmitAddPartnerRequest submitAddPartnerRequest;
    private SubmitAddPartnerResponse submitAddPartnerResponse;
    private HQResponse hqResponse;
    private HQRequest hqRequest;
    /**
     * Snapshot of the form, taken on submit. distributor_heading_type holds the distributor
     * spinner's heading label, which serves both as the list header and in the "Select ..."
     * message.
     */
    private String contact_person,distributor_heading_type,area,name,gst_number,email,mobile,address,city,pincode,distributor_name,state_name;
    private ArrayList<AddPartnerDistributorListResponse.AddPartnerDistributorListBody> addPartnerDistributorListBodiesList;
    private ArrayList<AddPartnerRetailerTypeResponse.AddPartnerRetailerTypeBody> addPartnerRetailerTypeBodiesArrayList;
    private ArrayList<HQResponse.HQBody>hqBodyArrayList;

    /**
     * When false, the next state selection skips the distributor list request. It is set false
     * only right after the saved state is preselected, and each state selection sets it back to
     * true.
     */
    private boolean STATE_FLAG=true;

    /**
     * Ids picked through spinners, with 0 meaning none. retailer_type_id_2 is 3 for a retailer and
     * 2 for a distributor, and it picks which distributor list to load. hq_id may instead come
     * from the session.
     */
    private int retailer_type_id_2=0,potential_id=0,distributor_id=0,hq_id=0;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable  Bundle savedInstanceState) {
        root_view = inflater.inflate(R.layout.add_parteners_layout,container,false);
        root_view.setBackgroundColor(Color.WHITE);
        // The steps run in this order because initViewValue, setReqquiredFields and initViewEvents
        // all use the views that initView looks up.
        initView();
        initViewValue();
        setReqquiredFields();
        initViewEvents();

        return root_view;
    }

    /**
     * Looks up every view from the inflated layout. All other methods read these fields, so this
     * has to run first.
     */
    private void initView(){

        et_retailer_name = (EditText) root_view.findViewById(R.id.et_retailer_name);
        et_mobile = (EditText) root_view.findViewById(R.id.et_mobile);
        et_retailer_city = (EditText) root_view.findViewById(R.id.et_retailer_city);
        et_retailer_address = (EditText) root_view.findViewById(R.id.et_retailer_address);
        et_retailer_area = (EditText) root_view.findViewById(R.id.et_retailer_area);
        et_retailer_pincode = (EditText) root_view.findViewById(R.id.et_retailer_pincode);
        et_retailer_email = (EditText) root_view.findViewById(R.id.et_retailer_email);
        et_retailer_contact_person = (EditText) root_view.findViewById(R.id.et_retailer_contact_person);
        et_retailer_gst_no = (EditText) root_view.findViewById(R.id.et_retailer_gst_no);

        retailer_spinner = (Spinner) root_view.findViewById(R.id.retailer_spinner);
        state_spinner = (Spinner) root_view.findViewById(R.id.state_spinner);
        retailer_type_spinner = (Spinner) root_view.findViewById(R.id.retailer_type_spinner);
        potential_spinner = (Spinner) root_view.findViewById(R.id.potential_spinner);
        distributor_spinner = (Spinner) root_view.findViewById(R.id.distributor_spinner);
        chose_outlet_hq_spinner = (Spinner) root_view.findViewById(R.id.chose_outlet_hq_spinner);

        txt_state_value = (TextView) root_view.findViewById(R.id.txt_state_value);
        txt_hq_value = (TextView) root_view.findViewById(R.id.txt_hq_value);

        reatiler_type_spinner_layout = (RelativeLayout) root_view.findViewById(R.id.reatiler_type_spinner_layout);
        hq_layout = (RelativeLayout) root_view.findViewById(R.id.hq_layout);
        firstspinner = (RelativeLayout) root_view.findViewById(R.id.firstspinner);
        btn_submit = (Button) root_view.findViewById(R.id.btn_submit);

    }

    private void initViewValue(){
        // The context comes from the host activity. The session and order-database helpers built
        // here are used by every later request and by onResume.
        mContext = getActivity();
        sessionManager = new SessionManager(mContext);
        storeListDatabaseHandler = new StoreListDatabaseHandler(mContext);

        txt_hq_value.setText(sessionManager.getHQName());
        txt_state_value.setText(sessionManager.getUserState());

        // With the drop-down flag on, the headquarter is picked through a spinner. Otherwise the
        // session's headquarter name is shown as text.
        if (sessionManager.getHqDropDown()){
            hq_layout.setVisibility(View.GONE);
            firstspinner.setVisibility(View.VISIBLE);
        }else {
            hq_layout.setVisibility(View.VISIBLE);
            firstspinner.setVisibility(View.GONE);
        }

        // Only in the fixed-headquarter mode is hq_id seeded from the session. In spinner mode it
        // stays 0 until a headquarter is chosen.
        if(firstspinner.getVisibility()!=View.VISIBLE){
            hq_id = sessionManager.getHQId();
        }

        retailerSpinnerArrayList = new ArrayList<>();
        potentialSpinnerArrayList = new ArrayList<>();

        // Fixed choices: position 0 means a retailer partner and position 1 a distributor.
        retailerSpinnerArrayList.add("Retailer");
        retailerSpinnerArrayList.add("Distributor");

        // Position 0 is a heading. The potential listener maps positions 0 to 3 straight onto ids
        // 0 to 3.
        potentialSpinnerArrayList.add("Potential");
        potentialSpinnerArrayList.add("High");
        potentialSpinnerArrayList.add("Medium");
        potentialSpinnerArrayList.add("Low");

        // The two fixed spinners get their adapters here; the other four get theirs when their
        // server answers arrive.
        adapter = new ChoseOutletStateSpinnerAdapter(mContext,R.layout.spinner_rows,retailerSpinnerArrayList);
        retailer_spinner.setAdapter(adapter);


        adapter = new ChoseOutletStateSpinnerAdapter(mContext,R.layout.spinner_rows,potentialSpinnerArrayList);
        potential_spinner.setAdapter(adapter);

        // Default state for the first distributor list request, used before the state list has
        // arrived.
        state_name = sessionManager.getUserState();
        // Listeners are registered before the state request is sent, so the spinner adapters
        // installed by later answers reach them.
        selectSpinnerItemValue();
        stateServerRequest();
    }

    /**
     * Registers one selection listener per spinner. Together they keep the id fields and the
     * dependent lists in step with the user's choices.
     */
    private void selectSpinnerItemValue(){

        retailer_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // A retailer needs a retailer type, so the type list is fetched and its spinner
                // shown. The distributor list is loaded for type 3, with heading
                // "Distributor/Super-Stockist", in the current state.
                if(i==0){
                    reatiler_type_spinner_layout.setVisibility(View.VISIBLE);
                    addPartenerTypeRequest();
                    retailer_type_id_2 = 3;
                    distributorOrSuperStockListRequest(retailer_type_id_2,state_name);
                }else {
                    // A distributor has no type choice, so the type spinner is hidden and the
                    // distributor list is loaded for type 2, with heading "Super-Stockist".
                    // retailer_type_id is fixed at 2 so the type check on submit passes.
                    reatiler_type_spinner_layout.setVisibility(View.GONE);

                    SpannableStringBuilder builder = new SpannableStringBuilder();
                    builder.append("Email ");
                    builder.append("*");

                    retailer_type_id_2 = 2;
                    distributorOrSuperStockListRequest(retailer_type_id_2,state_name);
                    retailer_type_id = 2;

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        chose_outlet_hq_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the heading, so hq_id becomes 0 and submit will ask for a
                // headquarter. Position p takes the id of body entry p - 1; for example, position
                // 2 gives the second headquarter's id.
                if (position == 0){
                    hq_id = 0;
                }else hq_id = hqBodyArrayList.get(position - 1).getId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        retailer_type_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Same heading rule: position 1 gives the first type from the server, and position
                // 0 resets the id to 0.
                if(i>0){
                    retailer_type_id = addPartnerRetailerTypeBodiesArrayList.get(i-1).getId();
                }else {
                    retailer_type_id=0;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        distributor_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The header row is recognised by its label rather than its position, and both
                // possible headings give 0. Any other label at position i takes the store id of
                // entry i - 1 of the current distributor body list.
                distributor_name = ((TextView)view.findViewById(R.id.txt_spinner_item)).getText().toString();
                if (distributor_name.equals("Distributor/Super-Stockist")){
                    distributor_id = 0;
                }else if (distributor_name.equals("Super-Stockist")){
                    distributor_id = 0;
                }else if (addPartnerDistributorListBodiesList.size() >0){
                    distributor_id = addPartnerDistributorListBodiesList.get(i-1).getStore_id();
                }else distributor_id = 0;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        potential_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Positions map one to one onto potential ids, so "High" is 1 and "Low" is 3.
                // Potential is not checked on submit, so the heading's 0 can be sent.
                if (i == 0){
                    potential_id = 0;
                }else if (i == 1){
                    potential_id = 1;
                }else if (i == 2){
                    potential_id = 2;
                }else if(i == 3)
                    potential_id = 3;

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        state_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // No heading check is made here: every position, including the "Select State"
                // heading at 0, copies its label into state_name. A new headquarter list is
                // requested for the chosen state on every selection.
                state_name = stateList.get(i);
                hqServerRequest(state_name);
                // The distributor list is skipped once, for the selection caused by preselecting
                // the saved state. The retailer listener already asked for it with that same
                // state; later selections reload it.
                if(STATE_FLAG){
                    distributorOrSuperStockListRequest(retailer_type_id_2,state_name);
                }
                STATE_FLAG = true;

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }

    private void initViewEvents(){
        // The handler never sends anything itself. It snapshots the form and leaves the remaining
        // checks and the send to submitAddPartenerDetailsToServerRequest.
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Quick checks run in order, each with its own message, and the first failure
                // stops the chain. The mobile must be exactly 10 characters, so "98765" shows
                // "Invalid mobile number".
                if (et_retailer_name.getText().length() == 0) {
                    Toast.makeText(mContext, "Name is required",Toast.LENGTH_LONG).show();
                } else if (et_mobile.getText().length() == 0) {
                    Toast.makeText(mContext, "Mobile number is required", Toast.LENGTH_LONG).show();
                } else if (et_mobile.getText().length() != 10) {
                    Toast.makeText(mContext, "Invalid mobile number", Toast.LENGTH_LONG).show();
                } else if (et_retailer_city.getText().length() == 0) {
                    Toast.makeText(mContext, "City is required",Toast.LENGTH_LONG).show();
                } else if (et_retailer_address.getText().length() == 0) {
                    Toast.makeText(mContext, "Address is required",Toast.LENGTH_LONG).show();
                } else if (et_retailer_email.getText().length() == 0) {
                    Toast.makeText(mContext, "Email is required",Toast.LENGTH_LONG).show();
                }else if (checkValidation()) {

                    // The button is disabled so that a second tap cannot send the same partner
                    // while the request is out. Each rejection path in
                    // submitAddPartenerDetailsToServerRequest enables it again, and so does every
                    // answer or failure of the request.
                    btn_submit.setBackgroundResource(R.drawable.disable_button_shape);
                    btn_submit.setEnabled(false);

                    // The text is read only after every check has passed. The send step uses these
                    // snapshot fields, not the live views.
                    name = et_retailer_name.getText().toString();
                    city = et_retailer_city.getText().toString();
                    mobile = et_mobile.getText().toString();
                    contact_person = et_retailer_contact_person.getText().toString();
                    address = et_retailer_address.getText().toString();
                    email = et_retailer_email.getText().toString();
                    area = et_retailer_area.getText().toString();
                    pincode = et_retailer_pincode.getText().toString();
                    gst_number = et_retailer_gst_no.getText().toString();

                    // retailer_type_id is passed in: it is 2 for a distributor, or the id chosen
                    // in the type spinner for a retailer.
                    submitAddPartenerDetailsToServerRequest(retailer_type_id);


                }

            }
        });
    }


    /**
     * Rejects the submit when the headquarter, retailer type or distributor id is still 0, checked
     * in that order with one message each. Otherwise it fills the request and sends it. For
     * example, a distributor partner with no store picked gets the message "Select
     * Super-Stockist".
     */
    private void submitAddPartenerDetailsToServerRequest(int retailer_type_id_){
        submitAddPartnerRequest = new SubmitAddPartnerRequest();

        // 0 is the "not chosen" value for all three ids, and the spinner listeners set it whenever
        // their heading row is picked.
        if (hq_id == 0){
            Toast.makeText(mContext, "Select Headquarter",Toast.LENGTH_LONG).show();
            btn_submit.setBackgroundResource(R.drawable.button_shape);
            btn_submit.setEnabled(true);
        }else if(retailer_type_id_ == 0){
            Toast.makeText(mContext, "Select Retailer Type",Toast.LENGTH_LONG).show();
            btn_submit.setBackgroundResource(R.drawable.button_shape);
            btn_submit.setEnabled(true);
        }else if(distributor_id == 0){
            // Uses the heading of the last distributor list request, so the text follows the
            // retailer/distributor choice.
            Toast.makeText(mContext, "Select "+distributor_heading_type,Toast.LENGTH_LONG).show();
            btn_submit.setBackgroundResource(R.drawable.button_shape);
            btn_submit.setEnabled(true);
        }else {
            // Fields map onto request keys: the area goes out as locality, the chosen distributor
            // or super-stockist store id as associated_with, and the partner type as type.
            submitAddPartnerRequest.setAccess_token(sessionManager.getAccessToken());
            submitAddPartnerRequest.setRequest_type("create-company");
            submitAddPartnerRequest.setUser_id(sessionManager.getUserId());

            submitAddPartnerRequest.setName(name);
            submitAddPartnerRequest.setMobile_number(mobile);
            submitAddPartnerRequest.setCity(city);
            submitAddPartnerRequest.setAddress(address);
            submitAddPartnerRequest.setState(state_name);
            submitAddPartnerRequest.setLocality(area);
            submitAddPartnerRequest.setPincode(pincode);
            submitAddPartnerRequest.setEmail(email);
            submitAddPartnerRequest.setContact_person(contact_person);
            submitAddPartnerRequest.setGst_no(gst_number);
            submitAddPartnerRequest.setHq_id(hq_id);
            submitAddPartnerRequest.setAssociated_with(distributor_id);
            submitAddPartnerRequest.setPotential(potential_id);
            submitAddPartnerRequest.setType(retailer_type_id_);

            // The send method reads submitAddPartnerRequest from the field, so the request must be
            // filled before this call.
            submitAddPartenerDetailsToServerResponse();
        }



    }

    /**
     * Posts the filled submit request and handles its answer or failure, always re-enabling the
     * button that onClick disabled.
     */
    private void submitAddPartenerDetailsToServerResponse(){

        VolleyTaskListener volleyTaskListener = new VolleyTaskListener() {
            @Override
            public void postExecute(JSONObject mJsonObject) {
                // Parses the JSON answer into the response model; its header status decides
                // whether the form is cleared.
                submitAddPartnerResponse = SubmitAddPartnerResponse.create(mJsonObject.toString());
                // Only a true header status clears the form. Every answer re-enables the button
                // and shows the body text as the message.
                if(submitAddPartnerResponse.getHeader().isStatus()){

                    btn_submit.setBackgroundResource(R.drawable.button_shape);
                    btn_submit.setEnabled(true);
                    Toast.makeText(mContext,submitAddPartnerResponse.getBody(),Toast.LENGTH_LONG).show();
                    // Only the text fields are cleared. Spinner choices and their ids stay in
                    // place for the next entry.
                    resetFields();
                } else {
                    btn_submit.setBackgroundResource(R.drawable.button_shape);
                    btn_submit.setEnabled(true);
                    Toast.makeText(mContext,submitAddPartnerResponse.getBody(),Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onError(VolleyError volleyError) {
                // The button is re-enabled before any message, so the user can retry whatever kind
                // of failure occurred.
                btn_submit.setBackgroundResource(R.drawable.button_shape);
                btn_submit.setEnabled(true);

                // In Volley, NoConnectionError extends NetworkError, so a missing connection takes
                // this first branch and gets the connection message.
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
        String url = "https://demo.example/wp-json/mobile/webservice";

        // The request body is the serialized request object. The host activity's window context is
        // also handed to the helper.
        CustomVolley customVolley = new CustomVolley(volleyTaskListener,null,url,submitAddPartnerRequest.serialize(), null, null,null, null,getActivity().getWindow().getContext());
        customVolley.execute();
    }

    /**
     * Resets both type lists before the answer arrives, so each call rebuilds them from scratch
     * instead of appending to old entries. The type id 3 is fixed and does not depend on any
     * selection.
     */
    private void addPartenerTypeRequest(){
        addPartnerRetailerTypeBodiesArrayList = new ArrayList<>();
        addPartnerRetailerTypeList = new ArrayList<>();

        addPartnerRetailerTypeRequest = new AddPartnerRetailerTypeRequest();
        addPartnerRetailerTypeRequest.setAccess_token(sessionManager.getAccessToken());
        // The session keeps the user id as text, and it is parsed to an int for this request.
        addPartnerRetailerTypeRequest.setUser_id(Integer.parseInt(sessionManager.getUserId()));
        addPartnerRetailerTypeRequest.setRequest_type("retailer-type");
        addPartnerRetailerTypeRequest.setRetailer_type_id(3);

        addPartenerTypeResponse();

    }

    /**
     * Sends the retailer-type request and fills retailer_type_spinner from the answer. A failure
     * only shows a message, and the spinner keeps its previous adapter.
     */
    private void addPartenerTypeResponse(){

        VolleyTaskListener volleyTaskListener = new VolleyTaskListener() {
            @Override
            public void postExecute(JSONObject mJsonObject) {
                addPartnerRetailerTypeResponse = AddPartnerRetailerTypeResponse.create(mJsonObject.toString());
                // Entries are added only on a true status with a non-empty body. The heading
                // "Retailer Type" goes first, so spinner position p matches body entry p - 1.
                // Otherwise the adapter is still replaced, with an empty list.
                if(addPartnerRetailerTypeResponse.getHeader().isStatus()){
                    if(addPartnerRetailerTypeResponse.getBody().size() >0){
                        addPartnerRetailerTypeList.add(0,"Retailer Type");
                        for(int i=0 ; i<addPartnerRetailerTypeResponse.getBody().size() ; i++){
                            addPartnerRetailerTypeList.add(addPartnerRetailerTypeResponse.getBody().get(i).getName());
                            addPartnerRetailerTypeBodiesArrayList.add(addPartnerRetailerTypeResponse.getBody().get(i));
                        }
                    }

                }

                adapter = new ChoseOutletStateSpinnerAdapter(mContext,R.layout.spinner_rows,addPartnerRetailerTypeList);
                retailer_type_spinner.setAdapter(adapter);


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
        String url = "https://demo.example/wp-json/mobile/webservice";

        CustomVolley customVolley = new CustomVolley(volleyTaskListener,null,url,addPartnerRetailerTypeRequest.serialize(), null, null,null, null,getActivity().getWindow().getContext());
        customVolley.execute();
    }

    /**
     * A distributor_type of 3 gives the heading "Distributor/Super-Stockist", and anything else
     * gives "Super-Stockist". The heading is kept for the answer and for the submit message. Both
     * lists are emptied now and filled when the answer arrives.
     */
    private void distributorOrSuperStockListRequest(int distributor_type, String s){

        if (distributor_type == 3) {
            distributor_heading_type = "Distributor/Super-Stockist";
        }else {
            distributor_heading_type = "Super-Stockist";
        }
            addPartnerDistributorListBodiesList = new ArrayList<>();
            addPartnerDistributorList = new ArrayList<>();


            addPartnerDistributorLisrRequest = new AddPartnerDistributorLisrRequest();
            addPartnerDistributorLisrRequest.setAccess_token(sessionManager.getAccessToken());
            addPartnerDistributorLisrRequest.setUser_id(Integer.parseInt(sessionManager.getUserId()));
            addPartnerDistributorLisrRequest.setRequest_type("distributor-or-super-stockist-list");
            addPartnerDistributorLisrRequest.setRetailer_type_id(distributor_type);
            addPartnerDistributorLisrRequest.setState(s);

            Log.d("State Test ",""+s);
            distributorOrSuperStockListResponse();



    }

    /**
     * Sends the distributor request built just before and fills distributor_spinner from the
     * answer. A failure only shows a message.
     */
    private void distributorOrSuperStockListResponse(){

        VolleyTaskListener volleyTaskListener = new VolleyTaskListener() {
            @Override
            public void postExecute(JSONObject mJsonObject) {
                addPartnerDistributorListResponse = AddPartnerDistributorListResponse.create(mJsonObject.toString());
                // The list is rebuilt only on a true status: the heading goes in first, then one
                // label per body entry in body order, so position p matches body entry p - 1. On a
                // false status the spinner keeps whatever adapter it had.
                if(addPartnerDistributorListResponse.getHeader().isStatus()){


                    addPartnerDistributorList.add(0,distributor_heading_type);

                    if(addPartnerDistributorListResponse.getBody().size() >0){

                        for(int i=0 ; i<addPartnerDistributorListResponse.getBody().size() ; i++){
                            addPartnerDistributorList.add(addPartnerDistributorListResponse.getBody().get(i).getName());
                            addPartnerDistributorListBodiesList.add(addPartnerDistributorListResponse.getBody().get(i));
                        }
                        adapter = new ChoseOutletStateSpinnerAdapter(mContext,R.layout.spinner_rows,addPartnerDistributorList);
                        distributor_spinner.setAdapter(adapter);
                    }else {
                        adapter = new ChoseOutletStateSpinnerAdapter(mContext,R.layout.spinner_rows,addPartnerDistributorList);
                        distributor_spinner.setAdapter(adapter);

                    }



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
        String url = "https://demo.example/wp-json/mobile/webservice";

        CustomVolley customVolley = new CustomVolley(volleyTaskListener,null,url,addPartnerDistributorLisrRequest.serialize(), null, null,null, null,getActivity().getWindow().getContext());
        customVolley.execute();
    }

    /**
     * Asks for the states available to this user; the answer fills state_spinner.
     */
    private void stateServerRequest(){
        stateListRequest = new StateListRequest();
        stateListRequest.setRequest_type("state-list-by-user");
        stateListRequest.setUser_id(Integer.parseInt(sessionManager.getUserId()));
        stateListRequest.setAccess_token(sessionManager.getAccessToken());
        stateServerResponse();

    }

    /**
     * Sends the state request. On failure only a message is shown, so no state is selected and no
     * headquarter list is requested.
     */
    private void stateServerResponse(){

        VolleyTaskListener volleyTaskListener = new VolleyTaskListener() {
            @Override
            public void postExecute(JSONObject jsonObject) {
                stateListResponse = StateListResponse.create(jsonObject.toString());
                // Nothing changes unless the status is true and at least one state came back.
                if(stateListResponse.getHeader().isStatus()){

                    if(stateListResponse.getBody().size() >0){
                        stateList = new ArrayList<>();
                        // "Select State" sits at index 0, and the server's states follow in order.
                        stateList.add(0,"Select State");

                        for(int i=0 ; i<stateListResponse.getBody().size() ; i++){
                            stateList.add(stateListResponse.getBody().get(i));

                        }
                        adapter = new ChoseOutletStateSpinnerAdapter(mContext,R.layout.spinner_rows,stateList);
                        state_spinner.setAdapter(adapter);
                        // The saved state is preselected by its label. STATE_FLAG is cleared so
                        // the selection this causes does not repeat the distributor request
                        // already sent for the same state.
                        if (sessionManager.getUserState()!=null){
                            int spinnerPostion = adapter.getPosition(sessionManager.getUserState());
                            state_spinner.setSelection(spinnerPostion);
                            STATE_FLAG = false;
                        }else STATE_FLAG = true;
                    }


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
        String url = "https://demo.example/wp-json/mobile/webservice";
        CustomVolley customVolley = new CustomVolley(volleyTaskListener,null,url,stateListRequest.serialize(),null,null,null,null,getActivity().getWindow().getContext());
        customVolley.execute();


    }

    /**
     * Asks for the headquarters of one state. The state listener calls this on every selection.
     */
    private void hqServerRequest(String string){
        hqRequest = new HQRequest();
        hqRequest.setRequest_type("headquarter-list-by-state");
        hqRequest.setUser_id(Integer.parseInt(sessionManager.getUserId()));
        hqRequest.setAccess_token(sessionManager.getAccessToken());
        hqRequest.setState(string);
        hqServerResponse();
    }

    /**
     * Sends the headquarter request and replaces the headquarter spinner's adapter with the
     * answer.
     */
    private void hqServerResponse(){
        VolleyTaskListener volleyTaskListener = new VolleyTaskListener() {
            @Override
            public void postExecute(JSONObject jsonObject) {
                hqResponse = HQResponse.create(jsonObject.toString());
                // The lists are rebuilt on every answer, before the status check. Even a failed or
                // empty answer leaves the spinner showing only "Select Headquarter", which maps to
                // hq_id 0.
                hqNameList = new ArrayList<>();
                hqidList = new ArrayList<>();
                hqNameList.add(0,"Select Headquarter");
                hqidList.add(0,"0");
                hqBodyArrayList = new ArrayList<>();

                if (hqResponse.getHeader().isStatus() && hqResponse.getBody().size()>0){

                    // The three lists stay index-aligned: the name, id and body of server entry i
                    // all land at index i + 1.
                    for (int i=0; i<hqResponse.getBody().size(); i++){
                        hqNameList.add(hqResponse.getBody().get(i).getName());
                        hqidList.add(String.valueOf(hqResponse.getBody().get(i).getId()));
                        hqBodyArrayList.add(hqResponse.getBody().get(i));
                    }
                    adapter = new ChoseOutletStateSpinnerAdapter(mContext,R.layout.spinner_rows,hqNameList);
                    chose_outlet_hq_spinner.setAdapter(adapter);
                }else {
                    adapter = new ChoseOutletStateSpinnerAdapter(mContext,R.layout.spinner_rows,hqNameList);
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
        String url = "https://demo.example/wp-json/mobile/webservice";
        CustomVolley customVolley = new CustomVolley(volleyTaskListener,null,url,hqRequest.serialize(),null,null,null,null,getActivity().getWindow().getContext());
        customVolley.execute();
    }

    /**
     * Passing null empties each box so its hint shows again.
     */
    private void resetFields(){
        et_retailer_name.setText(null);
        et_mobile.setText(null);
        et_retailer_city.setText(null);
        et_retailer_address.setText(null);
        et_retailer_area.setText(null);
        et_retailer_pincode.setText(null);
        et_retailer_email.setText(null);
        et_retailer_gst_no.setText(null);
        et_retailer_contact_person.setText(null);

    }

    /**
     * A second pass after the quick checks in onClick. Every ControlsValidations helper must
     * return true for the submit to go on, and the && chain stops at the first false.
     */
    private boolean checkValidation(){
        return ControlsValidations.hasText(et_retailer_name) &&
                ControlsValidations.isPhoneNumber2(et_mobile) &&
                ControlsValidations.hasText(et_retailer_city) &&
                ControlsValidations.hasText(et_retailer_address) &&
                ControlsValidations.isEmailAddress(et_retailer_email,true) &&
                ControlsValidations.hasText(et_retailer_city);
    }

    /**
     * The host activity receives title, bottom-bar and cart updates. A host without
     * TitleChangeListner makes the attach fail with a RuntimeException.
     */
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
        // Runs on every resume, so returning to the form restores its title and bottom layout. It
        // also passes the stored order count to cartItem, using the database helper built in
        // onCreateView.
        titleChangeListner.titleChangeListner("Add Partner");
        titleChangeListner.changeButtomLayout(false, false,false,true,false);
        titleChangeListner.cartItem(storeListDatabaseHandler.getAllOrderList().size());
    }

    /**
     * Each hint is a label plus a red "*", and the span covers only the star. For "Name ", start
     * is 5 and end is 6, and SPAN_EXCLUSIVE_EXCLUSIVE keeps the span from growing.
     */
    private void setReqquiredFields(){

        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append("Name ");
        int start = builder.length();
        builder.append("*");
        int end = builder.length();
        builder.setSpan(new ForegroundColorSpan(Color.RED),start,end,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        et_retailer_name.setHint(builder);

        SpannableStringBuilder builder2 = new SpannableStringBuilder();
        builder2.append("Mobile ");
        int start2 = builder2.length();
        builder2.append("*");
        int end2 = builder2.length();
        builder2.setSpan(new ForegroundColorSpan(Color.RED),start2,end2,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        et_mobile.setHint(builder2);

        SpannableStringBuilder builder3 = new SpannableStringBuilder();
        builder3.append("City ");
        int start3 = builder3.length();
        builder3.append("*");
        int end3 = builder3.length();
        builder3.setSpan(new ForegroundColorSpan(Color.RED),start3,end3,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        et_retailer_city.setHint(builder3);

        SpannableStringBuilder builder4 = new SpannableStringBuilder();
        builder4.append("Address ");
        int start4 = builder4.length();
        builder4.append("*");
        int end4 = builder4.length();
        builder4.setSpan(new ForegroundColorSpan(Color.RED),start4,end4,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        et_retailer_address.setHint(builder4);

        SpannableStringBuilder builder5 = new SpannableStringBuilder();
        builder5.append("Email ");
        int start5 = builder5.length();
        builder5.append("*");
        int end5 = builder5.length();
        builder5.setSpan(new ForegroundColorSpan(Color.RED),start5,end5,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        et_retailer_email.setHint(builder5);

    }

    private boolean validationCheck(){
        switch (validation_check){
            case R.id.et_retailer_name:
                if(et_retailer_name.getText().toString().length()>0){
                    return true;
                }
                Toast.makeText(mContext, "Name Required",Toast.LENGTH_LONG).show();
                // an empty name goes on to the mobile check

            case R.id.et_city_name:
            case R.id.et_mobile:
                if (et_mobile.getText().toString().length()>0){
                return true;
            }else {
                Toast.makeText(mContext, "Mobile Required",Toast.LENGTH_LONG).show();

                return false;
            }
            case R.id.et_retailer_address:
                if (et_retailer_address.getText().toString().length()>0){
                    return true;
                }else {
                    Toast.makeText(mContext, "Mobile Required",Toast.LENGTH_LONG).show();
                    return false;
                }

        }

        return false;
    }
}
