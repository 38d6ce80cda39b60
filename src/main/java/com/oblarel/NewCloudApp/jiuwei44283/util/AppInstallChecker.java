/*
 * Tells whether an app is installed by asking the PackageManager for its package info by package
 * name. Each public check passes a fixed package name.
 */
package com.oblarel.NewCloudApp.jiuwei44283.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Asks the PackageManager whether a payment or sign-in app is installed.
 */
public class AppInstallChecker {

	public static boolean isWeChatInstalled(Context context) {
		return isInstalled(context, "com.tencent.mm");
	}

	public static boolean isQQInstalled(Context context) {
		return isInstalled(context, "com.tencent.mobileqq");
	}

	public static boolean isWeiboInstalled(Context context) {
		return isInstalled(context, "com.sina.weibo");
	}

	public static boolean isAlipayInstalled(Context context) {
		return isInstalled(context, "com.eg.android.AlipayGphone");
	}

	/**
	 * getPackageInfo throws NameNotFoundException for a package not on the device, which becomes
	 * false. Any other exception is not caught here.
	 */
	private static boolean isInstalled(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
