/*
 * Serializable pair of page title and address, so it can travel as an intent extra.
 */
package com.oblarel.NewCloudApp.jiuwei44283.model;

import java.io.Serializable;

/**
 * Title and address of a web page, passed to WebFragment as the "webinfo" extra.
 */
public class WebInfo implements Serializable {
	public String webtitle;
	public String weburl;
}
