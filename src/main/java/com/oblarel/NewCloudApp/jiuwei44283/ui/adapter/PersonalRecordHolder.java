/*
 * Holds the total-money TextView and background layout found once per inflated record row.
 */
package com.oblarel.NewCloudApp.jiuwei44283.ui.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

public class PersonalRecordHolder {

	public TextView totalMoney;
	LinearLayout accountsBg;
	final PersonalRecordAdapter adapter;

	public PersonalRecordHolder(PersonalRecordAdapter adapter) {
		this.adapter = adapter;
	}
}
