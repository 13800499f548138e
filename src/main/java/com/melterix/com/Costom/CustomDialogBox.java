/*
 * Shows one-button alert popups built on this package's back-cancelable CustomDialog. Each method
 * inflates a layout, finds the title, detail and button views by id, fills in the two texts, makes
 * the button dismiss the dialog and shows it. Only the instance method returns the dialog, so its
 * caller can close it later.
 */
package com.melterix.com.Costom;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.melterix.com.R;

public class CustomDialogBox {

    public static void showAlert(String title, String description, Context context) {

        // The constructor has already set the content view, so findViewById here searches the
        // popup_window layout.
        final CustomDialog dialog = new CustomDialog(context,R.layout.popup_window);
        // Casting to TextView also accepts a Button, since Button extends TextView.
        TextView btnOk = (TextView) dialog.findViewById(R.id.popup_window_button);

        TextView popup_window_textinfo = (TextView) dialog.findViewById(R.id.popup_window_textinfo);
        TextView popup_window_infodetail = (TextView) dialog.findViewById(R.id.popup_window_infodetail);
        popup_window_textinfo.setText(title);
        popup_window_infodetail.setText(description);

        btnOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    public Dialog showAlert(String title, String description, Context context, final Intent intent) {

        final CustomDialog dialog = new CustomDialog(context,R.layout.popup_window);
        // Here the button view must really be a Button, or the cast throws ClassCastException.
        Button btnOk = (Button) dialog.findViewById(R.id.popup_window_button);
        TextView popup_window_textinfo = (TextView) dialog.findViewById(R.id.popup_window_textinfo);
        TextView popup_window_infodetail = (TextView) dialog.findViewById(R.id.popup_window_infodetail);
        popup_window_textinfo.setText(title);
        popup_window_infodetail.setText(description);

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

        // The dummy layout must hold the same three ids; a missing one makes findViewById return
        // null and the setText or listener call throw.
        final CustomDialog dialog = new CustomDialog(context,R.layout.dummy);
        Button btnOk = (Button) dialog.findViewById(R.id.popup_window_button);

        TextView popup_window_textinfo = (TextView) dialog.findViewById(R.id.popup_window_textinfo);
        TextView popup_window_infodetail = (TextView) dialog.findViewById(R.id.popup_window_infodetail);
        popup_window_textinfo.setText(title);
        popup_window_infodetail.setText(description);

        btnOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
