/*
 * Passes a single text message to whoever implements onMessage.
 */
package com.oblarel.NewCloudApp.jiuwei44283.util;

public interface MessageCallback {
    void onMessage(String message);
}
