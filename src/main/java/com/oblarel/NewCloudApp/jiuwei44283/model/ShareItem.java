/*
 * Plain record of a share as a list shows it. Every field is a public string, so the complete
 * marker is text rather than a boolean.
 */
package com.oblarel.NewCloudApp.jiuwei44283.model;

/**
 * One share in a share list; complete is "1" once posted, "0" while still to be written.
 */
public class ShareItem {
	public String share_id;
	public String uid;
	public String username;
	public String user_face;
	public String goods_id;
	public String goods_name;
	public String nper_id;
	public String title;
	public String content;
	public String pic_list;
	public String img_src;
	public String create_time;
	public String complete;
}
