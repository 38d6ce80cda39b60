package com.oblarel.NewCloudApp.lottery.util;

/**
 * Receives the CountdownView whose countdown ended.
 */
public interface CountdownFinishListener {
	public void onFinish(CountdownView countdownView);
}
