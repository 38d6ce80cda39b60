/*
 * Plain serializable record of a delivery address, with all fields public strings. Being
 * serializable lets it travel in an intent extra, as the address picker does under "addess".
 */
package com.oblarel.NewCloudApp.jiuwei44283.model;

import java.io.Serializable;

/**
 * One delivery address from user/addressList; type "1" marks the default one.
 */
public class Address implements Serializable {
	public String name;
	public String phone;
	public String provice;
	public String city;
	public String area;
	public String address;
	public String address_id;
	public String type;
	public String provice_id;
	public String city_id;
	public String area_id;
}
