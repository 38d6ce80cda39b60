/*
 * Caches one announcement row's views, looked up once when the row is inflated and kept as its tag
 * so rebinding skips findViewById; adapter points back to the owning adapter.
 */
package com.oblarel.NewCloudApp.jiuwei44283.ui.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AnnounceViewHolder {

	public TextView nperText;
	public TextView timeText;
	public ImageView portraitImage;
	public TextView userNameText;
	public TextView addressText;
	public TextView userIdText;
	public TextView numberText;
	public TextView periodText;
	public LinearLayout itemLayout;

	final AnnounceAdapter adapter;
	
	public AnnounceViewHolder(AnnounceAdapter adapter) {
		this.adapter = adapter;
	}

}
