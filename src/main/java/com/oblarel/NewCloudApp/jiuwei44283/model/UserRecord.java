/*
 * Public-field record of four strings, with create_time left unparsed.
 */
package com.oblarel.NewCloudApp.jiuwei44283.model;

public class UserRecord {
	public String nper_id;
	public String username;
	public String goodsName;
	public String create_time;

}
