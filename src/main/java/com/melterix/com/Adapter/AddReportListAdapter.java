/*
 * Shows one store per row with its name, address and type. Tapping a row starts AddReportActivity
 * from the adapter's context. The intent carries no extras, so every row opens the same screen,
 * with nothing to tell it which store was tapped.
 */
package com.melterix.com.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melterix.com.Activities.AddReportActivity;
import com.melterix.com.POJO.ChoseOutletModel.StoreList.StoreListResponse;
import com.melterix.com.R;

import java.util.ArrayList;

/**
 * Store list of the add-report screen: tapping a row opens AddReportActivity.
 */
public class AddReportListAdapter extends RecyclerView.Adapter<AddReportListAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Stored by reference, not copied, so getItemCount and binding always read the caller's
     * current list. After the caller changes it, the adapter must be notified.
     */
    private ArrayList<StoreListResponse.StoreListBody> storeListResponses;

    public AddReportListAdapter(Context mContext, ArrayList<StoreListResponse.StoreListBody> storeListResponses) {
        this.mContext = mContext;
        this.storeListResponses = storeListResponses;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.store_list_item_layout, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        // Each field is read from the row at the bound position. The address shown is getAddress,
        // not the full address.
        viewHolder.txt_store_name.setText(storeListResponses.get(position).getName());
        viewHolder.txt_store_address.setText(storeListResponses.get(position).getAddress());
        viewHolder.txt_store_type.setText(storeListResponses.get(position).getType());

        viewHolder.linier_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same intent with no extras is sent for every position, so the clicked row
                // affects nothing beyond starting the screen.
                mContext.startActivity(new Intent(mContext, AddReportActivity.class));
            }
        });
    }

    @Override
    public int getItemCount() {
        return storeListResponses.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView txt_store_name, txt_store_address, txt_store_type;
        public LinearLayout linier_layout;

        public ViewHolder(View view) {
            super(view);
            txt_store_name = (TextView) view.findViewById(R.id.txt_store_name);
            txt_store_address = (TextView) view.findViewById(R.id.txt_store_address);
            txt_store_type = (TextView) view.findViewById(R.id.txt_store_type);
            // Each id must exist in store_list_item_layout; findViewById returns null for a
            // missing id, and the bind step would then fail on that view.
            linier_layout = (LinearLayout) view.findViewById(R.id.linier_layout);
        }
    }
}
