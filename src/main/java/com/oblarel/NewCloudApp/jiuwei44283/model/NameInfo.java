package com.oblarel.NewCloudApp.jiuwei44283.model;

/**
 * A name paired with one string value.
 */
public class NameInfo {
	public String name;
	public String value;
}
