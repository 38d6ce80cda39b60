package com.oblarel.NewCloudApp.lottery.util;

import android.util.Log;

public class AppLog {
	
	public static void logError(String msg) {
		Log.e("YYG", msg);
	}
}
