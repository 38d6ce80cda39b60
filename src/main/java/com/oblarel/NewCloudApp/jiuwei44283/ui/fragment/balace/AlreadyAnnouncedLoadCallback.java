/*
 * Takes the pages BuyListLoader delivers for AlreadyAnnouncedFragment and keeps one placeholder
 * ImageGoods at the end of items while more pages may follow.
 */
package com.oblarel.NewCloudApp.jiuwei44283.ui.fragment.balace;

import com.oblarel.NewCloudApp.jiuwei44283.model.ImageGoods;
import com.oblarel.NewCloudApp.jiuwei44283.util.AppLog;
import com.oblarel.NewCloudApp.jiuwei44283.util.BuyListCallback;

import java.util.List;

class AlreadyAnnouncedLoadCallback implements BuyListCallback {

	final AlreadyAnnouncedFragment fragment;

	AlreadyAnnouncedLoadCallback(AlreadyAnnouncedFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onLoaded(List<ImageGoods> result) {

		// While hasMore is set, the last entry is the placeholder added with the previous page, so
		// it comes out first. Example: [a, b, F] plus result [c] becomes [a, b, c, F].
		if (fragment.adapter.isHasMore()) {
			// 删除额外的Footer
			fragment.items.remove(fragment.items.get(fragment.items.size() - 1));
		}
		int len = result.size();
		AppLog.logError("ogsllglgs  ："+len);
		// An empty page ends paging: no placeholder is added back, and noMoreData stops the scroll
		// listener.
		if (len == 0) {
			fragment.noMoreData = true;
			fragment.adapter.setHasMore(false);
			fragment.adapter.notifyDataSetChanged();
		} else {
			fragment.items.addAll(result);
			AppLog.logError("ogsllglgs  ");
			fragment.footerItem = new ImageGoods();
			fragment.items.add(fragment.footerItem);
			fragment.adapter.setHasMore(true);
			fragment.adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onError(String errorType) {
		// Undoes loadNextPage's increment so the next attempt asks for the same page, and sets
		// footer status 1, where a footer tap retries.
		fragment.page--;
		if (fragment.adapter != null) {
			fragment.adapter.setFooterStatus(1);
		}
	}

}
