/*
 * Returns true from onTouch for every event, so each touch on the title fragment's root view
 * counts as handled.
 */
package com.oblarel.NewCloudApp.jiuwei44283.ui.base;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

class BaseTitleTouchListener implements OnTouchListener {

	final BaseTitleFragment fragment;

	BaseTitleTouchListener(BaseTitleFragment f) {
		fragment = f;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}

}
