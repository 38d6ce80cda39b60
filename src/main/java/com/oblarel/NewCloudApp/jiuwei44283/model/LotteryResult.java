package com.oblarel.NewCloudApp.jiuwei44283.model;

/**
 * Every value is held as a string, including counts and times.
 */
public class LotteryResult {
	public String nper_id;
	public String user_face;
	public String status;
	public String totalNum;
	public String periodId;
	public String luck_num;
	public String soldNum;
	public String goodsName;
	public String userId;
	public String open_time;



}
