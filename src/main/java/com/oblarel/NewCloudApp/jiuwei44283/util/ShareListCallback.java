/*
 * Receives a loaded page of share items, or a message when loading stops.
 */
package com.oblarel.NewCloudApp.jiuwei44283.util;

import com.oblarel.NewCloudApp.jiuwei44283.model.ShareItem;

import java.util.List;

public interface ShareListCallback {
	void onLoaded(List<ShareItem> items);
	void onLoadError(String msg);
}

//列表加载回调     通过实现这个类兑现不同的功能action
