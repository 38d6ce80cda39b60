package com.oblarel.NewCloudApp.jiuwei44283.model;

/**
 * Plain holder; create_time stays a string.
 */
public class UserRecord {
	public String email;
	public String username;
	public String phone;
	public String create_time;

}
