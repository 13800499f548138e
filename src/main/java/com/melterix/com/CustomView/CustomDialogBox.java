/*
 * Shows one-button popups on this package's non-cancelable CustomDialog, so the button, which
 * dismisses the dialog, is how the user closes them. Each method sets the title as plain text and
 * parses the description with Html.fromHtml, so tags such as b or br become styling and line
 * breaks. The instance method uses the trip-confirmation layout and returns the dialog for later
 * dismissal.
 */
package com.melterix.com.CustomView;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.melterix.com.R;


public class CustomDialogBox {

    public static void showAlert(String title, String description, Context context) {

        final CustomDialog dialog = new CustomDialog(context,R.layout.popup_window);
        TextView btnOk = (TextView) dialog.findViewById(R.id.popup_window_button);

        TextView popup_window_textinfo = (TextView) dialog.findViewById(R.id.popup_window_textinfo);
        TextView popup_window_infodetail = (TextView) dialog.findViewById(R.id.popup_window_infodetail);
        popup_window_textinfo.setText(title);

        // Newlines and runs of spaces in description collapse as in HTML, so line breaks must be
        // written as br tags.
        popup_window_infodetail.setText(Html.fromHtml(description));

        btnOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    public Dialog showAlert(String title, String description, Context context, final Intent intent) {

        // This layout must supply the same ids as popup_window for the lookups below to succeed.
        final CustomDialog dialog = new CustomDialog(context,R.layout.confirm_start_trip_popup_window);
        TextView btnOk = (TextView) dialog.findViewById(R.id.popup_window_button);
        TextView popup_window_textinfo = (TextView) dialog.findViewById(R.id.popup_window_textinfo);
        TextView popup_window_infodetail = (TextView) dialog.findViewById(R.id.popup_window_infodetail);
        popup_window_textinfo.setText(title);
        popup_window_infodetail.setText(Html.fromHtml(description));


        btnOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();

        return dialog;
    }

    public static void showAlertAt(String title, String description, Context context) {

        // The dummy layout must contain the three ids used below, with a Button under the button
        // id, or the lookups and the cast fail.
        final CustomDialog dialog = new CustomDialog(context,R.layout.dummy);
        Button btnOk = (Button) dialog.findViewById(R.id.popup_window_button);

        TextView popup_window_textinfo = (TextView) dialog.findViewById(R.id.popup_window_textinfo);
        TextView popup_window_infodetail = (TextView) dialog.findViewById(R.id.popup_window_infodetail);
        popup_window_textinfo.setText(title);
        popup_window_infodetail.setText(Html.fromHtml(description));

        btnOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
