/*
 * Shows the list of in-process orders as RecyclerView rows and lets the user open an order's
 * details, add a note to it, or cancel it through popup dialogs. Each popup's submit button builds
 * a request object from the session's token and user id plus the order id, then posts its
 * serialized form through CustomVolley, whose listener reads the reply. A successful reply opens a
 * confirmation popup, and a successful status change also removes the row from the list. The
 * popups, the request builders and the reply listeners share instance fields such as the current
 * dialog, the message views, the note text and the chosen status id, so each listener works on
 * whatever the most recently opened popup stored there.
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

public class ProcessOrderListAdapter extends RecyclerView.Adapter<ProcessOrderListAdapter.ViewHolder> {

    /**
     * Used to build the session manager, inflate popups, show toasts and start the details
     * activity.
     */
    private Context mContext;
    private SessionManager sessionManager;
    /**
     * Holds only the most recently created popup; each popup method overwrites it, and every
     * dismiss listener closes whatever dialog this field holds at click time.
     */
    private CustomDialog dialog;
    /**
     * Backing list, shared with the caller; a successful status change removes entries from it in
     * place.
     */
    private ArrayList<OrderProcessResponse.OrderProcessBody> processBodiesList;
    private Button btn_view_order_submit_notes, btn_view_ok;
    private EditText et_write_notes, et_comment;
    private String spinner_value;
    private RelativeLayout comment_relative_layout;
    private String comment;
    private Spinner change_status_spinner;
    private TextView txt_note_msg, txt_status_change_msg;
    private TitleChangeListner titleChangeListner;

    private AddNotesRequest addNotesRequest;
    private AddNotesResponse addNotesResponse;

    /**
     * Built by changeStatusRequest and read when changeStatusResponse serializes it, so the two
     * calls must run in that order.
     */
    private ChangeOrderStatusRequest changeOrderStatusRequest;


    private ChangeOrderStatusResponse changeOrderStatusResponse;
    /**
     * Sent as the new status; it starts at 1 and becomes 3 once the status spinner reports a
     * selection, and it is never reset, so later popups keep 3.
     */
    private int order_status_id = 1;

    /**
     * Filled with the trimmed note text just before addNotesRequest copies it into the request.
     */
    private String notes = null;

    /**
     * The context must implement TitleChangeListner, otherwise construction fails with a
     * RuntimeException before any row is shown.
     */
    public ProcessOrderListAdapter(Context context, ArrayList<OrderProcessResponse.OrderProcessBody> processBodiesList) {
        this.mContext = context;
        this.processBodiesList = processBodiesList;
        sessionManager = new SessionManager(mContext);
        if (context instanceof TitleChangeListner) {
            titleChangeListner = (TitleChangeListner) context;
        } else
            throw new RuntimeException("The activity must implement ChangeTitleListener");
    }

    @Override
    public ProcessOrderListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.inprocess_item_list_layout, parent, false);

        // The holder looks up each row view once, so binding only sets text and listeners.
        ProcessOrderListAdapter.ViewHolder vh = new ProcessOrderListAdapter.ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Each row reads the order at its bound position; for example an amount of 250 is shown as
        // "Rs. 250" and an order id of 42 as "Order ID: 42".
        holder.txt_name.setText(processBodiesList.get(position).getCompany_name());
        holder.txt_address_1.setText(processBodiesList.get(position).getFull_address());
        holder.txt_address_3.setText(processBodiesList.get(position).getState());
        holder.txt_amount.setText("Rs. " + processBodiesList.get(position).getAmount());
        holder.txt_order_id.setText("Order ID: " + processBodiesList.get(position).getOrder_id());
        holder.txt_date.setText(processBodiesList.get(position).getOrder_date());
        holder.view_relative_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity is started from the application context, which is not an Activity,
                // so FLAG_ACTIVITY_NEW_TASK is needed or Android refuses the start.
                Intent intent = new Intent(mContext.getApplicationContext(), ViewOrderDetailsActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("order_id", processBodiesList.get(position).getOrder_id());
                mContext.getApplicationContext().startActivity(intent);
            }
        });
        holder.add_notes_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addNotePopup(mContext, processBodiesList.get(position).getOrder_id());
            }
        });
        holder.change_status_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The captured position is passed on so that a successful status change can remove
                // this exact row.
                changeStatusPopup(mContext, processBodiesList.get(position).getOrder_id(), position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Zero orders gives an empty list with no rows.
        return processBodiesList.size();
    }

    public void addNotePopup(final Context mContext, final String order_id) {
        // Building a new popup replaces the shared dialog field, and txt_note_msg and
        // et_write_notes now point at this popup's views.
        dialog = new CustomDialog(mContext, R.layout.add_note_popup_window);
        txt_note_msg = (TextView) dialog.findViewById(R.id.txt_note_msg);
        et_write_notes = (EditText) dialog.findViewById(R.id.et_write_notes);
        ImageView cross_icon = (ImageView) dialog.findViewById(R.id.view_order_cross_icon);
        // This local button shadows the field of the same name, so the field is not changed by the
        // note popup.
        final Button btn_view_order_submit_notes = (Button) dialog.findViewById(R.id.btn_view_order_submit_notes);
        Button btn_order_notes_ok = (Button) dialog.findViewById(R.id.btn_order_notes_ok);
        dialog.show();
        et_write_notes.addTextChangedListener(new TextWatcher() {


            @Override
            public void beforeTextChanged(CharSequence s, int start,

                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,

                                      int before, int count) {
                // Enables submit only while the note has text. A note of only spaces still enables
                // it, and trimming then sends an empty string.
                if (et_write_notes.getText().toString().length() > 0) {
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
        cross_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btn_view_order_submit_notes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The note must be stored before addNotesRequest runs, because that method reads
                // the field rather than taking the text as an argument.
                notes = et_write_notes.getText().toString().trim();
                addNotesRequest(order_id);
                // The popup closes as soon as the request is queued; the outcome is shown later by
                // the reply listener.
                dialog.dismiss();
            }
        });
        btn_order_notes_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    public void changeStatusPopup(final Context mContext, final String order_id, final int position) {
        // The spinner offers a single option, so "Cancelled" is the only status the user can pick
        // here.
        final ArrayList<String> spinner_list = new ArrayList<>();
        spinner_list.add(0, "Cancelled");

        dialog = new CustomDialog(mContext, R.layout.change_status_popup_layout);
        txt_status_change_msg = (TextView) dialog.findViewById(R.id.txt_status_change_msg);
        // Reassigning these shared fields points them at the status popup's views, replacing any
        // views a note popup stored earlier.
        et_write_notes = (EditText) dialog.findViewById(R.id.et_write_notes);
        ImageView cross_icon = (ImageView) dialog.findViewById(R.id.view_order_cross_icon);
        change_status_spinner = (Spinner) dialog.findViewById(R.id.change_status_spinner);
        btn_view_order_submit_notes = (Button) dialog.findViewById(R.id.btn_view_order_submit_notes);
        comment_relative_layout = (RelativeLayout) dialog.findViewById(R.id.comment_relative_layout);
        et_comment = (EditText) dialog.findViewById(R.id.et_comment);
        btn_view_ok = (Button) dialog.findViewById(R.id.btn_view_ok);
        dialog.show();
        ChoseOutletStateSpinnerAdapter statusSpinnerAdapter = new ChoseOutletStateSpinnerAdapter(mContext, R.layout.spinner_rows, spinner_list);
        change_status_spinner.setAdapter(statusSpinnerAdapter);

        change_status_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long l) {
                // The choice is read from the row view's text rather than from the list, so it
                // relies on spinner_rows containing txt_spinner_item.
                spinner_value = ((TextView) view.findViewById(R.id.txt_spinner_item)).getText().toString();

                if (spinner_value.equals("Cancelled")) {
                    // Choosing "Cancelled" sets status id 3, reveals the comment box and enables
                    // submit; for order 42 the request then asks to move it from status 1 to 3.
                    order_status_id = 3;
                    comment_relative_layout.setVisibility(View.VISIBLE);
                    btn_view_order_submit_notes.setEnabled(true);
                    btn_view_order_submit_notes.setBackgroundResource(R.drawable.popup_button_shape);
                } else if (spinner_value.equals("Change Status")) {
                    order_status_id = 3;
                    btn_view_order_submit_notes.setEnabled(false);
                    btn_view_order_submit_notes.setBackgroundResource(R.drawable.disable_button_shape);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        btn_view_order_submit_notes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty comment is sent as null.
                if (et_comment.getText().length() > 0) {
                    comment = et_comment.getText().toString();
                } else {
                    comment = null;
                }
                // The position captured when the popup opened is passed through so the reply
                // listener knows which row to drop.
                changeStatusRequest(order_id, position, comment);
                dialog.dismiss();
            }
        });
        btn_view_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        cross_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Opens a one-button popup showing the server's message; it also replaces the shared dialog
     * field, so its OK button closes this confirmation.
     */
    public void addNotesConfirmationPopup(Context context, String message) {
        dialog = new CustomDialog(context, R.layout.add_notes_confirmation_popup);
        TextView txt_info = (TextView) dialog.findViewById(R.id.popup_window_infodetail);
        TextView txt_ok = (TextView) dialog.findViewById(R.id.txt_ok);
        txt_info.setText(message);
        dialog.show();
        txt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Holds the row's text views and its three tappable areas, found once when the row is
     * inflated.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView txt_name, txt_address_1, txt_address_2, txt_address_3, txt_amount, txt_order_id, txt_date;
        public RelativeLayout view_relative_layout, add_notes_layout, change_status_layout;

        public ViewHolder(View v) {
            super(v);
            txt_name = (TextView) v.findViewById(R.id.txt_name);
            txt_address_1 = (TextView) v.findViewById(R.id.txt_address_1);
            txt_address_2 = (TextView) v.findViewById(R.id.txt_address_2);
            txt_address_3 = (TextView) v.findViewById(R.id.txt_address_3);
            txt_amount = (TextView) v.findViewById(R.id.txt_amount);
            txt_order_id = (TextView) v.findViewById(R.id.txt_order_id);
            txt_date = (TextView) v.findViewById(R.id.txt_date);
            view_relative_layout = (RelativeLayout) v.findViewById(R.id.view_relative_layout);
            add_notes_layout = (RelativeLayout) v.findViewById(R.id.add_notes_layout);
            change_status_layout = (RelativeLayout) v.findViewById(R.id.change_status_layout);
        }
    }


    private void changeStatusRequest(String order_id, int position, String comment) {
        // A fresh request is built on each submit, so no value from an earlier change carries over
        // besides order_status_id.
        changeOrderStatusRequest = new ChangeOrderStatusRequest();
        changeOrderStatusRequest.setAccess_token(sessionManager.getAccessToken());
        // The stored user id and order id are parsed as integers, so a non-numeric value throws
        // NumberFormatException before any request is sent.
        changeOrderStatusRequest.setUser_id(Integer.parseInt(sessionManager.getUserId()));
        changeOrderStatusRequest.setRequest_type("change-order-status");
        changeOrderStatusRequest.setOrder_id(Integer.parseInt(order_id));
        // The current status is always sent as 1, the status of every order shown here, while the
        // new status comes from the spinner choice.
        changeOrderStatusRequest.setCurrent_order_status(1);
        changeOrderStatusRequest.setNew_order_status(order_status_id);
        changeOrderStatusRequest.setComment(comment);
        changeStatusResponse(position);
    }

    private void changeStatusResponse(final int position) {
        VolleyTaskListener volleyTaskListener = new VolleyTaskListener() {
            @Override
            public void postExecute(JSONObject result) {
                // The JSON reply is re-read as text into the typed response; when its header
                // status is false, nothing is shown and the row stays.
                changeOrderStatusResponse = ChangeOrderStatusResponse.create(result.toString());
                if (changeOrderStatusResponse.getHeader().isStatus()) {
                    // This updates the status popup's message view even though that popup was
                    // already dismissed when the request was sent.
                    txt_status_change_msg.setText(changeOrderStatusResponse.getBody());
                    addNotesConfirmationPopup(mContext, changeOrderStatusResponse.getBody());
                    // Removing the entry before notifying keeps the list and the adapter in step;
                    // for five rows, cancelling position 2 leaves four and rebinds from position 2
                    // on.
                    processBodiesList.remove(position);
                    notifyItemRemoved(position);
                    // Rebinding the later rows makes their click listeners capture their new,
                    // shifted positions instead of the stale ones from their first binding.
                    notifyItemRangeChanged(position, processBodiesList.size());
                }

            }

            @Override
            public void onError(VolleyError error) {

                // The checks run in order and the first matching error type decides the toast;
                // connection failures get a connectivity message and the other types get a generic
                // retry message.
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
        // Both actions post to the same web service endpoint, and only the serialized body, whose
        // request_type names the action, tells them apart; the given text is passed as the wait
        // message.
        CustomVolley customVolley = new CustomVolley(volleyTaskListener, "Please Wait..", "https://shop.example/wp-json/mobile/webservice", changeOrderStatusRequest.serialize(), null, null, null, null, mContext);
        customVolley.execute();
    }

    private void addNotesRequest(String order_id) {
        addNotesRequest = new AddNotesRequest();
        addNotesRequest.setAccess_token(sessionManager.getAccessToken());
        // Unlike the status change, the user id is passed here as the stored string without
        // parsing.
        addNotesRequest.setUser_id(sessionManager.getUserId());
        addNotesRequest.setRequest_type("create-order-notes");
        addNotesRequest.setOrder_id(Integer.parseInt(order_id));
        // The note comes from the shared field set by the submit button, so this method must run
        // after that assignment.
        addNotesRequest.setNote(notes);
        addNotesResponse();
    }

    private void addNotesResponse() {
        VolleyTaskListener volleyTaskListener = new VolleyTaskListener() {
            @Override
            public void postExecute(JSONObject result) {
                // On a true header status, the server's body text goes to the note popup's message
                // view and into a confirmation popup; otherwise nothing is shown.
                addNotesResponse = AddNotesResponse.create(result.toString());
                if (addNotesResponse.getHeader().isStatus()) {
                    txt_note_msg.setText(addNotesResponse.getBody());
                    addNotesConfirmationPopup(mContext, addNotesResponse.getBody());
                }

            }

            @Override
            public void onError(VolleyError error) {

                // Error handling matches the status-change listener, so the same error type
                // produces the same toast for notes.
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
        // A failed note request leaves the list untouched, since only the status reply changes the
        // rows.
        CustomVolley customVolley = new CustomVolley(volleyTaskListener, "Please Wait..", "https://shop.example/wp-json/mobile/webservice", addNotesRequest.serialize(), null, null, null, null, mContext);
        customVolley.execute();
    }

}
