/*
 * A callback for a new cart quantity and the list position it belongs to.
 */
package com.oblarel.NewCloudApp.jiuwei44283.view;

public interface OnNumChangeListener {
    void onNumChanged(int val, int pos);
}
