/*
 * Lists past location entries in a RecyclerView, one row per body object. The row shows the
 * entry's date, short address and full address. Rows reuse the attendance history item layout.
 * Holders find their three TextViews once, and onBindViewHolder fills them from the list entry at
 * the bound position.
 */
package com.melterix.com.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melterix.com.POJO.LastLocationHistoryModel.LastLocationHistoryResponse;
import com.melterix.com.R;

import java.util.ArrayList;

public class LocationHistoryAdapter extends RecyclerView.Adapter<LocationHistoryAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Kept by reference; getItemCount reports its size and onBindViewHolder reads from it, so both
     * see the same contents.
     */
    private ArrayList<LastLocationHistoryResponse.LastLocationHistoryBody> lastLocationHistoryBodyArrayList;

    public LocationHistoryAdapter(Context mContext, ArrayList<LastLocationHistoryResponse.LastLocationHistoryBody> lastLocationHistoryBodyArrayList) {
        this.mContext = mContext;
        this.lastLocationHistoryBodyArrayList = lastLocationHistoryBodyArrayList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Reuses the attendance history row layout, which must contain the txt_date, txt_location
        // and txt_full_address ids, or the holder's lookups come back null.
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.attendence_history_item_layout, viewGroup, false);

        ViewHolder mViewHolder = new ViewHolder(view);
        return mViewHolder;

    }

    @Override
    public void onBindViewHolder(ViewHolder groupViewHolder, int i) {
        // With an empty list getItemCount is zero, so RecyclerView asks for no bind; each field
        // below is read from the row at position i and written to its own TextView.
        if (lastLocationHistoryBodyArrayList.size() > 0) {
            if (lastLocationHistoryBodyArrayList.get(i).getDate() != null ||
                    lastLocationHistoryBodyArrayList.get(i).getDate() != "") {
                groupViewHolder.txt_date.setText(lastLocationHistoryBodyArrayList.get(i).getDate());
            }

            if (lastLocationHistoryBodyArrayList.get(i).getAddress() != null ||
                    lastLocationHistoryBodyArrayList.get(i).getAddress() != "") {
                groupViewHolder.txt_location.setText(lastLocationHistoryBodyArrayList.get(i).getAddress());
            }

            if (lastLocationHistoryBodyArrayList.get(i).getFull_address() != null ||
                    lastLocationHistoryBodyArrayList.get(i).getFull_address() != "") {
                groupViewHolder.txt_full_address.setText(lastLocationHistoryBodyArrayList.get(i).getFull_address());
            }
        }
    }

    @Override
    public int getItemCount() {
        // Zero here shows an empty list without calling onBindViewHolder.
        return lastLocationHistoryBodyArrayList.size();
    }

    /**
     * Holds the three TextViews of one location row so a recycled holder can be rebound without
     * searching the view tree again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView txt_date, txt_full_address, txt_location;

        public ViewHolder(View view) {
            super(view);

            txt_date = (TextView) view.findViewById(R.id.txt_date);
            txt_full_address = (TextView) view.findViewById(R.id.txt_full_address);
            txt_location = (TextView) view.findViewById(R.id.txt_location);
        }
    }
}
