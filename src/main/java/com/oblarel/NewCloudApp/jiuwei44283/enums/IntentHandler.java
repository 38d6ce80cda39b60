/*
 * Defines a single callback that receives an Android Intent and returns nothing.
 */
package com.oblarel.NewCloudApp.jiuwei44283.enums;

import android.content.Intent;

public interface IntentHandler {
    void handle(Intent intent);
}
