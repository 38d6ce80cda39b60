/*
 * Shows the all_record_fragment layout. It inflates the layout once and returns the same view each
 * time the fragment's view is created again.
 */
package com.oblarel.NewCloudApp.jiuwei44283.ui.fragment.balace;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.oblarel.NewCloudApp.jiuwei44283.R;
import com.oblarel.NewCloudApp.jiuwei44283.ui.base.BaseTitleFragment;

public class AllRecordFragment extends BaseTitleFragment{
	private View rootView;
	
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.all_record_fragment, container, false);
		}
		// A reused view may still belong to its old container, and Android refuses to add a child
		// that already has a parent, so it is detached first.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}
}
