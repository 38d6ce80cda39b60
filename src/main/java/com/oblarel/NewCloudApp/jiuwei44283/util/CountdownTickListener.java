package com.oblarel.NewCloudApp.jiuwei44283.util;

/**
 * Receives the ticking CountdownView and the remaining milliseconds.
 */
public interface CountdownTickListener {
	/**
	 * Callback fired on regular interval.
	 * 
	 * @param millisUntilFinished
	 *            The amount of time until finished.
	 */
	public void onTick(CountdownView countdownView, long millisUntilFinished);
}
