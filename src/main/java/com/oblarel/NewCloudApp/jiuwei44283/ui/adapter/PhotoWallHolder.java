/*
 * Caches the photo ImageView and checkbox of one grid cell so recycled cells skip lookup.
 */
package com.oblarel.NewCloudApp.jiuwei44283.ui.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;

/**
 * 缓存类
 *
 */
class PhotoWallHolder {
	
	ImageView photo;
	CheckBox checkBox;
	final PhotoWallAdapter adapter;
	
	PhotoWallHolder(PhotoWallAdapter adapter) {
		this.adapter = adapter;
	}
}
