package com.oblarel.NewCloudApp.jiuwei44283.model;

/**
 * Holds both version and url; each is kept separately as given.
 */
public class UrlInfo {
	public String desc;
	public String code;
	public String version;
	public String url;

}
