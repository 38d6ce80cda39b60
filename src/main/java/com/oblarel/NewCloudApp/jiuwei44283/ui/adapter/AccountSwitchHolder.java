/*
 * Caches the username TextView of one account row so recycled rows skip lookup.
 */
package com.oblarel.NewCloudApp.jiuwei44283.ui.adapter;

import android.widget.TextView;

public class AccountSwitchHolder {

	public TextView username;
	final AccountSwitchAdapter adapter;

	public AccountSwitchHolder(AccountSwitchAdapter adapter) {
		this.adapter = adapter;
	}
}
