/*
 * Shows cancelled orders, one row each, with company name, full address, amount, order id and
 * date. Tapping a row opens ViewOrderDetailsActivity with that row's order id. The list is held by
 * reference and indexed by adapter position both when binding and when clicking.
 */
package com.melterix.com.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melterix.com.Activities.ViewOrderDetailsActivity;
import com.melterix.com.POJO.CancelledProcess.CancelledProcessResponse;
import com.melterix.com.R;

import java.util.ArrayList;

/**
 * Lists cancelled orders. Tapping a row opens ViewOrderDetailsActivity for that order.
 */
public class CancelledOrderListAdapter extends RecyclerView.Adapter<CancelledOrderListAdapter.ViewHolder>{

    /**
     * Read by position in onBindViewHolder and inside each click listener, so its order must match
     * the positions RecyclerView reports.
     */
    private ArrayList<CancelledProcessResponse.CancelledBody> cancelledBodies;
    private Context mContext;

    public static class ViewHolder extends RecyclerView.ViewHolder{

        public TextView txt_name,txt_address_1, txt_amount,txt_order_id,txt_date;
        public RelativeLayout view_relative_layout;

        public ViewHolder(View view){
            super(view);
            // super(view) stores the view as itemView, so these lookups search the inflated row.
            txt_name = (TextView) itemView.findViewById(R.id.txt_name);
            txt_address_1 = (TextView) itemView.findViewById(R.id.txt_address_1);
            txt_amount = (TextView) itemView.findViewById(R.id.txt_amount);
            txt_order_id = (TextView) itemView.findViewById(R.id.txt_order_id);
            txt_date  = (TextView) itemView.findViewById(R.id.txt_date);
            view_relative_layout = (RelativeLayout) itemView.findViewById(R.id.view_relative_layout);
        }
    }

    public CancelledOrderListAdapter(Context mContext, ArrayList<CancelledProcessResponse.CancelledBody> cancelledBodies){
        this.mContext = mContext;
        this.cancelledBodies = cancelledBodies;
    }

    @Override
    public CancelledOrderListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.process_complete_item_list_layout, parent, false);
        return new CancelledOrderListAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CancelledOrderListAdapter.ViewHolder holder, final int position) {

        holder.txt_name.setText(cancelledBodies.get(position).getCompany_name());
        holder.txt_address_1.setText(cancelledBodies.get(position).getFull_address());
        // Fixed prefixes are added to the raw values: amount "250" shows as "Rs. 250", and order
        // id 17 as "Order ID: 17".
        holder.txt_amount.setText("Rs. "+cancelledBodies.get(position).getAmount());
        holder.txt_order_id.setText("Order ID: "+cancelledBodies.get(position).getOrder_id());
        // The date is shown exactly as the server sent it; no conversion is applied here.
        holder.txt_date.setText(cancelledBodies.get(position).getOrder_date());

        // Each bind replaces the listener of the recycled row, so a tap always uses the position
        // of the latest bind rather than the row's earlier position.
        holder.view_relative_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started from the application context, so FLAG_ACTIVITY_NEW_TASK is needed. The
                // details screen reads the order under the "order_id" extra key.
                Intent intent = new Intent(mContext.getApplicationContext(),ViewOrderDetailsActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The order id is read from the list at click time, using the position captured
                // when the row was bound.
                intent.putExtra("order_id",cancelledBodies.get(position).getOrder_id());
                mContext.getApplicationContext().startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return cancelledBodies.size();
    }
}
