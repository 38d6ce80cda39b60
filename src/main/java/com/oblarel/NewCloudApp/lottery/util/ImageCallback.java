package com.oblarel.NewCloudApp.lottery.util;

import android.graphics.Bitmap;

public interface ImageCallback {
	void onBitmapLoaded(Bitmap bitmap);
}
