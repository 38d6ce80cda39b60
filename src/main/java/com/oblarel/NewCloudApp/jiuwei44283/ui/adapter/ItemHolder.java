package com.oblarel.NewCloudApp.jiuwei44283.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds one row's name, introduction and image views for ActivityListAdapter.
 */
public class ItemHolder {

	public TextView nameText;
	public TextView introText;
	public ImageView imageView;

	final ActivityListAdapter adapter;

	public ItemHolder(ActivityListAdapter adapter) {
		this.adapter = adapter;
	}

}
