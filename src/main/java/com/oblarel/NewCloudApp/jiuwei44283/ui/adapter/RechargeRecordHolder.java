/*
 * Caches the source, time and money TextViews of one recharge row for rebinding without lookup.
 */
package com.oblarel.NewCloudApp.jiuwei44283.ui.adapter;

import android.widget.TextView;

public class RechargeRecordHolder {

	public TextView source;

	public TextView time;

	public TextView money;

	final RechargeRecordAdapter adapter;

	public RechargeRecordHolder(RechargeRecordAdapter adapter) {
		this.adapter = adapter;
	}
}
