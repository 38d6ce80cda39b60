/*
 * Holds the views of one address row so that AddressListAdapter looks them up once per inflated
 * row and then reuses them through the row's tag.
 */
package com.oblarel.NewCloudApp.jiuwei44283.ui.adapter;

import android.widget.RelativeLayout;
import android.widget.TextView;

public class AddressHolder {
    final AddressListAdapter adapter;
    public RelativeLayout container;
    public TextView cityView;
    public TextView defaultView;
    public TextView detailView;
    public TextView nameView;
    public TextView phoneView;
    public TextView provinceView;
    public TextView regionView;

    public AddressHolder(AddressListAdapter adapter) {
        this.adapter = adapter;
    }
}
