/*
 * A list footer that inflates load_more_view into itself and switches its button text by status.
 * The status is only stored and handed back, with no other effect.
 */
package com.oblarel.NewCloudApp.jiuwei44283.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblarel.NewCloudApp.jiuwei44283.R;

/**
 * List footer whose own id is foot_view_layout. Status 1 is idle ("load more"), 2 is loading.
 */
public class LoadMoreView extends LinearLayout {
	private int status = 1;
	private TextView button;

	public LoadMoreView(Context context) {
		super(context);
		setId(R.id.foot_view_layout);
		LayoutInflater.from(context).inflate(R.layout.load_more_view, this);
		button = (TextView) findViewById(R.id.footview_button);
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
		// Any status other than 2, including unknown values, shows the load-more text.
		button.setText(status == 2 ? R.string.general_load : R.string.load_more);
	}
}
