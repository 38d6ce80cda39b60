package com.oblarel.NewCloudApp.jiuwei44283.model;

/**
 * An address split into province, city, district and a free-text detail.
 */
public class AddressInfo {
	public String province;
	public String city;
	public String district;
	public String detail;

}
