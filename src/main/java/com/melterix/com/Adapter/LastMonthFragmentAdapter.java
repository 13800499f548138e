/*
 * Shows last month's attendance history as a RecyclerView list. The caller passes a list of
 * response rows. onCreateViewHolder inflates one row layout per holder, and onBindViewHolder
 * copies the row's log date, day-in and day-out values into that holder's three TextViews.
 */
package com.melterix.com.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melterix.com.POJO.AttendenceHIstoryModel.LastMonthHistoryResponse;
import com.melterix.com.R;

import java.util.ArrayList;

public class LastMonthFragmentAdapter extends RecyclerView.Adapter<LastMonthFragmentAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Held by reference, not copied, so the caller's later edits show up once the adapter is
     * notified; its size is the item count and each bind position indexes into it.
     */
    private ArrayList<LastMonthHistoryResponse.LastMonthHistoryResponseBody> lastMonthHistoryResponseBodyArrayList;


    public LastMonthFragmentAdapter(Context mContext, ArrayList<LastMonthHistoryResponse.LastMonthHistoryResponseBody> lastMonthHistoryResponseBodyArrayList) {
        this.mContext = mContext;
        this.lastMonthHistoryResponseBodyArrayList = lastMonthHistoryResponseBodyArrayList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The parent supplies layout params, but attachToRoot is false because RecyclerView
        // attaches the row view itself.
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.last_month_item_layout, viewGroup, false);

        ViewHolder mViewHolder = new ViewHolder(view);
        return mViewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        // RecyclerView passes i below getItemCount, as long as the list is not changed without a
        // notify call.
        viewHolder.txt_last_date_item.setText(lastMonthHistoryResponseBodyArrayList.get(i).getLog_date());
        viewHolder.txt_last_month_day_in.setText(lastMonthHistoryResponseBodyArrayList.get(i).getDay_in());
        viewHolder.txt_last_month_day_out.setText(lastMonthHistoryResponseBodyArrayList.get(i).getDay_out());
    }

    @Override
    public int getItemCount() {
        return lastMonthHistoryResponseBodyArrayList.size();
    }

    /**
     * Looks up the three row TextViews by id once at creation, so each later bind only sets text.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView txt_last_date_item, txt_last_month_day_in, txt_last_month_day_out;

        public ViewHolder(View view) {
            super(view);

            txt_last_date_item = (TextView) view.findViewById(R.id.txt_last_date_item);
            txt_last_month_day_in = (TextView) view.findViewById(R.id.txt_last_month_day_in);
            txt_last_month_day_out = (TextView) view.findViewById(R.id.txt_last_month_day_out);
        }
    }
}
