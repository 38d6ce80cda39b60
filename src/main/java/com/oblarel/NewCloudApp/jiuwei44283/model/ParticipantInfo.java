package com.oblarel.NewCloudApp.jiuwei44283.model;

/**
 * Plain holder; every field is a string, and none is checked.
 */
public class ParticipantInfo {
	public String address;
	public String phone;
	public String nickname;
	public String user_face;
	public String periodId;
	public String status;
	public String uid;

}
