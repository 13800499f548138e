/*
 * Lists in-process orders and lets the user change one to Completed or Cancelled through a popup,
 * then posts that change to a web service. onBindViewHolder fills each row and wires two taps: one
 * opens the order details screen, the other opens changeStatusPopup for that row's order id and
 * position. The popup keeps its widgets, the chosen status id and the entered bill number in
 * adapter fields, which changeStatusRequest reads to build the request before changeStatusResponse
 * sends it. On a successful reply the row is removed from the list and a confirmation dialog shows
 * the server's message. Because popup state lives in shared fields, each newly opened popup
 * replaces the references held for the previous one.
 */
package com.melterix.com.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.melterix.com.Activities.ViewOrderDetailsActivity;
import com.melterix.com.Costom.CustomDialog;
import com.melterix.com.Interfaces.TitleChangeListner;
import com.melterix.com.POJO.AddNotesModel.AddNotesRequest;
import com.melterix.com.POJO.AddNotesModel.AddNotesResponse;
import com.melterix.com.POJO.ChangeOrderStatusModel.ChangeOrderStatusRequest;
import com.melterix.com.POJO.ChangeOrderStatusModel.ChangeOrderStatusResponse;
import com.melterix.com.POJO.Order.OrderProcessResponse;
import com.melterix.com.R;
import com.melterix.com.RequestHandler.CustomVolley;
import com.melterix.com.RequestHandler.VolleyTaskListener;
import com.melterix.com.SettingPrefrence.SessionManager;

import java.util.ArrayList;

import org.json.JSONObject;

public class ProcessOrderListAdapter2 extends RecyclerView.Adapter<ProcessOrderListAdapter2.ViewHolder> {

    private Context mContext;
    private ArrayList<OrderProcessResponse.OrderProcessBody> processBodiesList;
    private SessionManager sessionManager;
    private TextView txt_note_msg,txt_status_change_msg;
    private EditText et_bill_number,et_comment;
    /**
     * Starts at 1, then the spinner listener sets it to 2 for Completed or 3 for Cancelled, and
     * changeStatusRequest sends it as the new order status.
     */
    private int order_status_id=1;
    /**
     * bill_number and comments are filled by the submit button just before the request is built,
     * and spinner_value holds the last selected spinner label.
     */
    private String bill_number,comments,spinner_value,notes=null;
    private Spinner change_status_spinner;
    private Button btn_view_ok,btn_view_order_submit_notes;
    private RelativeLayout comment_relative_layout;
    /**
     * Shared by both popups, so addNotesConfirmationPopup replaces it and any later dismiss call
     * acts on the newest dialog.
     */
    private CustomDialog dialog;
    private TitleChangeListner titleChangeListner;
    private ChangeOrderStatusResponse changeOrderStatusResponse;
    private AddNotesRequest addNotesRequest;
    private AddNotesResponse addNotesResponse;
    private ChangeOrderStatusRequest changeOrderStatusRequest;


    public ProcessOrderListAdapter2(Context mContext, ArrayList<OrderProcessResponse.OrderProcessBody> processBodiesList) {
        this.mContext = mContext;
        this.processBodiesList = processBodiesList;
        sessionManager = new SessionManager(mContext);
        // The context passed in must implement TitleChangeListner, otherwise construction fails at
        // once with a RuntimeException.
        if (!(mContext instanceof TitleChangeListner)) {
            throw new RuntimeException("The activity must implement ChangeTitleListener");
        } else
            titleChangeListner = (TitleChangeListner) mContext;
    }

