/*
 * Shows a store list in a RecyclerView and opens a store's details screen when its row layout is
 * tapped. onBindViewHolder fills each row's name, address and type. It then puts a click listener
 * on the row's inner LinearLayout. On a tap, that listener saves the store's id, name and short
 * address in SessionManager. It also posts a Runnable on the main thread that replaces
 * frag_container with OutletStoreDetailsFragment, added to the back stack. The new fragment
 * receives the store name, full address and id as arguments.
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

import com.melterix.com.Fragments.OutletStoreDetailsFragment;
import com.melterix.com.Interfaces.ItemClickListener;
import com.melterix.com.POJO.ChoseOutletModel.StoreList.StoreListResponse;
import com.melterix.com.R;
import com.melterix.com.SettingPrefrence.SessionManager;

import java.util.ArrayList;

public class OutletStoreListAdapter extends RecyclerView.Adapter<OutletStoreListAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Replaced with a new Handler on every bind; each one is made on the main thread, so all
     * posted Runnables run there.
     */
    private Handler mHandler;
    private ArrayList<StoreListResponse.StoreListBody> storeListResponses;

    public OutletStoreListAdapter(Context mContext, ArrayList<StoreListResponse.StoreListBody> storeListResponses) {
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

        // Copied into finals so the click listener and Runnable below can use them; they hold the
        // values as of this bind, even if the list changes before the tap.
        final String store_name = storeListResponses.get(position).getName();
        final String store_address = storeListResponses.get(position).getAddress();
        final String full_address = storeListResponses.get(position).getFull_address();
        // String.valueOf turns the id into text for the Bundle, while the session below receives
        // the raw value from getStore_id.
        final String store_id = String.valueOf(storeListResponses.get(position).getStore_id());

        viewHolder.txt_store_name.setText(storeListResponses.get(position).getName());
        viewHolder.txt_store_address.setText(storeListResponses.get(position).getAddress());
        viewHolder.txt_store_type.setText(storeListResponses.get(position).getType());

        mHandler = new Handler();

        // The listener closes over this bind's position, so a tap opens the store that was at that
        // position when the row was last bound.
        viewHolder.linier_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final SessionManager sessionManager = new SessionManager(mContext);
                // The store id is saved right away on tap; the name and address are saved only
                // when the posted Runnable runs.
                sessionManager.setStoreId(storeListResponses.get(position).getStore_id());
                // Posting defers the fragment switch until after the current click callback
                // returns.
                final Runnable r = new Runnable() {
                    @Override
                    public void run() {
                        Fragment frag = new OutletStoreDetailsFragment();
                        // The context must be a FragmentActivity whose layout has
                        // R.id.frag_container, or this cast or the replace fails.
                        FragmentManager fm = ((FragmentActivity)mContext).getSupportFragmentManager();
                        FragmentTransaction transaction = fm.beginTransaction();
                        transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                        transaction.replace(R.id.frag_container, frag);
                        transaction.addToBackStack(null);
                        // commit only schedules the transaction on the main thread, so the
                        // arguments set later in run() are in place before the fragment is
                        // created.
                        transaction.commit();

                        sessionManager.setStoreName(store_name);
                        sessionManager.setStoreAddress(store_address);

                        Bundle bundle = new Bundle();
                        bundle.putString("store_name", store_name);
                        // Under the store_address key the fragment gets the full address, while
                        // the session keeps the short one.
                        bundle.putString("store_address", full_address);
                        bundle.putString("store_id",  store_id);
                        frag.setArguments(bundle);
                    }
                };
                mHandler.post(r);
            }
        });

        // Installs a listener that does nothing, so the holder's own click and long-click
        // forwarding has a target but triggers no action.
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
     * Forwards clicks and long clicks on the whole item view to clickListener, with the holder's
     * position and a flag telling long from short presses.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        public TextView txt_store_name, txt_store_address, txt_store_type;
        public LinearLayout linier_layout;
        /**
         * Set on every bind by the adapter; onClick and onLongClick call it without a null check.
         */
        public ItemClickListener clickListener;

        public ViewHolder(View view) {
            super(view);

            txt_store_name = (TextView) view.findViewById(R.id.txt_store_name);
            txt_store_address = (TextView) view.findViewById(R.id.txt_store_address);
            txt_store_type = (TextView) view.findViewById(R.id.txt_store_type);
            linier_layout = (LinearLayout) view.findViewById(R.id.linier_layout);

            // These catch presses on the item view itself; taps on linier_layout go to its own
            // listener set in onBindViewHolder.
            view.setOnClickListener(this);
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
            // Returning true marks the long press as handled, so no ordinary click follows it.
            return true;
        }
    }
}
