/*
 * Reports whether a purchase was made and receives notice when it changes.
 */
package com.ss.berris;

public interface PurchaseListener {
    boolean isPurchased();

    void onPurchaseChanged();
}
