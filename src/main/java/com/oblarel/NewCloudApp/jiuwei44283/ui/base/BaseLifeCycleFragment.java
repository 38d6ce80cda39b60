/*
 * Abstract title fragment whose onCreateView only delegates to BaseTitleFragment; concrete
 * subclasses must implement loadData and onHide.
 */
package com.oblarel.NewCloudApp.jiuwei44283.ui.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseLifeCycleFragment extends BaseTitleFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		

		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	public abstract void loadData();
	
	public abstract void onHide();
}
