/*
 * Callback that passes a total price as a String rather than a number.
 */
package com.melterix.com.Interfaces;

public interface ProductTotalPrice {
    void totalPrice(String price);
}
