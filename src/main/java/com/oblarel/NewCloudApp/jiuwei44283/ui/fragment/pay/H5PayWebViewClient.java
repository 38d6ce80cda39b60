/*
 * Intercepts every page navigation in a WebView. If the Alipay SDK's PayTask finds order info in
 * the URL, payment runs on a background thread, and the returned URL is loaded back on the
 * WebView's thread. Otherwise the URL loads as usual.
 */
package com.oblarel.NewCloudApp.jiuwei44283.ui.fragment.pay;

import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;

class H5PayWebViewClient extends WebViewClient {

	final H5PayDemoActivity activity;
	
	H5PayWebViewClient(H5PayDemoActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(final WebView view, String url) {
		final PayTask payTask = new PayTask(activity);
		
		final String orderInfo = payTask.fetchOrderInfoFromH5PayUrl(url);
		if (!TextUtils.isEmpty(orderInfo)) {
			
			new Thread(new Runnable() {
				@Override
				public void run() {
					final H5PayResultModel h5PayResultModel = payTask.h5Pay(orderInfo, true);
					
					if (!TextUtils.isEmpty(h5PayResultModel.getReturnUrl())) {
						// The WebView is driven from its own thread only.
						view.post(new Runnable() {
							@Override
							public void run() {
								view.loadUrl(h5PayResultModel.getReturnUrl());
							}
						});
					}
				}
			}).start();
			
		} else {
			view.loadUrl(url);
		}
		// Returning true on both paths means the WebView never loads the URL by itself.
		return true;
	}
	
}
