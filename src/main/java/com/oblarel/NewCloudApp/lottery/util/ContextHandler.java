package com.oblarel.NewCloudApp.lottery.util;

import android.content.Context;
import android.os.Handler;

/**
 * Handler on the constructing thread's Looper that keeps a Context reference.
 */
public class ContextHandler extends Handler {
	Context context;

	public ContextHandler(Context context) {
		super();
		this.context = context;
	}
}
