/*
 * Counts a button down one second at a time from times seconds, writing the whole seconds left
 * into its text and into APP.codeSecondsLeft on each tick. start() may be called again while
 * running, and then replaces the old timer.
 */
package com.oblarel.NewCloudApp.jiuwei44283.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.oblarel.NewCloudApp.jiuwei44283.APP;

/**
 * The resend-code button: while it counts down it shows the seconds left, kept in
 * APP.codeSecondsLeft for a page opened later, then gets its text back, clears APP.codeTimerPage
 * and is enabled again.
 */
public class ButtonTimer extends Button {
	private long times = 60;
	private boolean running;
	private CharSequence text;
	private CountdownTimer timer;

	public ButtonTimer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Seconds to count down on the next start.
	 */
	public void setTimes(long times) {
		this.times = times;
	}

	public boolean isRunning() {
		return running;
	}

	public void start() {
		// A start while counting (the page shown again) goes on from the new time, keeping the text.
		if (running) {
			timer.stop();
		} else {
			// Saved only on the first start, so a restart never takes countdown text such as "42s"
			// as the label to restore.
			text = getText();
		}
		running = true;
		APP.codeSecondsLeft = times;
		timer = new CountdownTimer(times * 1000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				// Rounds up: 59001 ms left gives 60, 59000 gives 59 and 1 ms gives 1.
				APP.codeSecondsLeft = (millisUntilFinished + 999) / 1000;
				setText(APP.codeSecondsLeft + "s");
			}

			@Override
			public void onFinish() {
				running = false;
				APP.codeTimerPage = 1;
				APP.codeSecondsLeft = 0;
				setText(text);
				setEnabled(true);
			}
		};
		timer.start();
	}
}
