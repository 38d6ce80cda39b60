/*
 * Shows a swipeable banner of image views with a row of indicator dots, optional looping and timed
 * auto-advance. onCreateView must run first, because it creates the pager, the layouts and the
 * handler that setData and setAutoPlay use. setData fills imageViews, builds one dot per real page
 * and installs the adapter. With loop on, the list is expected to carry one extra page at each
 * end, so two fewer dots are made and the start page moves up by one. onPageSelected maps those
 * edge pages to real ones, and autoScrollTask works with the handler to advance a page every
 * interval.
 */
package com.oblarel.NewCloudApp.jiuwei44283.util;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.oblarel.NewCloudApp.jiuwei44283.R;
import com.oblarel.NewCloudApp.jiuwei44283.config.ImageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告图展示控件
 *
 */
public class CycleViewPager extends Fragment implements ViewPager.OnPageChangeListener {

	BaseViewPager viewPager;
	private BaseViewPager lockablePager;
	private CyclePagerAdapter adapter;
	List<ImageView> imageViews = new ArrayList<>();                     //广告图控件
	List<ImageItem> items;

	ContextHandler handler;
	/**
	 * Auto-play interval in milliseconds, changed by setInterval.
	 */
	int time = 8000;
	/**
	 * Pager index of the shown page. Under loop, an edge page is replaced here by its real twin,
	 * and the pager jumps to that twin once scrolling goes idle.
	 */
	int currentPosition = 0;
	boolean isDragging = false;
	private boolean loop = false;                                        //是否循环
	boolean autoPlay = false;
	/**
	 * Time of the last page change, which autoScrollTask checks so that a recent manual swipe
	 * delays the next automatic one.
	 */
	long lastScrollTime = 0;
	/**
	 * Message codes: scrollMessage advances a page, while resetMessage only reschedules the task.
	 */
	int scrollMessage = 100;
	int resetMessage = 101;
	OnItemClickListener callback;
	private LinearLayout indicatorLayout;
	private ImageView[] indicatorViews;
	private FrameLayout contentLayout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_cycle_viewpager_contet, null);
		viewPager = (BaseViewPager) view.findViewById(R.id.viewPager);
		indicatorLayout = (LinearLayout)view.findViewById(R.id.layout_viewpager_indicator);
		contentLayout = (FrameLayout)view.findViewById(R.id.layout_viewager_content);
		handler = new ContextHandler(getActivity()) {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Messages are ignored when there are no views, which also keeps the modulo below
				// from dividing by zero.
				if (msg.what == scrollMessage && imageViews.size() != 0) {
					// While the user drags, the page is not changed, but the task is still
					// rescheduled below.
					if (!isDragging) {
						int lastPage = imageViews.size() + 1;
						// Wraps past the end: with 5 views and currentPosition 4, the next page is
						// 0.
						int nextPage = (currentPosition + 1) % imageViews.size();
						viewPager.setCurrentItem(nextPage, true);
						if (nextPage == lastPage)
							viewPager.setCurrentItem(1, false);
					}
					lastScrollTime = System.currentTimeMillis();
					// Removing the pending task first keeps only one queued, so repeated messages
					// don't stack timers.
					handler.removeCallbacks(autoScrollTask);
					handler.postDelayed(autoScrollTask, time);
				} else if (msg.what == resetMessage && imageViews.size() != 0) {
					handler.removeCallbacks(autoScrollTask);
					handler.postDelayed(autoScrollTask, time);
				}

			}

		};
		return view;
	}

	public void setData(List<ImageView> views, List<ImageItem> items, OnItemClickListener callback) {
		setData(views, items, callback, 0);
	}

	/**
	 * 设置数据,这里传的是显示的相当于总的view个数,而不是图片数
	 *
	 * @param views    传入的view数组
	 * @param items    数据列表
	 * @param callback 点击回调
	 * @param position 要显示的位置
	 */
	public void setData(List<ImageView> views, List<ImageItem> items, OnItemClickListener callback, int position) {
		this.callback = callback;
		this.items = items;
		imageViews.clear();

		// An empty list hides the whole content area and leaves the adapter, dots and pager as
		// they were.
		if(views.size()==0){
			contentLayout.setVisibility(View.GONE);
		}else{
			contentLayout.setVisibility(View.VISIBLE);
			for (ImageView view : views)
				imageViews.add(view);
			int length = views.size();
			indicatorViews = new ImageView[length];
			// Under loop the first and last views are edge copies, so 5 views give 3 dots.
			if(loop){
				length = length - 2;
				indicatorViews = new ImageView[length];
			}
			//初始化指示灯
			indicatorLayout.removeAllViews();
			for(int i=0;i<indicatorViews.length;i++){
				View indicatorView = LayoutInflater.from(getActivity()).inflate(R.layout.view_cycle_viewpager_indicator,null);
				indicatorViews[i] = (ImageView)indicatorView.findViewById(R.id.image_indicator);
				indicatorLayout.addView(indicatorView);
			}
			adapter = new CyclePagerAdapter(this);
			updateIndicator(0);
			viewPager.setOffscreenPageLimit(3);
			viewPager.setOnPageChangeListener(this);
			viewPager.setAdapter(adapter);
			// An out-of-range start falls back to 0. Under loop the +1 skips the leading edge
			// page, so position 2 becomes pager index 3.
			if (position < 0 || position >= views.size())
				position = 0;
			if (loop)
				position = position + 1;
			viewPager.setCurrentItem(position);
		}
	}

	public void initIndicatorLayout() {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		indicatorLayout.setLayoutParams(params);
	}

	/**
	 * Must be set before setData, which reads loop to size the dots and offset the start page.
	 */
	public void setLoop(boolean loop) {
		this.loop = loop;
	}

	public boolean isLoop() {
		return loop;
	}

	/**
	 * Also forces loop on, and posts the first task only when enabling; the handler exists only
	 * after onCreateView. Turning it off lets the task stop itself on its next run.
	 */
	public void setAutoPlay(boolean autoPlay) {
		this.autoPlay = autoPlay;
		this.loop = true;
		if (autoPlay)
			handler.postDelayed(autoScrollTask, time);
	}

	public void setInterval(int time) {
		this.time = time;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// Dragging pauses auto-advance. On idle the pager snaps without animation to
		// currentPosition, which under loop moves it off an edge page onto the real one.
		if (state == ViewPager.SCROLL_STATE_DRAGGING) {
			isDragging = true;
		} else {
			if (state == ViewPager.SCROLL_STATE_IDLE) {
				if (lockablePager != null) {
					lockablePager.setScrollable(true);
				}
				lastScrollTime = System.currentTimeMillis();
				viewPager.setCurrentItem(currentPosition, false);
			}
			isDragging = false;
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Example with loop and 5 views (3 real): lastReal is 4, index 0 maps to 3 and index 4
		// maps to 1. The dot index is currentPosition - 1, so index 0 lights dot 2.
		int lastReal = imageViews.size() - 1;
		currentPosition = position;
		if (loop) {
			if (position == 0)
				currentPosition = lastReal - 1;
			else if (position == lastReal)
				currentPosition = 1;
			position = currentPosition - 1;
		}
		// 改变指示灯的状态
		updateIndicator(position);
	}

	//这里设置指示灯的方法了，只显示现在作色点
	private void updateIndicator(int selectedIndex){
		// Every dot is reset first, so exactly one is lit when selectedIndex is in range; an index
		// past the end leaves none lit.
		for(int i=0;i<indicatorViews.length;i++){
			indicatorViews[i].setBackgroundResource(R.drawable.icon_point);
		}
		if(indicatorViews.length>selectedIndex)
			indicatorViews[selectedIndex].setBackgroundResource(R.drawable.icon_point_pre);
	}

	/**
	 * Stops rescheduling itself when the activity is gone or finishing, or when autoPlay is off.
	 */
	final Runnable autoScrollTask = new Runnable() {

		@Override
		public void run() {
			if (getActivity() == null || getActivity().isFinishing() || !autoPlay)
				return;
			// With the default 8000 ms interval, a page change more than 7500 ms ago advances the
			// pager; a newer one, such as a manual swipe, only reschedules.
			if (System.currentTimeMillis() - lastScrollTime > time - 500)
				handler.sendEmptyMessage(scrollMessage);
			else
				handler.sendEmptyMessage(resetMessage);
		}

	};
}
