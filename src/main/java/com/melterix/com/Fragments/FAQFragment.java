/*
 * Shows a help page in a WebView and reports the screen's title and cart count to the host
 * activity. onAttach captures the host as a TitleChangeListner. onCreateView inflates the layout
 * and passes it to fqaInit, which sets up the WebView and starts the load. onResume then updates
 * the host through that listener, using the order count from the local database.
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

public class FAQFragment extends Fragment {
  private WebView webview_for_fqa;
  private Context mContext;
  private Activity mActivity;
  private TitleChangeListner titleChangeListner;
  private StoreListDatabaseHandler storeListDatabaseHandler;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // fqaInit overwrites this with the Activity itself, and that later value is what the database
    // handler and the chrome client receive.
    mContext = this.getActivity().getApplication().getApplicationContext();
    View faq_fagment_view = inflater.inflate(R.layout.faq_fragment_layout, container,
        false);
    faq_fagment_view.setBackgroundColor(Color.WHITE);
    fqaInit(faq_fagment_view);

    return faq_fagment_view;
  }

  public void fqaInit(View faq_fragment_view) {
    mContext = getActivity();
    storeListDatabaseHandler = new StoreListDatabaseHandler(mContext);
    webview_for_fqa = (WebView) faq_fragment_view.findViewById(R.id.webview_for_faq);
    webview_for_fqa.setWebChromeClient(new MyWebChromeClient(mContext));
    webview_for_fqa.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
    webview_for_fqa.setWebViewClient(new MyBrowser());
    // Cache and history are cleared before the load so no earlier page or stored entry carries
    // over into this view.
    webview_for_fqa.clearCache(true);
    webview_for_fqa.clearHistory();
    webview_for_fqa.getSettings().setJavaScriptEnabled(true);
    webview_for_fqa.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
    webview_for_fqa.getSettings().setLoadWithOverviewMode(true);
    webview_for_fqa.getSettings().setBuiltInZoomControls(true);
    webview_for_fqa.getSettings().setUseWideViewPort(false);
    String url = Uri.parse("http://demo.app-host.example/faq").toString();
    webview_for_fqa.loadUrl(url);
  }

  /**
   * Loading the url in the same view and returning true keeps every tapped link inside this
   * WebView instead of handing it to another app.
   */
  class MyBrowser extends WebViewClient {
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
      view.loadUrl(url);
      return true;
    }
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // onResume calls the listener without a null check, so a host that does not implement it is
    // rejected here at attach time.
    if (context instanceof TitleChangeListner)
      titleChangeListner = (TitleChangeListner) context;
    else {
      throw new RuntimeException("The activity must implement ChangeTitleListener");
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    titleChangeListner.titleChangeListner("HELP");
    titleChangeListner.changeButtomLayout(false, false, false, true, false);
    // The cart count is the size of the list getAllOrderList returns; the handler is created in
    // fqaInit during onCreateView, which runs before onResume.
    titleChangeListner.cartItem(storeListDatabaseHandler.getAllOrderList().size());
  }
}
