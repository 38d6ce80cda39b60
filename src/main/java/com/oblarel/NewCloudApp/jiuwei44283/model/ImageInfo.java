package com.oblarel.NewCloudApp.jiuwei44283.model;

/**
 * Holds both imgid and img_path; each is kept as given.
 */
public class ImageInfo {
	public String name;
	public String imgid;

	public String cateId;
	public String img_path;
}
