/*
 * Shows the cart items of one order as a RecyclerView list, one row per item with code, unit
 * price, scheme, name, quantity and total. RecyclerView calls onCreateViewHolder to inflate a row
 * and cache its TextViews, then onBindViewHolder to fill that row from the list entry at the given
 * position. getItemCount sets how many rows exist. The list passed to the constructor is read in
 * place each time a row binds. addNotePopup has nothing to do with the list and only opens a note
 * dialog.
 */
package com.melterix.com.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.melterix.com.CustomView.CustomDialog;
import com.melterix.com.Interfaces.TitleChangeListner;
import com.melterix.com.POJO.ViewOrderDetailsModel.ViewOrderDetailsResponse;
import com.melterix.com.R;
import com.melterix.com.SQLiteDataBase.StoreListDatabaseHandler;
import com.melterix.com.SettingPrefrence.SessionManager;

import java.util.List;

public class ViewOrderDetailsListAdapter extends RecyclerView.Adapter<ViewOrderDetailsListAdapter.ViewHolder> {
    /**
     * Finds the six row TextViews once, when a row is inflated, so that binding does not search
     * the view tree again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView txt_product_code, txt_price, txt_scheme, txt_product_name, txt_quantity, txt_amount;

        public ViewHolder(View view) {
            super(view);

            txt_product_code = (TextView) view.findViewById(R.id.txt_product_code);
            txt_price = (TextView) view.findViewById(R.id.txt_price);
            txt_product_name = (TextView) view.findViewById(R.id.txt_product_name);
            txt_quantity = (TextView) view.findViewById(R.id.txt_quantity);
            txt_amount = (TextView) view.findViewById(R.id.txt_amount);
            txt_scheme = (TextView) view.findViewById(R.id.txt_scheme);

        }
    }

    /**
     * This is the caller's own list, not a copy, and rows read it only when they bind.
     */
    private List<ViewOrderDetailsResponse.ViewOrderDetailsCartItem> cartItemList;

    private int i = 1;
    private Context mContext;
    private long total_price = 0;
    private CustomDialog dialog;
    private StoreListDatabaseHandler storeListDatabaseHandler;
    private SessionManager sessionManager;
    private TitleChangeListner titleChangeListner;

    private Button btn_add, btn_cancel;
    private TextView txt_plus, txt_minus, txt_quantity, txt_product_name;

    public ViewOrderDetailsListAdapter(Context mContext, List<ViewOrderDetailsResponse.ViewOrderDetailsCartItem> cartItemList) {
        this.mContext = mContext;
        this.cartItemList = cartItemList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.vieworder_details_item_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // getItemCount returns this size, so RecyclerView binds only positions below it; with an
        // empty list no row binds at all.
        if (cartItemList.size() > 0) {
            holder.txt_product_code.setText("Product Code: " + cartItemList.get(position).getSku());

            // Price and scheme are shown only when the value is non-null and non-empty. Otherwise
            // the TextView is emptied, so a recycled row shows nothing of the item before.
            if (cartItemList.get(position).getAmount() != null && !"".equals(cartItemList.get(position).getAmount())) {
                holder.txt_price.setText("@ Rs. " + cartItemList.get(position).getAmount());
            } else {
                holder.txt_price.setText("");
            }

            if (cartItemList.get(position).getScheme_name() != null && !cartItemList.get(position).getScheme_name().equals("")) {
                holder.txt_scheme.setText("Scheme: " + cartItemList.get(position).getScheme_name());
            } else {
                holder.txt_scheme.setText("");
            }
            // String.valueOf turns a null object value into the text "null" rather than throwing.
            holder.txt_product_name.setText(String.valueOf(cartItemList.get(position).getName()));
            holder.txt_quantity.setText(String.valueOf(cartItemList.get(position).getQuantity()));
            holder.txt_amount.setText(String.valueOf(cartItemList.get(position).getTotal()));
        }
    }

    @Override
    public int getItemCount() {
        return cartItemList.size();
    }

    //alert box for add notes
    public void addNotePopup(Context context) {
        // Each call builds a new dialog from the note layout and stores it in the dialog field,
        // replacing any earlier one. The cross icon, message, note field and submit button are
        // fetched from it before it is shown.
        dialog = new CustomDialog(context, R.layout.add_note_popup_window);
        ImageView imageView = (ImageView) dialog.findViewById(R.id.view_order_cross_icon);
        TextView txt_msg = (TextView) dialog.findViewById(R.id.txt_note_msg);
        EditText et_note = (EditText) dialog.findViewById(R.id.et_write_notes);

        Button btn_submit = (Button) dialog.findViewById(R.id.btn_view_order_submit_notes);

        dialog.show();
    }

}
