/*
 * Holds, as interface constants, the web service base address, the FAQ and contact page addresses,
 * and the title and message text for an autostart prompt.
 */
package com.melterix.com.AppUtils;

import android.support.v7.app.AppCompatCallback;

public interface URLConstant extends AppCompatCallback {

    String BASE_URL = "https://app.example/wp-json/mobile/webservice";

    String BASE_FAQ = "https://app.example/faq";
    String BASE_CONTACT_US = "https://app.example/contact-us";

    String AUTOSTART_TITLE = "Add Fieldapp app to autostart";
    String AUTOSTART_MSG = "Your phone doesn't allow us to send notifications unless you add the app in auto start settings";
}
