/*
 * Serializable order record, so it can travel in a Bundle. money is decimal text, while
 * total_price is a whole number.
 */
package com.oblarel.NewCloudApp.jiuwei44283.model;

import java.io.Serializable;

/**
 * An order from Order/submitOrder, passed to the payment page as the "payment" argument.
 */
public class OrderPayInfo implements Serializable {
	public String order_id;
	public String order_num;
	public String money;
	public String pay_type;
	public int total_price;
}
