package com.oblarel.NewCloudApp.jiuwei44283.model;

/**
 * Wraps one code string with no checks.
 */
public class KeyInfo {
	public String code;
}
