/*
 * Receives the outcome of a purchase-record page load: either the parsed goods or an error
 * message.
 */
package com.oblarel.NewCloudApp.jiuwei44283.util;

import com.oblarel.NewCloudApp.jiuwei44283.model.ImageGoods;

import java.util.List;

public interface BuyListCallback {
	void onLoaded(List<ImageGoods> list);
	void onError(String error);
}
