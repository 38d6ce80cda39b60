package com.oblarel.NewCloudApp.jiuwei44283.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * The resend-code button: while it counts down it shows the seconds left, then gets its text back
 * and is enabled again.
 */
public class ButtonTimer extends Button {
	private long times = 60;
	private boolean running;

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
		final CharSequence text = getText();
		running = true;
		new CountdownTimer(times * 1000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				setText((millisUntilFinished + 999) / 1000 + "s");
			}

			@Override
			public void onFinish() {
				running = false;
				setText(text);
				setEnabled(true);
			}
		}.start();
	}
}
