/*
 * A plain ImageView subclass with only the constructor that layout inflation calls.
 */
package com.oblarel.NewCloudApp.jiuwei44283.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The participant's portrait in a goods detail row.
 */
public class MaskedImage extends ImageView {

	public MaskedImage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
