/*
 * Shows the confirmation screen after an order: the store name and address come from the session,
 * and the heading, order id and message come from the arguments bundle. onAttach requires the host
 * activity to implement TitleChangeListner. onCreateView reads the bundle and fills the views, and
 * onResume sets the host's title, total and bottom layout through that listener. Once the views
 * are filled, the session's selected-store and checked-store values are cleared, so they are used
 * for this one confirmation.
 */
package com.melterix.com.Fragments;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melterix.com.Interfaces.TitleChangeListner;
import com.melterix.com.R;
import com.melterix.com.SettingPrefrence.SessionManager;

public class OrderSubmittedFragment extends Fragment {

    private View root_view;
    private Context mContext;
    private SessionManager sessionManager;
    private TextView txt_store_name, txt_store_address, txt_thanks, txt_order_id, txt_message;
    private String order_id, order_heading, order_message;
    private TitleChangeListner titleChangeListner;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        root_view = inflater.inflate(R.layout.order_success_layout, container, false);
        root_view.setBackgroundColor(Color.WHITE);

        Bundle bundle = getArguments();
        // Without a bundle the three strings stay null, and the TextViews that get them show empty
        // text.
        if(bundle != null){
            order_id = bundle.getString("order_id");
            order_heading = bundle.getString("order_heading");
            order_message = bundle.getString("order_message");
        }

        initView();
        initViewValues();
        initViewEvents();
        return root_view;
    }

    private void initView() {

        txt_store_name = root_view.findViewById(R.id.txt_store_name);
        txt_store_address = root_view.findViewById(R.id.txt_store_address);
        txt_thanks = root_view.findViewById(R.id.txt_thanks);
        txt_order_id = root_view.findViewById(R.id.txt_order_id);
        txt_message = root_view.findViewById(R.id.txt_message);


    }

    private void initViewValues() {
        mContext = getActivity();
        sessionManager = new SessionManager(mContext);

        // The checked store's name wins when it is set; the address comes from getStoreFullAddress
        // either way.
        if(sessionManager.getCheckStoreName() == null){
            txt_store_name.setText(sessionManager.getStoreName());
            txt_store_address.setText(sessionManager.getStoreFullAddress());
        }
        else{
            txt_store_name.setText(sessionManager.getCheckStoreName());
            txt_store_address.setText(sessionManager.getStoreFullAddress());
        }

        txt_thanks.setText(order_heading);
        txt_order_id.setText(order_id);
        txt_message.setText(order_message);

        // Clearing must come after the views read the store values; done earlier, the confirmation
        // would show no store.
        sessionManager.setAccomplishedId(null);
        sessionManager.setCheckStoreName(null);
        sessionManager.setCheckStoreAddress(null);
        sessionManager.setCheckStoreId(0);
        sessionManager.setStoreName(null);
        sessionManager.setStoreAddress(null);
        sessionManager.setStoreId(0);
    }

    private void initViewEvents() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throwing here stops the fragment from attaching to a host that cannot receive the title
        // calls onResume makes.
        if (context instanceof TitleChangeListner) {
            titleChangeListner = (TitleChangeListner) context;
        } else {
            throw new RuntimeException("The activity must implement ChangeTitleListener");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // sessionManager is created in initViewValues during onCreateView, which runs before
        // onResume, so it is non-null here. The cart count is set to 0 after the order.
        titleChangeListner.titleChangeListner("New Order");
        titleChangeListner.totalPrice("Total Order Value: Rs. " + String.valueOf(sessionManager.getTotalPrice()));
        titleChangeListner.changeButtomLayout(false, false, false, true,false);
        titleChangeListner.cartItem(0);
    }
}
