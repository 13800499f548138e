/*
 * Shows a day's tour-planner stores as numbered rows, each with the name and full address from the
 * TourlannerBody list passed in. onBindViewHolder writes the 1-based row number into countTV and
 * makes txt_line visible.
 */
package com.melterix.com.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melterix.com.POJO.AttandenceModel.TourPlannerResponse;
import com.melterix.com.R;

import java.util.ArrayList;

public class DayinTourPlannerListAdapter extends RecyclerView.Adapter<DayinTourPlannerListAdapter.ViewHolder>{

    private ArrayList<TourPlannerResponse.TourlannerBody> tourPlannerResponseArrayList;
    private Context mContext;

    /**
     * Caches the row's text views, looked up once per inflated demo_design layout.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder{

        public TextView txt_store_name_tour_planner,txt_address_tour_planner,txt_city_tour_planner,countTV,txt_line,txt_line_2;

        public ViewHolder(View v){
            super(v);

            txt_store_name_tour_planner = (TextView) itemView.findViewById(R.id.txt_store_name_tour_planner);
            txt_address_tour_planner  = (TextView) itemView.findViewById(R.id.txt_address_tour_planner);
            txt_city_tour_planner  = (TextView) itemView.findViewById(R.id.txt_city_tour_planner);
            countTV = (TextView) itemView.findViewById(R.id.countTV);
            txt_line = (TextView) itemView.findViewById(R.id.txt_line);
            txt_line_2 = (TextView) itemView.findViewById(R.id.txt_line_2);
        }
    }

    public DayinTourPlannerListAdapter(Context mContext, ArrayList<TourPlannerResponse.TourlannerBody> tourPlannerResponseArrayList){
        this.mContext = mContext;
        this.tourPlannerResponseArrayList = tourPlannerResponseArrayList;

    }

    @Override
    public DayinTourPlannerListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.demo_design, parent, false);
        return new DayinTourPlannerListAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DayinTourPlannerListAdapter.ViewHolder holder, int position) {

        // Rows are filled only when the list has entries. With an empty list getItemCount is 0, so
        // no bind happens.
        if (tourPlannerResponseArrayList.size() > 0){

            holder.txt_store_name_tour_planner.setText(tourPlannerResponseArrayList.get(position).getName());
            holder.txt_address_tour_planner.setText(String.valueOf(tourPlannerResponseArrayList.get(position).getFull_address()));

            // Visibility is set on every bind.
            holder.txt_line.setVisibility(View.VISIBLE);
            // The count is 1-based: position 0 shows "1", position 4 shows "5".
            holder.countTV.setText(String.valueOf(position + 1));

        }

    }

    @Override
    public int getItemCount() {
        // The row count is the size of the list passed to the constructor.
        return tourPlannerResponseArrayList.size();
    }
}
