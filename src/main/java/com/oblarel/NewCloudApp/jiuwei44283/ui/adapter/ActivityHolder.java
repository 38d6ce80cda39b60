package com.oblarel.NewCloudApp.jiuwei44283.ui.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * View cache for one list row; owner is fixed at construction and never reassigned.
 */
public class ActivityHolder {

    final AddressListAdapter2 owner;
    public RelativeLayout container;

    public ImageView picView;
    public TextView nameText;
    public TextView introText;
    public TextView timeText;
    public TextView countText;
    public TextView numberText;
    public TextView joinText;

    public ActivityHolder(AddressListAdapter2 adapter)
    {
        owner = adapter;
    }
}
