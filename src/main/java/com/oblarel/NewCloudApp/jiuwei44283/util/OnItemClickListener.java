/*
 * Callback for a tapped pager image, giving its ImageItem, the pager position and the tapped view.
 */
package com.oblarel.NewCloudApp.jiuwei44283.util;

import android.view.View;

import com.oblarel.NewCloudApp.jiuwei44283.config.ImageItem;

public interface OnItemClickListener {
    void onItemClick(ImageItem imageItem, int position, View imageView);
}
