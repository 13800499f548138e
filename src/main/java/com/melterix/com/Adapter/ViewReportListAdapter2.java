/*
 * Shows report entries in a RecyclerView, one row per entry with outlet name, time and remarks.
 * onBindViewHolder copies each value straight from the matching list item.
 */
package com.melterix.com.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melterix.com.POJO.ViewReportsModel.ViewReportsResponseModel;
import com.melterix.com.R;

import java.util.ArrayList;

public class ViewReportListAdapter2 extends RecyclerView.Adapter<ViewReportListAdapter2.ViewHolder> {
    /**
     * Holds the three row TextViews, found once when the row is inflated.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView txt_item_outlet, txt_item_time, txt_item_remarks;


        public ViewHolder(View view) {
            super(view);

            txt_item_outlet = (TextView) view.findViewById(R.id.txt_item_outlet);
            txt_item_time = (TextView) view.findViewById(R.id.txt_item_time);
            txt_item_remarks = (TextView) view.findViewById(R.id.txt_item_remarks);

        }
    }

    /**
     * The caller's list, held by reference. The item count and every bind use its current size and
     * items.
     */
    private ArrayList<ViewReportsResponseModel.ViewReportsBody> viewReportsBodyArrayList;
    private Context mContext;

    public ViewReportListAdapter2(Context mContext, ArrayList<ViewReportsResponseModel.ViewReportsBody> viewReportsBodyArrayList) {
        this.mContext = mContext;
        this.viewReportsBodyArrayList = viewReportsBodyArrayList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int type) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_report_3_item_layout, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // RecyclerView asks for no binding when the size is 0, so this check only guards an empty
        // list.
        if (viewReportsBodyArrayList.size() > 0) {
            holder.txt_item_outlet.setText(viewReportsBodyArrayList.get(position).getStore_name());
            holder.txt_item_time.setText(viewReportsBodyArrayList.get(position).getTime());
            holder.txt_item_remarks.setText(viewReportsBodyArrayList.get(position).getRemarks());
        }
    }

    @Override
    public int getItemCount() {
        // A null list would throw here, so the constructor needs a non-null list.
        return viewReportsBodyArrayList.size();
    }


}
