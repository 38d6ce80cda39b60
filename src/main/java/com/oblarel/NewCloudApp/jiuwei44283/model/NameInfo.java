package com.oblarel.NewCloudApp.jiuwei44283.model;

/**
 * A name paired with its num.
 */
public class NameInfo {
	public String name;
	public String num;
}
