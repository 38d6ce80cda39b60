/*
 * Callback through which an adapter animates a picture from its window position toward the cart.
 */
package com.oblarel.NewCloudApp.jiuwei44283.ui.adapter;

import android.graphics.drawable.Drawable;

public interface CartFlyListener {
	public void animateToCart( Drawable drawable, int[] start_location, int position);
}
