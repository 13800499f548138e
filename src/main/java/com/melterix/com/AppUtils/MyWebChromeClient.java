/*
 * Shows a horizontal, non-cancelable progress dialog that follows a WebView page load. It is fed
 * by the progress values the WebView reports through onProgressChanged.
 */
package com.melterix.com.AppUtils;

import android.app.ProgressDialog;
import android.content.Context;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class MyWebChromeClient extends WebChromeClient {

    private Context mContext;
    private ProgressDialog pDialog;

    /**
     * The dialog is built once here and reused for every later load.
     */
    public MyWebChromeClient(Context context) {
        super();
        this.mContext = context;
        pDialog = new ProgressDialog(context);
        pDialog.setMessage("Loading...");
        pDialog.setCancelable(false);
        pDialog.setProgress(0);
        pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {

        //Show the progress dialog while loading and dismiss it once the page is loaded
        if(newProgress<100 && !pDialog.isShowing()){
            pDialog.show();
        }

        pDialog.setProgress(newProgress);
        // Reaching 100 dismisses the dialog, and the next value under 100 shows it again.
        if(newProgress==100){
            pDialog.dismiss();
        }

    }


}
