/*
 * Shows the day's planned stores as a numbered list, with each row holding the store name, the
 * full address and a 1-based count. Rows are inflated from today_plan_layout_item_layout, and the
 * ViewHolder finds the row's text views once. Each bind fills them from the list entry at that
 * position.
 */
package com.melterix.com.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melterix.com.POJO.TodayPlanModel.TodayPlanResponse;
import com.melterix.com.R;

import java.util.ArrayList;

public class TodayPlanListAdapter extends RecyclerView.Adapter<TodayPlanListAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Holds the caller's list by reference, and its size gives the row count.
     */
    private ArrayList<TodayPlanResponse.TodayPlanBody> todayPlanBodyArrayList;


    public TodayPlanListAdapter(Context mContext, ArrayList<TodayPlanResponse.TodayPlanBody> todayPlanBodyArrayList) {
        this.mContext = mContext;
        this.todayPlanBodyArrayList = todayPlanBodyArrayList;
    }

    @Override
    public TodayPlanListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.today_plan_layout_item_layout, parent, false);
        TodayPlanListAdapter.ViewHolder vh = new TodayPlanListAdapter.ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(TodayPlanListAdapter.ViewHolder holder, int position) {
        // Row content is set only when the list holds at least one entry.
        if (todayPlanBodyArrayList.size() > 0) {
            holder.txt_store_name_today_plan.setText(todayPlanBodyArrayList.get(position).getName());
            holder.txt_address_today_plan.setText(todayPlanBodyArrayList.get(position).getFull_address());

            holder.txt_line.setVisibility(View.VISIBLE);
            // The count shown is position plus one, so the first row reads "1". String.valueOf is
            // needed because setText with an int would treat it as a string resource id.
            holder.countTV.setText(String.valueOf(position+1));
        }

    }

    @Override
    public int getItemCount() {
        return todayPlanBodyArrayList.size();
    }

    /**
     * Looks up six text views at creation, although binding sets only the name, the address, the
     * count and the visibility of txt_line.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView txt_store_name_today_plan, txt_address_today_plan, txt_city_today_plan,countTV;
        public TextView txt_line, txt_line_2;


        public ViewHolder(View itemView) {
            super(itemView);
            txt_store_name_today_plan = (TextView) itemView.findViewById(R.id.txt_store_name_today_plan);
            txt_address_today_plan = (TextView) itemView.findViewById(R.id.txt_address_today_plan);
            txt_city_today_plan = (TextView) itemView.findViewById(R.id.txt_city_today_plan);
            countTV = (TextView) itemView.findViewById(R.id.countTV);
            txt_line = (TextView) itemView.findViewById(R.id.txt_line);
            txt_line_2 = (TextView) itemView.findViewById(R.id.txt_line_2);
        }
    }
}
