/*
 * Wraps one public extraValue string, with no accessors.
 */
package com.oblarel.NewCloudApp.jiuwei44283.model;

public class ExtraInfo {
	public String extraValue;
}
