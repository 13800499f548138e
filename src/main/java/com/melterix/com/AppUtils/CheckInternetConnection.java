package com.melterix.com.AppUtils;

import android.content.Context;

import com.melterix.com.CustomView.CustomDialogBox;

/**
 * Shows the offline notice. The check itself has no Toast, since callers have usually just shown
 * one through Internet.Check().
 */
public class CheckInternetConnection {

    public CheckInternetConnection() {
    }

    /**
     * Shows an alert dialog when the device is offline and does nothing when it is online.
     * context must be an Activity so the dialog can be shown.
     */
    public void checkInternetConnection(Context context) {
        if (!new Internet(context).isNetworkAvailable()) {
            CustomDialogBox.showAlert("No Internet",
                    "You are offline. Please check your internet connection and try again.", context);
        }
    }
}
