/*
 * Receives a row's new count or checkbox toggle from CartAdapter.
 */
package com.oblarel.NewCloudApp.jiuwei44283.ui.adapter;

public abstract interface CartChangeListener
{
    public abstract void onCartChanged(int count, int position, String type, boolean checked);
}
