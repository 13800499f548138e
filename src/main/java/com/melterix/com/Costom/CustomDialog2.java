/*
 * Untitled dialog over a transparent window that shows the layout passed in and can be cancelled
 * with the back key, set up like CustomDialog in this package.
 */
package com.melterix.com.Costom;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

public class CustomDialog2 extends Dialog {

    public CustomDialog2(Context context, int layoutResID) {
        super(context);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(layoutResID);
        this.setCancelable(true);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
