/*
 * Shows the store list for the search flow in a RecyclerView and opens SearchFragment when a row's
 * layout is tapped. onBindViewHolder fills each row's name, address and type and sets a click
 * listener on the row's LinearLayout. On a tap, that listener stores the store id in
 * SessionManager. It then posts a Runnable that swaps frag_container to SearchFragment on the back
 * stack. The Runnable saves the name and address in the session and passes the name, short address
 * and id as fragment arguments.
 */
package com.melterix.com.Adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melterix.com.Fragments.SearchFragment;
import com.melterix.com.Interfaces.ItemClickListener;
import com.melterix.com.POJO.ChoseOutletModel.StoreList.StoreListResponse;
import com.melterix.com.R;
import com.melterix.com.SettingPrefrence.SessionManager;

import java.util.ArrayList;

public class OutletStoreListForSerchAdapter extends RecyclerView.Adapter<OutletStoreListForSerchAdapter.ViewHolder> {

    private Context mContext;
    /**
     * A new Handler is made on each bind on the main thread; the posted fragment switch runs on
     * that thread after the click returns.
     */
    private Handler mHandler;
    private ArrayList<StoreListResponse.StoreListBody> storeListResponses;

    public OutletStoreListForSerchAdapter(Context mContext, ArrayList<StoreListResponse.StoreListBody> storeListResponses) {
        this.mContext = mContext;
        this.storeListResponses = storeListResponses;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.store_list_item_layout, viewGroup, false);

        ViewHolder mViewHolder = new ViewHolder(view);
        return mViewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        // Finals capture this bind's values for the listener and Runnable, so a tap uses the data
        // seen when the row was last bound.
        final String store_name = storeListResponses.get(position).getName();
        final String store_address = storeListResponses.get(position).getAddress();
        final String store_full_address = storeListResponses.get(position).getFull_address();
        // Converted to text for the Bundle; the session gets the raw value from getStore_id.
        final String store_id = String.valueOf(storeListResponses.get(position).getStore_id());

        viewHolder.txt_store_name.setText(storeListResponses.get(position).getName());
        viewHolder.txt_store_address.setText(storeListResponses.get(position).getAddress());
        viewHolder.txt_store_type.setText(storeListResponses.get(position).getType());

        mHandler = new Handler();

        viewHolder.linier_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The store id is saved as soon as the row is tapped, before the posted Runnable
                // runs.
                final SessionManager sessionManager = new SessionManager(mContext);
                sessionManager.setStoreId(storeListResponses.get(position).getStore_id());
                final Runnable r = new Runnable() {
                    @Override
                    public void run() {
                        Fragment frag = new SearchFragment();
                        // Requires the context to be a FragmentActivity with a frag_container
                        // view.
                        FragmentManager fm = ((FragmentActivity)mContext).getSupportFragmentManager();
                        FragmentTransaction transaction = fm.beginTransaction();
                        transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                        transaction.replace(R.id.frag_container, frag);
                        transaction.addToBackStack(null);
                        // Allows the commit even after the activity has saved its state; the
                        // transaction may then be lost if that state is restored.
                        transaction.commitAllowingStateLoss();

                        sessionManager.setStoreName(store_name);
                        sessionManager.setStoreAddress(store_address);
                        // This second call overwrites the short address just stored, so the
                        // session ends up holding the full address.
                        sessionManager.setStoreAddress(store_full_address);

                        Bundle bundle = new Bundle();
                        bundle.putString("store_name", store_name);
                        // The fragment's store_address argument is the short address, unlike the
                        // session value written above.
                        bundle.putString("store_address",  store_address);
                        bundle.putString("store_id",  store_id);
                        // The transaction has not run yet inside this Runnable, so setting
                        // arguments after the commit call still reaches the fragment before it
                        // starts.
                        frag.setArguments(bundle);
                    }
                };
                mHandler.post(r);
            }
        });

        // A no-op listener, so the holder's own click and long-click forwarding does nothing for
        // these rows.
        viewHolder.setClickListener(new ItemClickListener() {
            @Override
            public void onClick(View view, int position, boolean isLongClick) {

            }
        });
    }

    @Override
    public int getItemCount() {
        return storeListResponses.size();
    }

    /**
     * Sends item-view clicks and long clicks to clickListener with the adapter position and a
     * long-press flag.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        public TextView txt_store_name, txt_store_address, txt_store_type;
        public LinearLayout linier_layout;
        /**
         * Must be set before the item view is pressed, because onClick and onLongClick call it
         * directly.
         */
        public ItemClickListener clickListener;

        public ViewHolder(View view) {
            super(view);

            txt_store_name = (TextView) view.findViewById(R.id.txt_store_name);
            txt_store_address = (TextView) view.findViewById(R.id.txt_store_address);
            txt_store_type = (TextView) view.findViewById(R.id.txt_store_type);
            linier_layout = (LinearLayout) view.findViewById(R.id.linier_layout);

            view.setOnClickListener(this);
            // Handles presses on the whole item view; the inner linier_layout has its own listener
            // from onBindViewHolder.
            view.setOnLongClickListener(this);
        }

        public void setClickListener(ItemClickListener itemClickListener) {
            this.clickListener = itemClickListener;
        }

        @Override
        public void onClick(View view) {
            clickListener.onClick(view, getPosition(), false);
        }

        @Override
        public boolean onLongClick(View view) {
            clickListener.onClick(view, getPosition(), true);
            // Returning true consumes the long press so no ordinary click follows.
            return true;
        }
    }
}
