/*
 * Dialog with no title bar over a transparent window that shows the given layout; it cannot be
 * cancelled with the back key, so only dismiss() closes it.
 */
package com.melterix.com.CustomView;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

public class CustomDialog extends Dialog {

    public CustomDialog(Context context, int layoutResID) {
        super(context);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(layoutResID);
        this.setCancelable(false);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
