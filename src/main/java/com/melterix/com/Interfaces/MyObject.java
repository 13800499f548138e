/*
 * Wraps a Context that must implement BackToViewReports and, while being constructed, tells it at
 * once to add view reports.
 */
package com.melterix.com.Interfaces;

import android.content.Context;

public class MyObject {

    private Context context;
    private BackToViewReports backToViewReports;

    public MyObject(Context context) {
        this.context = context;

        // A null context also fails this check, so construction throws instead of leaving the
        // callback unset.
        if (this.context instanceof BackToViewReports) {
            backToViewReports = ((BackToViewReports) context);

            backToViewReports.addViewReports(true);
        } else {
            throw new RuntimeException("The activity must implement BackToViewReports");
        }
    }

}
