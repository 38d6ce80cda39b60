/*
 * Static helpers that log a message under the "sdkDemo" tag and show it as a short toast, plus one
 * that clears a held dialog.
 */
package com.oblarel.NewCloudApp.jiuwei44283.util;

import android.app.Activity;
import android.app.Dialog;
import android.util.Log;
import android.widget.Toast;

public class ToastUtil {
	private static Dialog dialog;
	static Toast toast;
	private static String hexDigits = "0123456789ABCDEF";//16进制
	public static String ACTION_OPEN_DOCUMENT = "android.intent.action.OPEN_DOCUMENT";
	public static int KITKAT_API_LEVEL = 19;
	public static final void dismissDialog(){
		if(dialog!=null){
			dialog.dismiss();
			dialog=null;
		}
		
	}
	
	/**
	 * Level "w" or "e" selects warning or error logging, and anything else, including the null
	 * from showToast, logs at debug. The toast is posted to the UI thread and cancels any previous
	 * one, so rapid calls replace each other rather than queue.
	 */
	public static final void logAndShowToast(final Activity activity,final String message,String level){
		if("w".equals(level)){
			Log.w("sdkDemo", message);
		}else if ("e".equals(level)) {
			Log.e("sdkDemo", message);

		}else{
			Log.d("sdkDemo", message);

		}
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (toast != null) {
					toast.cancel();
					toast=null;
				}
				toast = Toast.makeText(activity, message, Toast.LENGTH_SHORT);
				toast.show();
			}
		});
	}

	public static final void showToast(Activity activity,String message){
		logAndShowToast(activity, message,null);
	}
}
