package com.oblarel.NewCloudApp.jiuwei44283.util;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

/**
 * Schedule a countdown until a time in the future, with regular notifications
 * on intervals along the way.
 * 
 */
public abstract class CountdownTimer {
	/**
	 * 倒计时总时间
	 */
	private final long millisInFuture;
	/**
	 * 倒计时时间间隔
	 */
	final long countdownInterval;
	long stopTimeInFuture;
	/**
	 * boolean representing if the timer was cancelled
	 */
	boolean cancelled = false;
	/**
	 * boolean representing if the timer was paused
	 */
	boolean paused = false;

	/**
	 * Initialize the timer object.
	 * @param millisInFuture倒计时总时间.
	 * @param countdownInterval时间间隔 (非单位 1000)
	 */
	public CountdownTimer(long millisInFuture, long countdownInterval) {
		// Intervals above 1000 ms add 15 ms to the total. For example, 60000 with a 2000 interval
		// becomes 60015.
		if (countdownInterval > 1000) {
			millisInFuture += 15;
		}
		this.millisInFuture = millisInFuture;
		this.countdownInterval = countdownInterval;
	}

	/**
	 * Starts counting down the given time.
	 * 
	 * @param millisInFuture
	 *            the total time to count down for
	 * @return this timer
	 */
	private synchronized CountdownTimer startTimer(long millisInFuture) {
		cancelled = false;
		// If invalid time provided: throw a finished and return
		if (millisInFuture <= 0) {
			onFinish();
		}
		// Otherwise: schedule
		else {
			// elapsedRealtime is monotonic, so wall-clock changes do not shift the end time.
			stopTimeInFuture = SystemClock.elapsedRealtime() + millisInFuture;
			mHandler.sendMessage(mHandler.obtainMessage(1));
		}

		return this;
	}

	/**
	 * Start the timer countdown.
	 */
	public final synchronized void start() {
		startTimer(millisInFuture);
	}

	/**
	 * Cancel the timer. If you wish to recycle the timer, call the start()
	 * method again.
	 */
	public final synchronized void stop() {
		cancelled = true;
		// The flag discards a tick already being handled. removeMessages drops queued ones.
		mHandler.removeMessages(1);
	}

	/**
	 * Fired on regular interval.
	 * 
	 * @param millisUntilFinished
	 *            the amount of time left until finished
	 */
	public abstract void onTick(long millisUntilFinished);

	/**
	 * Fired at completion of countdown.
	 */
	public abstract void onFinish();

	/**
	 * handler to post messages
	 */
	private Handler mHandler = new Handler() {
		// The handler binds to the Looper of the thread that constructs the timer, so that thread
		// needs one.
		@Override
		public void handleMessage(Message msg) {
			synchronized (CountdownTimer.this) {
				// ignore any pending messages if timer has been stopped or
				// paused
				if (cancelled || paused) {
					return;
				}

				final long millisLeft = stopTimeInFuture - SystemClock.elapsedRealtime();

				if (millisLeft <= 0) {
					onFinish();
				} else {
					long lastTickStart = SystemClock.elapsedRealtime();
					onTick(millisLeft);
					// calc时间补偿
					// Subtracts the time spent in onTick and skips whole intervals on overrun. For
					// example, with interval 1000 and onTick at 2300, -1300 and then -300 become
					// 700.
					long lastTickDuration = SystemClock.elapsedRealtime() - lastTickStart;
					long delayMillis = countdownInterval - lastTickDuration;
					while (delayMillis < 0) {
						delayMillis += countdownInterval;
					}
					sendMessageDelayed(obtainMessage(1), delayMillis);
				}
			}
		}
	};
}
