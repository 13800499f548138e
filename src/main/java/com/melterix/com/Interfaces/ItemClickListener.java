/*
 * Click callback carrying the clicked view, its position and whether it was long.
 */
package com.melterix.com.Interfaces;

import android.view.View;

public interface ItemClickListener {
    void onClick(View view, int position, boolean isLongClick);
}