    @Override
    public ProcessOrderListAdapter2.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.inprocess_item_list_layout_2, parent, false);
        ProcessOrderListAdapter2.ViewHolder vh = new ProcessOrderListAdapter2.ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final ProcessOrderListAdapter2.ViewHolder holder, final int position) {
        holder.txt_name.setText(processBodiesList.get(position).getCompany_name());
        holder.txt_address_1.setText(processBodiesList.get(position).getFull_address());
        holder.txt_address_3.setText(processBodiesList.get(position).getState());
        holder.txt_amount.setText("Rs. "+processBodiesList.get(position).getAmount());
        holder.txt_order_id.setText("Order ID: "+processBodiesList.get(position).getOrder_id());
        holder.txt_date.setText(processBodiesList.get(position).getOrder_date());

        holder.view_relative_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The intent is started from the application context, which is not an Activity, so
                // FLAG_ACTIVITY_NEW_TASK is needed to launch from it.
                Intent intent = new Intent(mContext.getApplicationContext(), ViewOrderDetailsActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The details screen receives the order id under the extra key "order_id".
                intent.putExtra("order_id",processBodiesList.get(position).getOrder_id());
                mContext.getApplicationContext().startActivity(intent);
            }
        });

        holder.change_status_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position captured at bind time is carried through to the reply handler,
                // which uses it to remove this row.
                changeStatusPopup(mContext,processBodiesList.get(position).getOrder_id(),position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return processBodiesList.size();
    }



    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView txt_name, txt_address_1, txt_address_2, txt_address_3,txt_amount,txt_order_id,txt_date;
        public RelativeLayout view_relative_layout,add_notes_layout,change_status_layout;

        public ViewHolder(View itemView) {
            super(itemView);
            txt_name = (TextView) itemView.findViewById(R.id.txt_name);
            txt_address_1 = (TextView) itemView.findViewById(R.id.txt_address_1);
            txt_address_2 = (TextView) itemView.findViewById(R.id.txt_address_2);
            txt_address_3 = (TextView) itemView.findViewById(R.id.txt_address_3);
            txt_amount = (TextView) itemView.findViewById(R.id.txt_amount);
            txt_order_id = (TextView) itemView.findViewById(R.id.txt_order_id);
            txt_date = (TextView) itemView.findViewById(R.id.txt_date);
            view_relative_layout = (RelativeLayout) itemView.findViewById(R.id.view_relative_layout);
            add_notes_layout = (RelativeLayout) itemView.findViewById(R.id.add_notes_layout);
            change_status_layout = (RelativeLayout) itemView.findViewById(R.id.change_status_layout);
        }
    }


    /**
     * Builds and shows the status dialog for one order, then wires the bill-number watcher, the
     * two-entry status spinner and the submit, OK and close buttons; only submit sends a request.
     */
    public void changeStatusPopup(Context context,final String order_item_id,final int position) {
        final ArrayList<String> list = new ArrayList<>();
        dialog = new CustomDialog(context, R.layout.change_status_popup_layout_2);
        txt_status_change_msg = (TextView) dialog.findViewById(R.id.txt_status_change_msg);
        et_bill_number = (EditText) dialog.findViewById(R.id.et_bill_number);
        ImageView view_order_cross_icon = (ImageView) dialog.findViewById(R.id.view_order_cross_icon);
        change_status_spinner = (Spinner) dialog.findViewById(R.id.change_status_spinner);
        btn_view_order_submit_notes = (Button) dialog.findViewById(R.id.btn_view_order_submit_notes);
        comment_relative_layout = (RelativeLayout) dialog.findViewById(R.id.comment_relative_layout);
        et_comment = (EditText) dialog.findViewById(R.id.et_comment);
        btn_view_ok = (Button) dialog.findViewById(R.id.btn_view_ok);
        dialog.show();

        et_bill_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Submit is only allowed once a bill number has been entered
                if (et_bill_number.getText().toString().length() > 0) {
                    btn_view_order_submit_notes.setEnabled(true);
                    btn_view_order_submit_notes.setBackgroundResource(R.drawable.popup_button_shape);
                } else {
                    btn_view_order_submit_notes.setEnabled(false);
                    btn_view_order_submit_notes.setBackgroundResource(R.drawable.disable_button_shape);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The spinner offers only these two labels, at indices 0 and 1, and the listener below
        // matches them by their exact text.
        list.add(0, "Completed");
        list.add(1, "Cancelled");

        ChoseOutletStateSpinnerAdapter statusSpinnerAdapter = new ChoseOutletStateSpinnerAdapter(mContext, R.layout.spinner_rows, list);
        change_status_spinner.setAdapter(statusSpinnerAdapter);

        change_status_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {

                // The label is read from the row view's txt_spinner_item, so the equals checks
                // depend on that row layout showing the list text unchanged.
                spinner_value = ((TextView) view.findViewById(R.id.txt_spinner_item)).getText().toString();
                if (spinner_value.equals("Completed")) {
                    // Completed needs a bill number, so submit starts disabled and only the text
                    // watcher above enables it once the field holds at least one character.
                    order_status_id = 2;
                    btn_view_order_submit_notes.setEnabled(false);
                    btn_view_order_submit_notes.setBackgroundResource(R.drawable.disable_button_shape);
                    et_bill_number.setVisibility(View.VISIBLE);
                    comment_relative_layout.setVisibility(View.GONE);

                } else if (spinner_value.equals("Cancelled")) {
                    // Cancelled needs no bill number, so submit is enabled at once, the bill field
                    // is hidden and the comment box is shown instead.
                    order_status_id = 3;
                    btn_view_order_submit_notes.setEnabled(true);
                    btn_view_order_submit_notes.setBackgroundResource(R.drawable.popup_button_shape);
                    et_bill_number.setVisibility(View.GONE);
                    comment_relative_layout.setVisibility(View.VISIBLE);
                } else if (spinner_value.equals("Change Status")) {
                    order_status_id = 3;
                    et_bill_number.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        btn_view_order_submit_notes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The bill number is trimmed, and an empty comment becomes null, so the request
                // carries null rather than an empty string.
                bill_number = et_bill_number.getText().toString().trim();
                if (et_comment.getText().length() > 0) {
                    comments = et_comment.getText().toString();
                } else {
                    comments = null;
                }

                // The request is only started here and its reply arrives later in the listener,
                // after the dialog has been dismissed on the next line.
                changeStatusRequest(order_item_id,position,comments);

                dialog.dismiss();

            }
        });

        btn_view_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        view_order_cross_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    /**
     * Shows a one-button message dialog, used to display the server's reply after a successful
     * status change.
     */
    public void addNotesConfirmationPopup(Context context,String txt_msg){

        // Reassigns the shared dialog field, so the OK tap below dismisses this confirmation
        // dialog.
        dialog = new CustomDialog(context, R.layout.add_notes_confirmation_popup);
        TextView txt_note_msg = (TextView) dialog.findViewById(R.id.popup_window_infodetail);
        TextView txt_ok = (TextView) dialog.findViewById(R.id.txt_ok);
        txt_note_msg.setText(txt_msg);
        dialog.show();

        txt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Fills a new request from the session's access token and user id plus the bill_number and
     * order_status_id fields set by the popup.
     */
    private void changeStatusRequest(String order_item_id,int position,String comments){


        changeOrderStatusRequest = new ChangeOrderStatusRequest();
        changeOrderStatusRequest.setAccess_token(sessionManager.getAccessToken());
        // Integer.parseInt throws NumberFormatException if the stored user id, or the order id two
        // lines below, is not a plain integer.
        changeOrderStatusRequest.setUser_id(Integer.parseInt(sessionManager.getUserId()));
        changeOrderStatusRequest.setRequest_type("change-order-status");
        changeOrderStatusRequest.setBill_number(bill_number);
        changeOrderStatusRequest.setOrder_id(Integer.parseInt(order_item_id));
        // The current status is sent as the constant 1 for every order in this list, whatever
        // status was picked.
        changeOrderStatusRequest.setCurrent_order_status(1);
        changeOrderStatusRequest.setNew_order_status(order_status_id);
        changeOrderStatusRequest.setComment(comments);

        changeStatusResponse(position);
    }

    private void changeStatusResponse(final int position){

        VolleyTaskListener listeners = new VolleyTaskListener() {
            @Override
            public void postExecute(JSONObject responseObject) {
                changeOrderStatusResponse = ChangeOrderStatusResponse.create(responseObject.toString());
                // The list changes only when the response header reports success, and any other
                // reply leaves the rows and dialogs untouched.
                if (changeOrderStatusResponse.getHeader().isStatus()) {

                    // This text view belongs to the status dialog, which was already dismissed on
                    // submit.
                    txt_status_change_msg.setText(changeOrderStatusResponse.getBody());
                    addNotesConfirmationPopup(mContext,changeOrderStatusResponse.getBody());
                    // The row is removed and the rows after it are rebound so their click handlers
                    // pick up the shifted positions; for example, removing row 2 of five leaves
                    // four and rebinds from row 2 onward.
                    processBodiesList.remove(position);
                    notifyItemRemoved(position);
                    notifyItemRangeChanged(position, processBodiesList.size());

                }
            }

            @Override
            public void onError(VolleyError error) {

                // In Volley, NoConnectionError extends NetworkError, so a missing connection takes
                // this first branch and shows the connection message.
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

        // Posts the serialized request to the web service endpoint, and the result comes back
        // through the listener defined above.
        CustomVolley customVolley = new CustomVolley(listeners, "Please Wait..", "https://api.example/wp-json/mobile/webservice", changeOrderStatusRequest.serialize(), null, null, null,null,mContext);
        customVolley.execute();
    }
}
