/*
 * Holds one banner picture's address and what a tap on it opens. Only the address can be read back
 * through a getter; the type, content and title are only set here.
 */
package com.oblarel.NewCloudApp.jiuwei44283.config;

/**
 * One banner picture: its address, and what a tap on it opens (type, content, title).
 */
public class ImageItem {
	private String url;
	private String content;
	private String type;
	private String title;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
