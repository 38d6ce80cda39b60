/*
 * Receives progress updates from its caller as a single integer value.
 */
package com.oblarel.NewCloudApp.jiuwei44283.util;

public interface ProgressListener {

	public void onProgress(int progress);
}
