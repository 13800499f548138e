/*
 * Binds stored order lines to checkout rows and lets the user remove a line or set a variation's
 * quantity in a dialog. onBindViewHolder fills each row from the list passed to the constructor. A
 * removal click passes the line's id to the hosting activity's TitleChangeListner.
 * quantitySchemePopup reads the matching line from StoreListDatabaseHandler and edits
 * popup_quantity with plus and minus buttons. On add it updates that line or inserts a new one,
 * recomputes the total from all stored lines, saves it in SessionManager and sends a formatted
 * total to the listener. Both paths throw a RuntimeException unless the constructor's Context
 * implements TitleChangeListner.
 */
package com.melterix.com.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.melterix.com.CustomView.CustomDialog;
import com.melterix.com.Interfaces.CartItemPostionListner;
import com.melterix.com.Interfaces.TitleChangeListner;
import com.melterix.com.POJO.StoreListDatabaseModel.OrderListModel;
import com.melterix.com.R;
import com.melterix.com.SQLiteDataBase.StoreListDatabaseHandler;
import com.melterix.com.SettingPrefrence.SessionManager;

import java.util.List;

public class CheckoutConfirmationAdapter extends RecyclerView.Adapter<CheckoutConfirmationAdapter.ViewHolder>{

    /**
     * Rows shown by the adapter: getItemCount returns its size, and each position given to
     * onBindViewHolder indexes into it.
     */
    private List<OrderListModel> orderListModelArrayList;
    /**
     * Serves as the hosting activity: it is cast to TitleChangeListner and handed to the database
     * handler and SessionManager.
     */
    private Context mContext;
    private TitleChangeListner titleChangeListner;
    private CustomDialog dialog;
    /**
     * These dialog views are set in quantitySchemePopup and are separate from the ViewHolder
     * fields of the same names.
     */
    private TextView txt_product_name,txt_quantity;
    private Button btn_add,btn_cancel;
    private CartItemPostionListner cartItemPostionListner;

    private ImageView txt_minus,txt_plus;
    /**
     * Quantity shown in the dialog. It is set to the stored quantity or 1 when the dialog opens,
     * changed by plus and minus clicks, and read by the add button.
     */
    private int popup_quantity = 1;
    private StoreListDatabaseHandler storeListDatabaseHandler;
    /**
     * Added to in quantitySchemePopup when a stored line exists. The add handler sums into a local
     * variable of the same name, so this field is not the value it saves.
     */
    private long total_price = 0L;
    private SessionManager sessionManager;

    /**
     * Only the list reference is stored, so later changes the caller makes to that list show up
     * once the adapter is notified.
     */
    public CheckoutConfirmationAdapter(Context mContext, List<OrderListModel> orderListModelArrayList){
        this.mContext = mContext;
        this.orderListModelArrayList = orderListModelArrayList;


    }

