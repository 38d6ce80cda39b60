/*
 * Notifies a host that the purchase popup has finished, passing a code string.
 */
package com.oblarel.NewCloudApp.jiuwei44283.util;

public interface PurchaseCallback {
    void onPurchased(String data);
}
