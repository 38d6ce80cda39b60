/*
 * The kinds of middle title view that setMiddleType can select.
 */
package com.oblarel.NewCloudApp.jiuwei44283.ui.base;

public enum ViewType {
	
	TEXTVIEW, IMAGEVIEW, BUTTON
}
