/*
 * A Handler that keeps a Context in a package-visible field for use when messages are handled.
 */
package com.oblarel.NewCloudApp.jiuwei44283.util;

import android.content.Context;
import android.os.Handler;

public class ContextHandler extends Handler {
	Context context;

	public ContextHandler(Context context) {
		super();
		this.context = context;
	}
}
