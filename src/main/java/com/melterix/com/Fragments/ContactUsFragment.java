/*
 * Shows a contact page in a WebView and keeps every link it follows inside that WebView. onAttach
 * requires the host activity to implement TitleChangeListner, which onResume then uses to set the
 * title and the bottom-bar state. onCreateView inflates the layout and hands it to contactUsInit,
 * which sets up the WebView and loads the page.
 */
package com.melterix.com.Fragments;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melterix.com.AppUtils.MyWebChromeClient;
import com.melterix.com.Interfaces.TitleChangeListner;
import com.melterix.com.R;
import com.melterix.com.SQLiteDataBase.StoreListDatabaseHandler;

/**
 * This is ContactUsFragment Class.
 */
public class ContactUsFragment extends Fragment {

    /**
     * Set in onCreateView, then replaced by the activity in contactUsInit before anything uses it.
     */
    private Context mContext;
    private Activity mActivity;
    private WebView webview_for_contact_us;
    private TitleChangeListner titleChangeListner;
    private StoreListDatabaseHandler storeListDatabaseHandler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity().getApplication().getApplicationContext();
        View parent_view = inflater.inflate(R.layout.contact_us_fragment_layout, container, false);
        parent_view.setBackgroundColor(Color.WHITE);
        contactUsInit(parent_view);
        return parent_view;
    }

    /**
     * Public so it can be called with any root view that contains webview_for_contact_us; it also
     * sets the context and the database handler that onResume uses.
     */
    public void contactUsInit(View rootView) {
        mContext = getActivity();
        storeListDatabaseHandler = new StoreListDatabaseHandler(mContext);
        webview_for_contact_us = (WebView) rootView.findViewById(R.id.webview_for_contact_us);
        // MyWebChromeClient gets the activity context, which was set on the line above.
        webview_for_contact_us.setWebChromeClient(new MyWebChromeClient(mContext));
        webview_for_contact_us.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webview_for_contact_us.setWebViewClient(new MyBrowser());
        // The cache and history are cleared before loading, so the page is fetched again and back
        // navigation starts empty.
        webview_for_contact_us.clearCache(true);
        webview_for_contact_us.clearHistory();

        // JavaScript is on and may open windows; overview mode without a wide viewport fits the
        // page to the screen width.
        webview_for_contact_us.getSettings().setJavaScriptEnabled(true);
        webview_for_contact_us.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webview_for_contact_us.getSettings().setLoadWithOverviewMode(true);
        webview_for_contact_us.getSettings().setBuiltInZoomControls(true);
        webview_for_contact_us.getSettings().setUseWideViewPort(false);
        String url = Uri.parse("http://demo.example/contact-us").toString();
        webview_for_contact_us.loadUrl(url);
    }

    /**
     * Loading each clicked URL in the same view and returning true keeps navigation inside the app
     * instead of passing it to another app.
     */
    class MyBrowser extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }

    /**
     * The check fails at attach time, so onResume can call titleChangeListner without a null
     * check.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof TitleChangeListner) {
            titleChangeListner = (TitleChangeListner) context;
        } else {
            throw new RuntimeException("The activity must implement ChangeTitleListener");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        titleChangeListner.titleChangeListner("Contact Us");
        // Five flags for the bottom layout; this screen sets only the fourth one to true.
        titleChangeListner.changeButtomLayout(false, false, false, true, false);
        // A new handler is built on every resume from the activity context set in contactUsInit.
        storeListDatabaseHandler = new StoreListDatabaseHandler(mContext);
    }
}
