/*
 * Public-field record of seven strings; count is a string as well, so callers must parse it.
 */
package com.oblarel.NewCloudApp.jiuwei44283.model;

public class ParticipantInfo {
	public String count;
	public String nickName;
	public String payTime;
	public String user_face;
	public String regIp;
	public String userPic;
	public String uid;

}
