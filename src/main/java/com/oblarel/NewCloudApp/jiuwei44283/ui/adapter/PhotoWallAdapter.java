/*
 * Shows image paths as grid cells, each with a photo and a checkbox, and records checked state per
 * position in a SparseBooleanArray. Checking a box tints its photo with image_checked_bg and
 * unchecking removes the tint. Because getView restores each box from checkedStates, state
 * survives cell recycling. getCheckedStates exposes the array itself and clearCheckedStates
 * empties it.
 */
package com.oblarel.NewCloudApp.jiuwei44283.ui.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.oblarel.NewCloudApp.jiuwei44283.R;
import com.oblarel.NewCloudApp.jiuwei44283.util.ImageLoader2;
import com.oblarel.NewCloudApp.jiuwei44283.util.ScreenSize;

import java.util.ArrayList;

/**
 * 显示相册中的图片并记录勾选状态
 */
public class PhotoWallAdapter extends BaseAdapter {

	private ArrayList<String> paths = null;
	private ImageLoader2 imageLoader;
	SparseBooleanArray checkedStates;
	Context context;

	public PhotoWallAdapter(Context context, ArrayList<String> paths) {
		this.context = context;
		this.paths = paths;
		imageLoader = new ImageLoader2(ScreenSize.getScreenWidth(),
				ScreenSize.getScreenHeight());
		checkedStates = new SparseBooleanArray();
	}

	@Override
	public int getCount() {
		return paths == null ? 0 : paths.size();
	}

	@Override
	public Object getItem(int position) {
		return paths.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		String path = (String) getItem(position);
		PhotoWallHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.photo_wall_item, null);
			holder = new PhotoWallHolder(this);
			holder.photo = (ImageView) convertView
					.findViewById(R.id.photo_wall_item_photo);
			holder.checkBox = (CheckBox) convertView
					.findViewById(R.id.photo_wall_item_cb);
			convertView.setTag(holder);
		} else {
			holder = (PhotoWallHolder) convertView.getTag();
		}

		// The position and photo are stored on the checkbox so the listener reads the cell's
		// current binding when it fires, not the one it had when first created.
		holder.checkBox.setTag(R.id.tag_first, position);
		holder.checkBox.setTag(R.id.tag_second, holder.photo);
		// The listener is attached before setChecked, so restoring a differing state fires it,
		// writing the same value back and setting the tint to match the recycled cell.
		holder.checkBox
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						Integer position = (Integer) buttonView
								.getTag(R.id.tag_first);
						ImageView photo = (ImageView) buttonView
								.getTag(R.id.tag_second);
						checkedStates.put(position, isChecked);
						if (isChecked) {
							photo.setColorFilter(context.getResources()
									.getColor(R.color.image_checked_bg));
						} else {
							photo.setColorFilter(null);
						}
					}
				});
		// Positions never recorded read as false, so unvisited cells start unchecked.
		holder.checkBox.setChecked(checkedStates.get(position));
		holder.photo.setTag(path);
		imageLoader.displayImage(4, path, holder.photo);
		return convertView;
	}

	/**
	 * Returns the live array, not a copy; changes by the caller affect later binds.
	 */
	public SparseBooleanArray getCheckedStates(){
		return checkedStates;
	}
	
	/**
	 * Only empties the array; visible checkboxes keep their state until getView rebinds them.
	 */
	public void clearCheckedStates(){
		checkedStates.clear();
	}
}
