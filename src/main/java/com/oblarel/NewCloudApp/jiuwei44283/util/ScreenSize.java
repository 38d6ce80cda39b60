/*
 * Static accessors for screen width and height. The private fields start at 0 and have no setter
 * in this class.
 */
package com.oblarel.NewCloudApp.jiuwei44283.util;

public class ScreenSize {

	private static int screenWidth;
	private static int screenHeight;
	
	public static int getScreenWidth() {
		return screenWidth;
	}
	public static int getScreenHeight() {
		return screenHeight;
	}
	
}
