/*
 * Callback receiving the CountdownView whose countdown has reached its end.
 */
package com.oblarel.NewCloudApp.jiuwei44283.util;

public interface CountdownFinishListener {
	public void onFinish(CountdownView countdownView);
}
