/*
 * Reports whether a click comes within 2000 ms of the previous counted click. A detected pair
 * resets the count, so the next click starts a new pair.
 */
package com.oblarel.NewCloudApp.jiuwei44283.util;

public class ClickThrottle {

    private int count = 0;
    private long lastClickTime = 0;

    public boolean isDoubleClick() {
        boolean isDoubleClick = false;
        long currentTime = System.currentTimeMillis();

        if (count < 1) {
            count = 1;
            lastClickTime = System.currentTimeMillis();

        } else {
            // Example: clicks at 0 ms and 1500 ms return true, but a click at 2500 ms after one at
            // 0 ms only restarts the count.
            if (currentTime - lastClickTime <= 2000L) {
                isDoubleClick = true;
                lastClickTime = currentTime;
                count = 0;
            } else {
                count = 1;
                lastClickTime = currentTime;
            }
        }

        return isDoubleClick;
    }

    public void reset() {
        count = 0;
    }
}
