/*
 * Lists location records in a RecyclerView, one row per LocationModel. Each row shows latitude,
 * longitude, area, date-time and type. onCreateViewHolder inflates the row layout, and the holder
 * caches its five TextViews. onBindViewHolder copies the fields of the record at the bound
 * position into them.
 */
package com.melterix.com.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melterix.com.POJO.LocationModel;
import com.melterix.com.R;

import java.util.List;

public class PreviousTripAdapter extends  RecyclerView.Adapter<PreviousTripAdapter.ViewHolder> {

    Context mContext;
    /**
     * Kept by reference; getItemCount and onBindViewHolder both read this same list.
     */
    private List<LocationModel> locationModels;

    public PreviousTripAdapter(Context mContext, List<LocationModel> locationModels) {
        this.mContext = mContext;
        this.locationModels = locationModels;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.check_in_demo_data_layout, viewGroup, false);

        ViewHolder mViewHolder = new ViewHolder(view);
        return mViewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        // With an empty list getItemCount returns zero and no bind happens; each row is filled
        // only from the record at index i.
        if (locationModels.size() > 0) {
            viewHolder.txt_latitude.setText(locationModels.get(i).getLatitude());
            // String.valueOf converts each value to text first, so numbers are shown as digits and
            // not taken by setText as resource ids.
            viewHolder.txt_longitude.setText(String.valueOf(locationModels.get(i).getLongitude()));
            viewHolder.txt_area.setText(String.valueOf(locationModels.get(i).getArea()));
            viewHolder.txt_date_time.setText(String.valueOf(locationModels.get(i).getDate_time()));
            viewHolder.txt_type.setText(String.valueOf(locationModels.get(i).getType()));
        }
    }

    @Override
    public int getItemCount() {
        return locationModels.size();
    }

    /**
     * Finds the five TextViews of the row once, so a recycled holder can be rebound by setting
     * text only.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView txt_latitude, txt_longitude, txt_area, txt_date_time, txt_type;

        public ViewHolder(View view) {
            super(view);

            txt_latitude = (TextView) view.findViewById(R.id.txt_latitude);
            txt_longitude = (TextView) view.findViewById(R.id.txt_longitude);
            txt_area = (TextView) view.findViewById(R.id.txt_area);
            txt_date_time = (TextView) view.findViewById(R.id.txt_date_time);
            txt_type = (TextView) view.findViewById(R.id.txt_type);
        }
    }
}
