/*
 * Lists today's planned stores in a RecyclerView, one numbered row per entry showing the store
 * name and full address. A ViewHolder caches each inflated row's views. onBindViewHolder then
 * fills them from the list entry at each position.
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

//Today Plan
public class ViewReportListAdapter extends RecyclerView.Adapter<ViewReportListAdapter.ViewHolder> {
    /**
     * Caches the row's six TextViews. Binding sets only the name, address, counter and first line.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView txt_store_name_today_plan, txt_address_today_plan, txt_city_today_plan;
        public TextView countTV, txt_line, txt_line_2;

        public ViewHolder(View view) {
            super(view);
            txt_store_name_today_plan = (TextView) view.findViewById(R.id.txt_store_name_today_plan);
            txt_address_today_plan = (TextView) view.findViewById(R.id.txt_address_today_plan);
            txt_city_today_plan = (TextView) view.findViewById(R.id.txt_city_today_plan);
            countTV = (TextView) view.findViewById(R.id.countTV);
            txt_line = (TextView) view.findViewById(R.id.txt_line);
            txt_line_2 = (TextView) view.findViewById(R.id.txt_line_2);
        }
    }

    private ArrayList<TodayPlanResponse.TodayPlanBody> todayPlanBodyArrayList;
    private Context mContext;

    public ViewReportListAdapter(Context mContext, ArrayList<TodayPlanResponse.TodayPlanBody> todayPlanBodyArrayList) {
        this.mContext = mContext;
        this.todayPlanBodyArrayList = todayPlanBodyArrayList;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_reports_item_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Guards against an empty list. With no items getItemCount is 0 and no row binds.
        if (todayPlanBodyArrayList.size() > 0) {
            holder.txt_store_name_today_plan.setText(todayPlanBodyArrayList.get(position).getName());
            holder.txt_address_today_plan.setText(todayPlanBodyArrayList.get(position).getFull_address());
            // Set on every bind, so a recycled row always shows the first line.
            holder.txt_line.setVisibility(View.VISIBLE);
            // The counter is one-based: position 0 shows "1" and position 4 shows "5".
            holder.countTV.setText(String.valueOf(position + 1));
        }
    }

    @Override
    public int getItemCount() {
        // The list must be non-null, since its size is read directly.
        return todayPlanBodyArrayList.size();
    }

}
