/*
 * Caches the ImageView of one share grid cell so recycled cells skip findViewById.
 */
package com.oblarel.NewCloudApp.jiuwei44283.ui.adapter;

import android.widget.ImageView;

public class ShareDetailHolder {

    public ImageView image;

    final ShareDetailAdapter adapter;

    public ShareDetailHolder(ShareDetailAdapter adapter) {
        this.adapter = adapter;
    }
}
