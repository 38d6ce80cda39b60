/*
 * Four public strings, with create_time kept as unparsed text.
 */
package com.oblarel.NewCloudApp.jiuwei44283.model;

public class TimedRecord {
	public String statusInfo;
	public String status;
	public	String create_time;
	public String prizeStatusId;

}