    @Override
    public CheckoutConfirmationAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false lets the row use the parent's layout params
        // while RecyclerView attaches it itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.checkout_confirmation_item_layout, parent, false);
        return new CheckoutConfirmationAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CheckoutConfirmationAdapter.ViewHolder holder, final int position) {

        // Row fields are written only when the list has entries. With an empty list getItemCount
        // is 0, so no bind happens.
        if (orderListModelArrayList.size() > 0){
            if (orderListModelArrayList.get(position).getProduct_sku() != null || orderListModelArrayList.get(position).getProduct_sku() != ""){
                // Each field goes into its view, with a label prefix where one is used; for
                // example, SKU "A1" shows "Product Code: A1".
                holder.txt_product_code.setText("Product Code: "+orderListModelArrayList.get(position).getProduct_sku());
            }if (orderListModelArrayList.get(position).getAttribute_name() != null || orderListModelArrayList.get(position).getAttribute_name() != ""){
                holder.txt_attribute.setText(String.valueOf(orderListModelArrayList.get(position).getAttribute_name()));
            }if (orderListModelArrayList.get(position).getPrice() != null || orderListModelArrayList.get(position).getPrice() != ""){
                // For example, a price of "120" shows "@ Rs. 120".
                holder.txt_price.setText("@ Rs. "+orderListModelArrayList.get(position).getPrice());
            }if (orderListModelArrayList.get(position).getProduct_name() != null || orderListModelArrayList.get(position).getProduct_name() != ""){
                holder.txt_product_name.setText(String.valueOf(orderListModelArrayList.get(position).getProduct_name()));
            }
            if (orderListModelArrayList.get(position).getProduct_quantity() != null || orderListModelArrayList.get(position).getProduct_quantity() != ""){
                holder.txt_quantity.setText(String.valueOf(orderListModelArrayList.get(position).getProduct_quantity()));
            }if (orderListModelArrayList.get(position).getTotal_price() != null || orderListModelArrayList.get(position).getTotal_price() != ""){
                holder.txt_amount.setText(String.valueOf(orderListModelArrayList.get(position).getTotal_price()));
            }if (orderListModelArrayList.get(position).getProduct_scheme() != null && !orderListModelArrayList.get(position).getProduct_scheme().equals("")){
                holder.txt_scheme.setText("Scheme: " + orderListModelArrayList.get(position).getProduct_scheme());
            }else {
                holder.txt_scheme.setText("");
            }
        }
        // The listener is cast on every bind, so binding throws if the context does not implement
        // TitleChangeListner.
        if (mContext instanceof TitleChangeListner) {
            titleChangeListner = (TitleChangeListner) mContext;
        } else {
            throw new RuntimeException("The activity must implement ChangeTitleListener");
        }

        // The click reports the line's database id, not the adapter position. The position used is
        // the final value captured at bind time.
        holder.txt_remove_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                titleChangeListner.itemPosition(orderListModelArrayList.get(position).getId());
            }
        });
    }

    @Override
    public int getItemCount() {
        return orderListModelArrayList.size();
    }

    /**
     * Holds the row's views, looked up once per inflated layout so later binds do not search the
     * view tree again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder{

        public TextView txt_product_code,txt_price,txt_product_name,txt_quantity,txt_amount,txt_scheme,txt_remove_item;
        public TextView txt_attribute;

        public ViewHolder(View view){
            super(view);
            txt_product_code = (TextView) itemView.findViewById(R.id.txt_product_code);
            txt_price  = (TextView) itemView.findViewById(R.id.txt_price);
            txt_product_name  = (TextView) itemView.findViewById(R.id.txt_product_name);
            txt_quantity  = (TextView) itemView.findViewById(R.id.txt_quantity);
            txt_amount = (TextView) itemView.findViewById(R.id.txt_amount);
            txt_scheme = (TextView) itemView.findViewById(R.id.txt_scheme);
            txt_remove_item = (TextView) itemView.findViewById(R.id.txt_remove_item);
            txt_attribute = (TextView) itemView.findViewById(R.id.txt_attribute);
        }
    }

    /**
     * Opens the quantity dialog for one variation. If that variation already has a stored order
     * line, the dialog starts at the stored quantity. Otherwise it starts at 1.
     */
    public void quantitySchemePopup(final String product_sku, final int variation_id, final String productName, final String price, final String scheme_name, Context context){
        // Each call builds a new dialog and overwrites the dialog view fields, so those fields
        // always refer to the latest dialog.
        dialog = new CustomDialog(context, R.layout.add_quantity_and_scheme_popup_layout);

        txt_product_name = (TextView) dialog.findViewById(R.id.txt_product_name);
        txt_product_name.setText(productName);

        txt_quantity = (TextView) dialog.findViewById(R.id.txt_quantity);

        txt_minus = (ImageView) dialog.findViewById(R.id.txt_minus);
        btn_cancel = (Button) dialog.findViewById(R.id.btn_cancel);
        btn_add = (Button) dialog.findViewById(R.id.btn_add);
        txt_plus = (ImageView) dialog.findViewById(R.id.txt_plus);

        dialog.show();

        storeListDatabaseHandler = new StoreListDatabaseHandler(mContext);
        // The lookup is keyed by the variation id as a string. Null means no line is stored for
        // this variation, which also decides add versus insert below.
        final OrderListModel orderListModelTemp = storeListDatabaseHandler.getOrder(String.valueOf(variation_id));

        // This local list hides the adapter's field of the same name, so the rows shown by the
        // adapter are not read or changed here.
        List<OrderListModel> orderListModelArrayList = storeListDatabaseHandler.getAllOrderList();

        if(orderListModelTemp != null){
            for (int i = 0; i < orderListModelArrayList.size(); i++){
                // Adds price × quantity for each stored line, parsed as long. For example, price
                // "50" with quantity "3" adds 150. A non-numeric value throws
                // NumberFormatException.
                total_price = total_price +  (Long.parseLong(orderListModelArrayList.get(i).getPrice()) * Long.parseLong(orderListModelArrayList.get(i).getProduct_quantity()));
            }
            // The dialog opens at the stored quantity; a stored "4" shows 4.
            this.popup_quantity = Integer.parseInt(orderListModelTemp.getProduct_quantity());
            txt_quantity.setText(String.valueOf(this.popup_quantity));
       }else {
            this.popup_quantity = 1;
            txt_quantity.setText(String.valueOf(this.popup_quantity));
        }

        sessionManager = new SessionManager(mContext);

        if (mContext instanceof TitleChangeListner) {
            titleChangeListner = (TitleChangeListner) mContext;
        } else {
            throw new RuntimeException("The activity must implement ChangeTitleListener");
        }

        txt_plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plus has no upper limit and makes minus clickable again once the count is above
                // 1.
                popup_quantity++;
                if (popup_quantity > 1){
                    txt_minus.setClickable(true);
                }
                txt_quantity.setText(String.valueOf(popup_quantity));
            }
        });

        txt_minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At 1, minus makes itself unclickable instead of decrementing, and the plus
                // handler makes it clickable again.
                if (popup_quantity == 1){
                    txt_minus.setClickable(false);
                }else {
                    popup_quantity--;
                    txt_quantity.setText(String.valueOf(popup_quantity));
                }

            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel writes nothing to the database. It shows the total last saved in
                // SessionManager.
                titleChangeListner.totalPrice("Total Order Value: Rs. " + String.valueOf(sessionManager.getTotalPrice()));
                dialog.dismiss();
            }
        });
        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(orderListModelTemp != null){
                    // The line total is computed as an int. For example, price "120" with quantity
                    // 3 gives 360. The price must parse as an int.
                    int current_price = Integer.parseInt(price) * popup_quantity;
                    orderListModelTemp.setProduct_quantity(String.valueOf(popup_quantity));
                    orderListModelTemp.setTotal_price(String.valueOf(current_price));
                    // An existing line keeps its name, SKU and scheme; only its quantity and total
                    // change.
                    storeListDatabaseHandler.updateOrderList(orderListModelTemp);
                }else {
                    // A new line is built entirely from the method's arguments and the chosen
                    // quantity.
                    OrderListModel orderListModel = new OrderListModel();
                    int current_price = Integer.parseInt(price) * popup_quantity;
                    orderListModel.setProduct_name(productName);
                    orderListModel.setVariation_id(variation_id);
                    orderListModel.setPrice(price);
                    orderListModel.setTotal_price(String.valueOf(current_price));
                    orderListModel.setProduct_scheme(scheme_name);
                    orderListModel.setProduct_quantity(String.valueOf(popup_quantity));
                    orderListModel.setProduct_sku(String.valueOf(product_sku));
                    storeListDatabaseHandler.addStoreList(orderListModel);
                }
                // All lines are read again after the write so the total includes this change. The
                // total is summed as price × quantity rather than from the stored total_price.
                List<OrderListModel> orderListModelArrayList = storeListDatabaseHandler.getAllOrderList();
                long total_price = 0;
                for (int i = 0; i < orderListModelArrayList.size(); i++){
                    total_price = total_price +  (Long.parseLong(orderListModelArrayList.get(i).getPrice()) * Long.parseLong(orderListModelArrayList.get(i).getProduct_quantity()));
                }
                // Saving the total here lets a later cancel show this value.
                sessionManager.setTotalPrice(total_price);

                // For example, lines of 120×3 and 50×2 give "Total Order Values: Rs. 460".
                if (total_price == 0){
                    titleChangeListner.totalPrice("Total Order Values: Rs. 0");
                }else {
                    titleChangeListner.totalPrice("Total Order Values: Rs. "+String.valueOf(total_price));
                }
                // The dialog closes only after the database write and the total update.
                dialog.dismiss();
            }
        });
    }
}
