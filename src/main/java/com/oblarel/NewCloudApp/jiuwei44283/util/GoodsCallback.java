/*
 * Receives the outcome of a goods request: either a user-facing message or the parsed list of
 * winner entries.
 */
package com.oblarel.NewCloudApp.jiuwei44283.util;

import com.oblarel.NewCloudApp.jiuwei44283.model.WinnerInfo;

import java.util.List;

public interface GoodsCallback {

    void showMessage(String message);
    void onGoodsLoaded(List<WinnerInfo> goods);
}
