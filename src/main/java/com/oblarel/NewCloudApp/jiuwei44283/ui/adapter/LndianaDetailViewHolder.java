/*
 * Caches a detail row's count, time and handle views, with a reference to the owning
 * LndianaDetailAdapter.
 */
package com.oblarel.NewCloudApp.jiuwei44283.ui.adapter;

import android.widget.TextView;

public class LndianaDetailViewHolder {
	public TextView countText;
	public TextView timeText;
	public TextView handleButton;
	final LndianaDetailAdapter outer;

	public LndianaDetailViewHolder(LndianaDetailAdapter adapter) {
		super();
		this.outer = adapter;

	}
}
