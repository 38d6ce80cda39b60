/*
 * Plain record of a share, with the goods, period and order it belongs to. Every field is a public
 * string, so counts, numbers and times stay as text.
 */
package com.oblarel.NewCloudApp.jiuwei44283.model;

/**
 * One share with its goods and period, from the share detail paths.
 */
public class ShareDetail {
	public String share_id;
	public String uid;
	public String username;
	public String user_face;
	public String goods_id;
	public String goods_name;
	public String nper_id;
	public String order_id;
	public String join_num;
	public String luck_num;
	public String open_time;
	public String title;
	public String content;
	public String pic_list;
	public String create_time;
}
