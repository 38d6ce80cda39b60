/*
 * Caches the views of one share row, found once on inflation: the adapter fills the pictures,
 * portrait and text fields for posted entries, and comPicImage, sunComNameText and nperIdText for
 * pending ones.
 */
package com.oblarel.NewCloudApp.jiuwei44283.ui.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class SunSharingViewHolder {

    public ImageView picOneImage;
    public ImageView picTwoImage;
    public ImageView picThreeImage;
    public ImageView portraitImage;
    public ImageView comPicImage;

    public TextView userNameText;
    public TextView timeText;
    public TextView titleText;
    public TextView comNameText;
    public TextView noText;
    public TextView contentText;
    public TextView sunComNameText;
    public TextView nperIdText;
	public Button onceButton;

	/**
	 * The adapter shows one of these and hides the other when complete is "1" or "0".
	 */
	public RelativeLayout pendingLayout;
	public LinearLayout sharedLayout;

	final SunSharingAdapter adapter;
	
	public SunSharingViewHolder(SunSharingAdapter adapter) {
		this.adapter = adapter;
	}

}
