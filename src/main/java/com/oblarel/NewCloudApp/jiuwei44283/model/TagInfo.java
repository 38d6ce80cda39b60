/*
 * Holds one public tag string, read and written directly.
 */
package com.oblarel.NewCloudApp.jiuwei44283.model;

public class TagInfo {
	public String tag;
}
