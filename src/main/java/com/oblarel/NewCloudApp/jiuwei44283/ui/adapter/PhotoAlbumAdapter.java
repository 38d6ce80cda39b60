/*
 * Lists image folders as rows, each showing a thumbnail of the folder's first image and a label
 * made of the folder name and its file count. A null folder list yields zero rows. Thumbnails go
 * through an ImageLoader2 built with the screen width and height, and rows are recycled through a
 * PhotoAlbumHolder stored in the view tag.
 */
package com.oblarel.NewCloudApp.jiuwei44283.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblarel.NewCloudApp.jiuwei44283.R;
import com.oblarel.NewCloudApp.jiuwei44283.model.SelectImgItem;
import com.oblarel.NewCloudApp.jiuwei44283.util.ImageLoader2;
import com.oblarel.NewCloudApp.jiuwei44283.util.ScreenSize;

import java.io.File;
import java.util.ArrayList;

public class PhotoAlbumAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<SelectImgItem> photos;
	private ImageLoader2 imageLoader;

	public PhotoAlbumAdapter(Context context, ArrayList<SelectImgItem> photos) {
		this.context = context;
		this.photos = photos;
		imageLoader = new ImageLoader2(ScreenSize.getScreenWidth(),
				ScreenSize.getScreenHeight());
	}

	@Override
	public int getCount() {
		return photos == null ? 0 : photos.size();
	}

	@Override
	public Object getItem(int position) {
		// Every position returns null here and every id is 0.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PhotoAlbumHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.photo_album_lv_item, null);
			holder = new PhotoAlbumHolder(this);
			holder.image = (ImageView) convertView
					.findViewById(R.id.select_img_gridView_img);
			holder.path = (TextView) convertView
					.findViewById(R.id.select_img_gridView_path);
			convertView.setTag(holder);
		} else {
			holder = (PhotoAlbumHolder) convertView.getTag();
		}
		String path = photos.get(position).getFirstImagePath();
		// The image view is tagged with its path before the load is requested.
		holder.image.setTag(path);
		imageLoader.displayImage(4, path, holder.image);
		// Label text comes from formatLabel, rebuilt on every bind.
		holder.path.setText(formatLabel(photos.get(position)));
		return convertView;
	}

	/**
	 * 格式化标签
	 */
	private String formatLabel(SelectImgItem item) {
		StringBuilder label = new StringBuilder();
		String pathName = item.getPathName();
		// Keeps only the text after the last separator: "/sdcard/DCIM/Camera" with 12 files gives
		// "Camera(12)"; with no separator lastIndexOf is -1, so the whole name is used.
		label.append(pathName.substring(pathName.lastIndexOf(File.separator) + 1))
				.append("(").append(item.getFileCount()).append(")");
		return label.toString();
	}

}
