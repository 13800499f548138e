/*
 * Shows one attendance history row per entry of the list it is given, with the entry's log date,
 * day-in and day-out values. Rows are created from this_month_item_layout, and each row's text
 * views are looked up once in its ViewHolder. Each bind then copies the three values for that
 * position straight into those views.
 */
package com.melterix.com.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melterix.com.POJO.AttendenceHIstoryModel.ThisMonthHistoryResponse;
import com.melterix.com.R;

import java.util.ArrayList;

public class ThisMonthFragmentAdapter extends RecyclerView.Adapter<ThisMonthFragmentAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Keeps the caller's list reference rather than a copy, so the caller's later changes appear
     * once the adapter is notified.
     */
    private ArrayList<ThisMonthHistoryResponse.ThisMonthHistoryResponseBody> thisMonthHistoryResponseBodyList;

    public ThisMonthFragmentAdapter(Context mContext, ArrayList<ThisMonthHistoryResponse.ThisMonthHistoryResponseBody> thisMonthHistoryResponseBodies) {
        this.mContext = mContext;
        this.thisMonthHistoryResponseBodyList = thisMonthHistoryResponseBodies;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.this_month_item_layout, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The getter values are shown as they are, with no date or time formatting applied here.
        holder.txt_date_item.setText(thisMonthHistoryResponseBodyList.get(position).getLog_date());

        holder.txt_day_in.setText(thisMonthHistoryResponseBodyList.get(position).getDay_in());
        holder.txt_day_out.setText(thisMonthHistoryResponseBodyList.get(position).getDay_out());
    }

    @Override
    public int getItemCount() {
        // The number of rows always equals the current size of the list passed in.
        return thisMonthHistoryResponseBodyList.size();
    }


    /**
     * All three text views are found once when the holder is created, so binding only sets their
     * text.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView txt_date_item, txt_day_in, txt_day_out;

        public ViewHolder(View itemView) {
            super(itemView);
            txt_date_item = (TextView) itemView.findViewById(R.id.txt_date_item);
            txt_day_in = (TextView) itemView.findViewById(R.id.txt_day_in);
            txt_day_out = (TextView) itemView.findViewById(R.id.txt_day_out);
        }
    }
}
