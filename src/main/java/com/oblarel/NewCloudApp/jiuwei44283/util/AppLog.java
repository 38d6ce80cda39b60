/*
 * Sends every app log message to Android's error level under one fixed tag.
 */
package com.oblarel.NewCloudApp.jiuwei44283.util;

import android.util.Log;

public class AppLog {
	
	public static void logError(String msg) {
		Log.e("YYG", msg);
	}
}
