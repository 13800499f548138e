/*
 * Callback that receives an integer item position from whoever holds it.
 */
package com.melterix.com.Interfaces;

public interface CartItemPostionListner {
    void itemPosition(int position);
}
