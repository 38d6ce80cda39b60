/*
 * A WebView that overlays a thin horizontal progress bar and installs a ProgressChromeClient to
 * update it. The bar is full width and 3 pixels tall, placed with absolute layout params. It is
 * moved on every scroll so it stays at the visible top edge.
 */
package com.oblarel.NewCloudApp.jiuwei44283.util;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

public class ProgressWebView extends WebView{
	ProgressBar progressBar;

	public ProgressWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		progressBar = new ProgressBar(context, null, 
					android.R.attr.progressBarStyleHorizontal);
		// The bar reads and writes these AbsoluteLayout params on each scroll, so they must stay
		// AbsoluteLayout.LayoutParams.
		progressBar.setLayoutParams(new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.MATCH_PARENT, 3, 0, 0));
		addView(progressBar);
		setWebChromeClient(new ProgressChromeClient(this));
	}
	
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) progressBar.getLayoutParams();
		// Child views scroll with the page content, so the bar's position is set to the scroll
		// offsets to keep it in view.
		lp.x = l;
		lp.y = t;
		progressBar.setLayoutParams(lp);
		super.onScrollChanged(l, t, oldl, oldt);
	}
}
