/*
 * Looks a key up in the application's manifest meta-data and returns its value as text, or an
 * empty string when there is no meta-data, no such key, or the package lookup fails.
 */
package com.oblarel.NewCloudApp.jiuwei44283.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Reads a value from the application's meta-data, such as its distribution channel.
 */
public class ChannelUtil {

	public static String getValue(Context context, String key) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			if (info.metaData != null && info.metaData.get(key) != null) {
				// String.valueOf also covers entries that are not strings, so an integer value 5
				// comes back as "5".
				return String.valueOf(info.metaData.get(key));
			}
		} catch (PackageManager.NameNotFoundException e) {
			// the running package always exists
		}
		return "";
	}
}
