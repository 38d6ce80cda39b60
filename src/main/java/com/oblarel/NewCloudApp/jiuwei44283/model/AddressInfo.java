package com.oblarel.NewCloudApp.jiuwei44283.model;

/**
 * One recharge record: its price, payTime, platForm and payStatus.
 */
public class AddressInfo {
	public String payTime;
	public String platForm;
	public String price;
	public String payStatus;

}
