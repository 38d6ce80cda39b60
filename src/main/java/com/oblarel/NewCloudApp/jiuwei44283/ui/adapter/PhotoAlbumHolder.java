/*
 * Caches the thumbnail ImageView and label TextView of one folder row.
 */
package com.oblarel.NewCloudApp.jiuwei44283.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class PhotoAlbumHolder {

	ImageView image;
	TextView path;
	final PhotoAlbumAdapter adapter;
	
	PhotoAlbumHolder(PhotoAlbumAdapter adapter) {
		this.adapter = adapter;
	}
}
