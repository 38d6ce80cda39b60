/*
 * Public-field record whose ten values, including luck_num and open_time, are all strings with no
 * accessors.
 */
package com.oblarel.NewCloudApp.jiuwei44283.model;

public class LotteryResult {
	public String nper_id;
	public String user_face;
	public String userPic;
	public String nickName;
	public String regIp;
	public String luck_num;
	public String luckUid;
	public String status;
	public String num;
	public String open_time;



}
