/*
 * Handles taps on AlreadyAnnouncedFragment's list footer by asking for the next page.
 */
package com.oblarel.NewCloudApp.jiuwei44283.ui.fragment.balace;

import android.view.View;
import android.view.View.OnClickListener;

import com.oblarel.NewCloudApp.jiuwei44283.R;

class AlreadyAnnouncedClickListener implements OnClickListener {

	final AlreadyAnnouncedFragment fragment;

	AlreadyAnnouncedClickListener(AlreadyAnnouncedFragment f) {
		this.fragment = f;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		// A tap elsewhere on the footer loads only at status 1, so taps during loading (status 2)
		// are ignored, while the button loads every time.
		case R.id.foot_view_layout:
			// 如果footview其他地方被点击
			if (fragment.adapter != null
					&& fragment.adapter.getFooterView().getStatus() == 1) {
				fragment.loadNextPage();
			}
			break;
		case R.id.footview_button:
			// 点击按钮
			fragment.loadNextPage();
			break;
		}
	}

}
