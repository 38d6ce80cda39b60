/*
 * An EditText that carries a String-to-String map.
 */
package com.oblarel.NewCloudApp.jiuwei44283.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import java.util.HashMap;

public class RegexEditText extends EditText {

	/**
	 * getFriends returns this same map, so callers read and change it in place.
	 */
	private HashMap<String, String> friends = new HashMap<String, String>();

	/**
	 * No single-Context constructor exists, so the view is built from layout XML or with explicit
	 * attributes.
	 */
	public RegexEditText(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public RegexEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HashMap<String, String> getFriends() {
		return friends;
	}

}
