package com.oblarel.NewCloudApp.jiuwei44283.model;

/**
 * Holds both link and url; each is kept separately as given.
 */
public class UrlInfo {
	public String title;
	public String subtitle;
	public String link;
	public String url;

}
