/*
 * Requests the next page when the list comes to rest with its last row showing, unless a load is
 * already in progress.
 */
package com.oblarel.NewCloudApp.jiuwei44283.ui.fragment.balace;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

class AlreadyAnnouncedScrollListener implements OnScrollListener {

	/**
	 * The fragment is reached through the response listener that created this scroll listener.
	 */
	final AlreadyAnnouncedResponseListener listener;

	AlreadyAnnouncedScrollListener(AlreadyAnnouncedResponseListener listener) {
		this.listener = listener;
	}

	/**
	 * The last row is showing when getLastVisiblePosition equals getCount() - 1, e.g. position 20
	 * of 21 rows. A missing footer view counts as not loading.
	 */
	@Override
	public void onScrollStateChanged(AbsListView listView, int state) {
		// Loading starts when scrolling stops on the last row, unless the list is exhausted.
		if (state == SCROLL_STATE_IDLE
				&& listView.getLastVisiblePosition() == listView.getCount() - 1
				&& !listener.fragment.noMoreData) {
			// 有更多数据的情况下
			if (listener.fragment.adapter.getFooterView() == null || listener.fragment.adapter.getFooterView().getStatus() != 2) {
				// 非LOADING状态
				listener.fragment.loadNextPage();
			}
		}

	}

	/**
	 * Positions are checked only when the scroll state changes, not on every scroll step.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

}
