package com.oblarel.NewCloudApp.jiuwei44283.model;

/**
 * Plain holder; num, payTime and order_id are all strings.
 */
public class OrderSummary {
	public String num;
	public String payTime;
	public String order_id;
}
