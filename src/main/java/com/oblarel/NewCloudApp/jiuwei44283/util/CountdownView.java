/*
 * Counts down in 100 ms steps and redraws the text on each tick. A new start() stops the running
 * timer first, so only one timer updates the view. At the end the text is zeroed before the
 * listener is told.
 */
package com.oblarel.NewCloudApp.jiuwei44283.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * Shows the time left as minutes:seconds:hundredths, counting down from start(ms).
 */
public class CountdownView extends TextView {
	private CountdownTimer timer;
	private CountdownFinishListener finishListener;

	public CountdownView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnCountdownFinishListener(CountdownFinishListener listener) {
		finishListener = listener;
	}

	/**
	 * Restarts the countdown from the given number of milliseconds.
	 */
	public void start(long millis) {
		if (timer != null) {
			timer.stop();
		}
		show(Math.max(millis, 0));
		timer = new CountdownTimer(millis, 100) {
			@Override
			public void onTick(long millisUntilFinished) {
				show(millisUntilFinished);
			}

			@Override
			public void onFinish() {
				show(0);
				if (finishListener != null) {
					finishListener.onFinish(CountdownView.this);
				}
			}
		};
		timer.start();
	}

	private void show(long millis) {
		// For 125430 ms: 125430/60000 = 2, 125430/1000 % 60 = 5 and 125430/10 % 100 = 43, giving
		// "02:05:43"; minutes are not wrapped into hours.
		setText(String.format(Locale.US, "%02d:%02d:%02d", millis / 60000, millis / 1000 % 60, millis / 10 % 100));
	}
}
