/*
 * Id and name of one district. toString returns only the name, so an adapter that calls toString
 * shows just the name.
 */
package com.oblarel.NewCloudApp.jiuwei44283.model;

/**
 * A district of a city in R.raw.citys_weather; its name is what the spinner shows.
 */
public class District {
	private String id;
	private String name;

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return name;
	}
}
