/*
 * Delivers the outcome of an announce-page request: the parsed list, or an error message.
 */
package com.oblarel.NewCloudApp.jiuwei44283.util;

import com.oblarel.NewCloudApp.jiuwei44283.model.LotteryResult;

import java.util.List;

public interface AnnounceCallback {
    public void onLoaded(List<LotteryResult> list);
    public void onError(String msg);
}
