package com.oblarel.NewCloudApp.lottery.util;

public interface ProgressListener {

	public void onProgress(int progress);
}
