/*
 * Lists completed orders from a server response, one row per CompleteProcessBody, showing company,
 * address, amount, order id and date. Tapping a row's view area opens ViewOrderDetailsActivity
 * with that row's order id as the "order_id" extra. Data come in only through the constructor's
 * list.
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
import com.melterix.com.POJO.CompletedProcessOrderModel.CompleteOrderProcessResponse;
import com.melterix.com.R;

import java.util.ArrayList;

public class CompleteOrderAdapter extends RecyclerView.Adapter<CompleteOrderAdapter.ViewHolder>{

    private ArrayList<CompleteOrderProcessResponse.CompleteProcessBody> completeProcessBodies;
    private Context mContext;

    /**
     * Caches the row's view lookups once per inflated layout so binds reuse them.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder{

        public TextView txt_name,txt_address_1,txt_address_2,txt_address_3, txt_amount,txt_order_id,txt_date,txt_view;
        public RelativeLayout view_relative_layout,add_notes_layout,change_status_layout;

        public ViewHolder(View view){
            super(view);
            txt_name = (TextView) itemView.findViewById(R.id.txt_name);
            txt_address_1 = (TextView) itemView.findViewById(R.id.txt_address_1);
            txt_address_2 = (TextView) itemView.findViewById(R.id.txt_address_2);
            txt_address_3 = (TextView) itemView.findViewById(R.id.txt_address_3);
            txt_amount = (TextView) itemView.findViewById(R.id.txt_amount);
            txt_order_id = (TextView) itemView.findViewById(R.id.txt_order_id);
            txt_date  = (TextView) itemView.findViewById(R.id.txt_date);
            txt_view = (TextView) itemView.findViewById(R.id.txt_view);
            view_relative_layout = (RelativeLayout) itemView.findViewById(R.id.view_relative_layout);
            add_notes_layout = (RelativeLayout) itemView.findViewById(R.id.add_notes_layout);
            change_status_layout = (RelativeLayout) itemView.findViewById(R.id.change_status_layout);

        }
    }

    public CompleteOrderAdapter(Context mContext, ArrayList<CompleteOrderProcessResponse.CompleteProcessBody> completeProcessBodies){
        this.mContext = mContext;
        this.completeProcessBodies = completeProcessBodies;

    }

    @Override
    public CompleteOrderAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.process_complete_item_list_layout, parent, false);
        return new CompleteOrderAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CompleteOrderAdapter.ViewHolder holder, final int position) {

        // Values get label prefixes; for example, amount "1500" shows "Rs. 1500" and order id "77"
        // shows "Order ID: 77".
        holder.txt_name.setText(completeProcessBodies.get(position).getCompany_name());
        holder.txt_address_1.setText(completeProcessBodies.get(position).getFull_address());
        holder.txt_amount.setText("Rs. "+completeProcessBodies.get(position).getAmount());
        holder.txt_order_id.setText("Order ID: "+completeProcessBodies.get(position).getOrder_id());
        holder.txt_date.setText(completeProcessBodies.get(position).getOrder_date());

        holder.view_relative_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity is started from the application context, which is not an activity.
                // Android requires FLAG_ACTIVITY_NEW_TASK in that case, or startActivity throws.
                Intent intent = new Intent(mContext.getApplicationContext(),ViewOrderDetailsActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The order id comes from the position captured when the row was bound.
                intent.putExtra("order_id",completeProcessBodies.get(position).getOrder_id());
                mContext.getApplicationContext().startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count is the size of the list passed to the constructor.
        return completeProcessBodies.size();
    }
}
