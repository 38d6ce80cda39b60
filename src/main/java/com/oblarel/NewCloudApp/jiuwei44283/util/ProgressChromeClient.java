/*
 * Drives the owning ProgressWebView's progress bar from page-load progress: it shows and updates
 * the bar while loading and hides it at 100.
 */
package com.oblarel.NewCloudApp.jiuwei44283.util;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class ProgressChromeClient extends WebChromeClient{
	
	final ProgressWebView owner;

	public ProgressChromeClient(ProgressWebView owner) {
		super();
		this.owner = owner;
	}
	
	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		if(newProgress == 100) {
			owner.progressBar.setVisibility(View.GONE);
		} else {
			// This re-shows the bar when a new load starts after an earlier one finished and hid
			// it.
			if(owner.progressBar.getVisibility() == View.GONE) {
				owner.progressBar.setVisibility(View.VISIBLE);
			}
			owner.progressBar.setProgress(newProgress);
		}
		super.onProgressChanged(view, newProgress);
	}
}
