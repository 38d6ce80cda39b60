/*
 * Holds a single code string in a public field, with no validation.
 */
package com.oblarel.NewCloudApp.jiuwei44283.model;

public class CodeInfo {
	public String code;
}
