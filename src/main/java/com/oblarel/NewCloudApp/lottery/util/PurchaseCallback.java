package com.oblarel.NewCloudApp.lottery.util;

public interface PurchaseCallback {
    void onPurchased(String data);
}
