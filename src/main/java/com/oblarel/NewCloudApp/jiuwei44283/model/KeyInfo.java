package com.oblarel.NewCloudApp.jiuwei44283.model;

/**
 * Wraps one keyValue string with no checks.
 */
public class KeyInfo {
	public String keyValue;
}
