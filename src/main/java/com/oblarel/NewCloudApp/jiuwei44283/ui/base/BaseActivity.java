/*
 * Sets activity_base as the screen's layout and pushes each created activity onto the shared
 * ActivityStack, so subclasses get both through super.onCreate.
 */
package com.oblarel.NewCloudApp.jiuwei44283.ui.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.oblarel.NewCloudApp.jiuwei44283.ActivityStack;
import com.oblarel.NewCloudApp.jiuwei44283.R;

public class BaseActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_base);
		ActivityStack.getInstance().pushActivity(this);
	}
}
