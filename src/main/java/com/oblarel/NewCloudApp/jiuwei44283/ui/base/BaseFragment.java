/*
 * Base for fragments that make network requests. In onCreate it reads the session id, user id and
 * saved cart from PreferencesStore, and it offers a shared Volley error listener, a retry policy,
 * a progress dialog and toast helpers. A failed request goes to errorListener, which closes the
 * dialog, may show a toast and then calls the overridable onLoadFailed. onDestroy clears context,
 * callback and the ids, and after that the toast helpers do nothing.
 */
package com.oblarel.NewCloudApp.jiuwei44283.ui.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.lib.android.volley.DefaultRetryPolicy;
import com.lib.android.volley.Response.ErrorListener;
import com.lib.android.volley.RetryPolicy;
import com.oblarel.NewCloudApp.jiuwei44283.enums.IntentHandler;
import com.oblarel.NewCloudApp.jiuwei44283.util.PreferencesStore;

public class BaseFragment extends Fragment {

	public IntentHandler callback;
	public Context context;
	public String sessionId;
	public String userId;
	public String savedCart;
	public ProgressDialog progressDialog;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The application context outlives the activity, so toasts shown through it hold no
		// activity; the field is null before onCreate and again after onDestroy.
		context = getActivity().getApplicationContext();
		sessionId = PreferencesStore.getInstance(context).getUserSid();
		userId = PreferencesStore.getInstance(context).getUserId();
		savedCart = PreferencesStore.getInstance(getActivity()).getSaveCart();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// callback stays null when the host activity does not implement IntentHandler, so code
			// that uses it has to allow for null.
			callback = (IntentHandler)activity;
		} catch (ClassCastException e) {
			// the host activity does not handle intents
		}
	}

	/**
	 * Built with the fragment instance, so every request a subclass sends can share this one
	 * listener.
	 */
	public ErrorListener errorListener = new BaseFragmentErrorListener(this);

	public RetryPolicy getRetryPolicy() {
		// A 10 000 ms timeout, 1 retry and backoff multiplier 1.0. A new object is returned on
		// each call because a Volley retry policy keeps its own retry count.
		return new DefaultRetryPolicy(10 * 1000, 1, 1.0f);
	}

	/**
	 * Shows a spinner progress dialog.
	 * @param message text shown in the dialog
	 * @param cancelable whether the dialog can be cancelled
	 */
	public void showProgress(String message, boolean cancelable) {
		progressDialog = new ProgressDialog(getActivity());
		progressDialog.setMessage(message);
		progressDialog.setCancelable(cancelable);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.show();
	}
	
	/**
	 * Same as showProgress(message, true): the user can cancel the dialog.
	 */
	public void showProgress(String message) {
		progressDialog = new ProgressDialog(getActivity());
		progressDialog.setMessage(message);
		progressDialog.setCancelable(true);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.show();
	}
	
	public void dismissProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		// Setting the field to null after dismissing makes repeated calls, such as the error
		// listener's call and onDestroy's, do nothing.
		progressDialog = null;
	}

	public void showToast(int resId) {
		// Returns quietly once onDestroy has cleared context, so a network callback that arrives
		// late shows no toast for a closed page.
		if (context == null) {
			return;
		}
		try {
			Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
		} catch (Resources.NotFoundException e) {}
	}
	
	/**
	 * Runs after errorListener has handled a failed request; a page whose load sets a flag clears
	 * it here.
	 */
	public void onLoadFailed() {
	}

	public void showMsg(String msg){
		if (context == null) {
			return;
		}
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// context is cleared before the dialog is dismissed, so any toast requested from here on
		// is skipped.
		context = null;
		dismissProgress();
		callback = null;
		userId = null;
		sessionId = null;
	}
}
