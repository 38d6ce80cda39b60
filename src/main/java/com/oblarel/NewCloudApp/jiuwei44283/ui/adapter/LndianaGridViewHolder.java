/*
 * Caches a grid cell's number TextView and the owning LndianaGridAdapter.
 */
package com.oblarel.NewCloudApp.jiuwei44283.ui.adapter;

import android.widget.TextView;

public class LndianaGridViewHolder {
	public  TextView numberText;

	final LndianaGridAdapter outer;

	public LndianaGridViewHolder(LndianaGridAdapter adapter) {
		super();
		this.outer = adapter;

	}
}
