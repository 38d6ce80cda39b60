package com.oblarel.NewCloudApp.lottery.util;

/**
 * Single-method listener that passes a text message back to its caller.
 */
public interface MessageCallback {
    void onMessage(String message);
}
