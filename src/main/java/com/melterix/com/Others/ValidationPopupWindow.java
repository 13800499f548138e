/*
 * Shows a dialog from the confirm_start_trip_popup_window layout with the heading Terms &
 * Conditions, closed by tapping either OK or the cross icon. It builds the same dialog as
 * TermAndConditions.termConditions.
 */
package com.melterix.com.Others;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melterix.com.Costom.CustomDialog;
import com.melterix.com.R;

public class ValidationPopupWindow {

    public void Validation(Context context) {
        // Each call makes a fresh dialog. The layout must contain txt_t_c_heading, txt_ok and
        // iv_cross as a TextView, a TextView and an ImageView.
        final CustomDialog customDialog = new CustomDialog(context, R.layout.confirm_start_trip_popup_window);
        TextView txt_t_c_heading = (TextView) customDialog.findViewById(R.id.txt_t_c_heading);
        txt_t_c_heading.setText("Terms & Conditions");

        TextView tv_ok = (TextView) customDialog.findViewById(R.id.txt_ok);
        ImageView iv_cross = (ImageView) customDialog.findViewById(R.id.iv_cross);

        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialog.dismiss();
            }
        });
        iv_cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialog.dismiss();
            }
        });
        customDialog.show();
    }
}
