/*
 * Tells whether the device has a usable network, using the platform ConnectivityManager. Check and
 * checkConnectivity work on an instance built with a Context, show a toast when offline, and
 * return true/false or 1/0. isNetworkAvailable runs the same active-network test without a toast.
 * The two static methods take a Context directly: one tests the mobile and Wi-Fi network types
 * separately, and the other also counts a network that is still connecting.
 */
package com.melterix.com.AppUtils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

public class Internet {

    private Context mContext;

    public Internet(Context context) {
        this.mContext = context;
    }

    /**
     * Returns a boxed Boolean, true only when an active network exists and is connected. Otherwise
     * it shows a long toast and returns false.
     */
    public Boolean Check() {

        ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

        if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
            return true;
        } else {
            Toast.makeText(mContext, "No Internet", Toast.LENGTH_LONG).show();
            return false;
        }

    }

    public static boolean isNetworkAvaliable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // && binds tighter than ||, so this reads as (mobile present and CONNECTED) or (Wi-Fi
        // present and CONNECTED). Any other network type, or a state such as CONNECTING, gives
        // false.
        return cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED ||
                cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null && cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED;
    }

    public int checkConnectivity() {
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

        // Needs the network to be connected and available. 1 means online and 0 means offline,
        // with a short toast shown on 0.
        if (activeNetworkInfo != null && activeNetworkInfo.isConnected() && activeNetworkInfo.isAvailable()) {
            return 1;
        } else {
            Toast.makeText(mContext.getApplicationContext(), "Sin conexi\u00f3n a Internet...", Toast.LENGTH_SHORT).show();
            return 0;
        }
    }


    //Check network connection before accessing field data
    public static boolean isInternetConnected(Context ctx) {
        ConnectivityManager connectivityMgr = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityMgr.getActiveNetworkInfo();

        // isConnectedOrConnecting also accepts a network still being set up, so this can return
        // true before data can flow.
        if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
            return true;
        } else {
            return false;
        }

    }


    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

        if (activeNetwork != null && activeNetwork.isConnected()) {
            return true;
        } else {
            return false;
        }

    }

}
