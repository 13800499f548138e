package com.melterix.com.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.melterix.com.POJO.ChoseOutletModel.StoreList.StoreListResponse;
import com.melterix.com.R;

import java.util.ArrayList;

/**
 * Store rows of the new tour plan, each with a tick. The tick is kept on the row object itself
 * (setSelect), so it survives the adapter being rebuilt for every page and is read back on save.
 */
public class AddPlanAdapter extends RecyclerView.Adapter<AddPlanAdapter.ViewHolder> {

    private Context mContext;
    private ArrayList<StoreListResponse.StoreListBody> storeListBodies;

    public AddPlanAdapter(Context mContext, ArrayList<StoreListResponse.StoreListBody> storeListBodies) {
        this.mContext = mContext;
        this.storeListBodies = storeListBodies;
    }

    @Override
    public AddPlanAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.add_plan_item_layout, parent, false);
        return new AddPlanAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AddPlanAdapter.ViewHolder holder, int position) {
        final StoreListResponse.StoreListBody storeListBody = storeListBodies.get(position);
        holder.txt_store_name.setText(storeListBody.getName());
        holder.txt_store_address.setText(storeListBody.getFull_address());

        // The old listener is removed first, so setChecked on a recycled row does not write this
        // row's state into the previous row's object.
        holder.checkbox_select_store.setOnCheckedChangeListener(null);
        holder.checkbox_select_store.setChecked(storeListBody.isSelect());
        holder.checkbox_select_store.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                storeListBody.setSelect(isChecked);
            }
        });
    }

    @Override
    public int getItemCount() {
        return storeListBodies.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView txt_store_name, txt_store_address;
        public CheckBox checkbox_select_store;

        public ViewHolder(View itemView) {
            super(itemView);
            txt_store_name = (TextView) itemView.findViewById(R.id.txt_store_name);
            txt_store_address = (TextView) itemView.findViewById(R.id.txt_store_address);
            checkbox_select_store = (CheckBox) itemView.findViewById(R.id.checkbox_select_store);
        }
    }
}
