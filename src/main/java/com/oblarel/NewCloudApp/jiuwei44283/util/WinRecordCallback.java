/*
 * Receives the outcome of a winning-records request: either an error message for the user or the
 * parsed list of records.
 */
package com.oblarel.NewCloudApp.jiuwei44283.util;

import com.oblarel.NewCloudApp.jiuwei44283.model.WinningInfo;

import java.util.List;

public interface WinRecordCallback {
	public void showError(String error);
	public void showRecords(List<WinningInfo> winRecords);
}
