/*
 * Caches the row views CommodityAdapter looks up once per inflated grid item and stores in the
 * view tag, plus a reference to that adapter.
 */
package com.oblarel.NewCloudApp.jiuwei44283.ui.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class CommodityViewHolder {
	public TextView introText;
	public ImageView picture;
	public ImageView tagImage;
	public TextView scheduleText;
	public ProgressBar progressBar;
	public Button detailButton;
	public RelativeLayout couponLayout;

	final CommodityAdapter outer;

	public CommodityViewHolder(CommodityAdapter adapter) {
		super();
		this.outer = adapter;

	}
}
