/*
 * Receives a bitmap that ImageLoader2 decoded in the background and posted through its Handler.
 */
package com.oblarel.NewCloudApp.jiuwei44283.util;

import android.graphics.Bitmap;

public interface ImageCallback {
	void onBitmapLoaded(Bitmap bitmap);
}
