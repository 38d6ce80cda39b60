/*
 * Vertical strip that shows one adapter record per row and rolls upward to the next. setAdapter
 * must be called before start, which reads the count and posts scrollTask only for two or more
 * records. rebuildViews fills two rows with records 0 and 1. animateScroll slides both rows up by
 * one, then moves the top child under the other and binds it to the following record, so two views
 * cycle through all records. onMeasure keeps both rows exactly itemHeight tall, and detaching from
 * the window stops the pending task.
 */
package com.oblarel.NewCloudApp.jiuwei44283.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.oblarel.NewCloudApp.jiuwei44283.R;
import com.oblarel.NewCloudApp.jiuwei44283.ui.adapter.CongratulationsAdapter;

public class LJAdverView extends LinearLayout {

	CongratulationsAdapter adapter;
	View currentView, nextView;
	/**
	 * Index of the record in the lower row. It grows without bound and is reduced modulo the count
	 * when binding.
	 */
	int mPosition;
	/**
	 * Guards start against posting the task twice; stop and rebuildViews clear it.
	 */
	private boolean running;
	final int autoInterval = 8000;//自动滑动的时间
	private final int animDuration = 1000;//滑动动画效果执行的时间
	private Paint mPaint;
	private final float textSize = 20;
	private final float indicatorSize = 30;
	/**
	 * Row height in pixels: 30 dp at first (60 px at density 2), then the measured height once
	 * layout gives the view a fixed height.
	 */
	private float itemHeight = 0;
	private AdRefreshTask scrollTask = new AdRefreshTask(this);

	public LJAdverView(Context context) {
		this(context, null);
	}

	public LJAdverView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public LJAdverView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs, defStyle);
	}

	private void init(Context context, AttributeSet attrs, int defStyle) {
		setOrientation(VERTICAL);
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.LJAdverView);

		itemHeight = TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, indicatorSize, getResources()
						.getDisplayMetrics());
		// 读取的属性值未被使用，始终使用固定的时间
		ta.getInteger(0, autoInterval);
		ta.getInteger(1, animDuration);

		// Recycled right after the reads, so ta must not be used afterwards.
		ta.recycle();
	}


	public void setAdapter(CongratulationsAdapter adapter) {
		this.adapter = adapter;
		rebuildViews();
	}

	public void start() {//开启定时器
		if (!running && adapter.getCount() > 1) {
			running = true;
			postDelayed(scrollTask, autoInterval);
		}
	}

	public void stop() {
		removeCallbacks(scrollTask);
		running = false;
	}

	private void rebuildViews() {
		removeAllViews();
		// A single record gets one view and no next view, and start never posts the task for it.
		if (adapter.getCount() == 1) {//一条数据
			currentView = adapter.createView(this);
			//这里设置内容
			adapter.bindView(currentView, adapter.getRecord(0));
			addView(currentView);
		} else {
			currentView = adapter.createView(this);
			nextView = adapter.createView(this);

			adapter.bindView(currentView, adapter.getRecord(0));//显示几条循环几条
			adapter.bindView(nextView, adapter.getRecord(1));
			addView(currentView);
			addView(nextView);
			// mPosition 1 matches the record now bound to nextView.
			mPosition = 1;
			running = false;
		}
	}


	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// wrap_content is replaced by the fixed row height; otherwise the view's measured height
		// becomes the row height. Each child gets exactly one row, so one record is visible at a
		// time.
		if (ViewGroup.LayoutParams.WRAP_CONTENT == getLayoutParams().height) {
			getLayoutParams().height = (int) itemHeight;
		} else {
			itemHeight = getMeasuredHeight();
		}
		if (currentView != null) {
			currentView.getLayoutParams().height = (int) itemHeight;
		}
		if (nextView != null) {
			nextView.getLayoutParams().height = (int) itemHeight;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	final void animateScroll() {
		// Each target is relative to the child's current translation, and both are reset to 0 in
		// the end listener, so each run moves exactly one row.
		ObjectAnimator a1 = ObjectAnimator.ofFloat(currentView, "translationY", currentView.getTranslationY() - itemHeight);
		ObjectAnimator a2 = ObjectAnimator.ofFloat(nextView, "translationY", nextView.getTranslationY() - itemHeight);
		AnimatorSet set = new AnimatorSet();
		set.playTogether(a1, a2);

		set.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				currentView.setTranslationY(0);
				nextView.setTranslationY(0);
				// After the slide, child 0 is the one pushed out of sight. With 3 records, the
				// first run sets mPosition to 2 and binds record 2, and the next sets 3 and binds
				// record 0.
				View child = getChildAt(0);
				mPosition++;
				adapter.bindView(child, adapter.getRecord(mPosition%adapter.getCount()));
				removeView(child);
				// Re-adding it at index 1 puts it below the visible row, restoring the two-row
				// order without creating new views.
				addView(child, 1);
			}
		});

		set.setDuration(animDuration);
		set.start();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Removes the pending task so it does not run against a detached view.
		stop();
	}

	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
}
