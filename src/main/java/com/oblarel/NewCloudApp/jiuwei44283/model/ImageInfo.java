package com.oblarel.NewCloudApp.jiuwei44283.model;

/**
 * Holds both picture and img_path; each is kept as given.
 */
public class ImageInfo {
	public String name;
	public String picture;

	public String description;
	public String img_path;
}
