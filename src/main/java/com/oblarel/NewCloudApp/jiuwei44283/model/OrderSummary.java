package com.oblarel.NewCloudApp.jiuwei44283.model;

/**
 * Plain holder; value, status and order_id are all strings.
 */
public class OrderSummary {
	public String value;
	public String status;
	public String order_id;
}
