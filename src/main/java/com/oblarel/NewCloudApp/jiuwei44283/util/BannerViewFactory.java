/*
 * Builds one banner ImageView per call. It inflates the view_banner layout with no parent, then
 * hands the URL to the shared ImageLoader, which loads the picture into that view.
 */
package com.oblarel.NewCloudApp.jiuwei44283.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.oblarel.NewCloudApp.jiuwei44283.R;

public class BannerViewFactory{
	/**
	 * 创建ImageView view
	 * 
	 * @param context
	 * @param url
	 * @return
	 */
	public static ImageView createBannerView(Context context,String url)
	{
		// With a null parent the caller must add the view to a container itself, and the layout's
		// root must be an ImageView or the cast fails.
		ImageView banner_pic = (ImageView) LayoutInflater.from(context).inflate(R.layout.view_banner, null);
		ImageLoader.getInstance().displayImage(url,banner_pic);
		return banner_pic;
	}
}
