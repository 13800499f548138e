/*
 * Callback through which a host receives a title, a position, a cart item count, a price as text
 * and an order status flag.
 */
package com.melterix.com.Interfaces;

public interface TitleChangeListner {
    void titleChangeListner(String title);

    void itemPosition(int position);

    void cartItem(int itemCount);

    void totalPrice(String price);

    void orderStatusListner(boolean orderStatusListner);

    /**
     * All five flags share type boolean and are matched only by position, so callers must keep
     * this parameter order.
     */
    void changeButtomLayout(boolean ProductAddToCartStatusListner,
                            boolean ProductDetailsStatusListner,
                            boolean MyOrderStatusListner,
                            boolean ProductFragmentStatusListner,
                            boolean SpecificOrderReviewStatusListner);
}
