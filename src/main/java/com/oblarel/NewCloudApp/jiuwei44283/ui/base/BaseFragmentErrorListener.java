package com.oblarel.NewCloudApp.jiuwei44283.ui.base;

import com.lib.android.volley.NoConnectionError;
import com.lib.android.volley.Response.ErrorListener;
import com.lib.android.volley.ServerError;
import com.lib.android.volley.TimeoutError;
import com.lib.android.volley.VolleyError;
import com.oblarel.NewCloudApp.jiuwei44283.R;

class BaseFragmentErrorListener implements ErrorListener {

	final BaseFragment fragment;

	BaseFragmentErrorListener(BaseFragment f) {
		this.fragment = f;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// The dialog closes for every error, but only timeout, server and no-connection errors
		// show a toast; other errors stay silent. The fragment's onLoadFailed runs last.
		fragment.dismissProgress();
		if (error instanceof TimeoutError) {
			fragment.showToast(R.string.base_msg_timeout);
		} else if (error instanceof ServerError) {
			fragment.showToast(R.string.base_msg_errorrequest);
		} else if (error instanceof NoConnectionError) {
			fragment.showToast(R.string.base_msg_nolink);
		}
		fragment.onLoadFailed();
	}

}
