/*
 * Caches one row's container, edit image and text views so an adapter can fill them without
 * calling findViewById again. owner keeps the AddressListAdapter2 passed to the constructor.
 */
package com.oblarel.NewCloudApp.jiuwei44283.ui.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ActivityHolder {

    final AddressListAdapter2 owner;
    public RelativeLayout container;

    public ImageView editImage;
    public TextView nameText;
    public TextView phoneText;
    public TextView provinceText;
    public TextView cityText;
    public TextView detailText;
    public TextView regionText;

    public ActivityHolder(AddressListAdapter2 adapter)
    {
        owner = adapter;
    }
}
